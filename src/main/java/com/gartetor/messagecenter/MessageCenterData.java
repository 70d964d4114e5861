/*
 * Defines the database name and version and, for each of the three tables, its table name, its
 * column names and the projection that the DAO's queries select.
 */
package com.gartetor.messagecenter;

import android.provider.BaseColumns;

public class MessageCenterData {

	/**
	 * Private constructors here and on each nested class keep these constant holders from being
	 * instantiated.
	 */
	private MessageCenterData() {

	}

	public static final String DATABASE_NAME     = "db_message_center";// 数据库名
	public static final int    DATABASE_VERSION  = 1;
	public static final String TABLE_NAME_MESSAGE_CATEGORY = "tb_message_category";// 消息通知分类表
	public static final String TABLE_NAME_MESSAGE_PROFILE = "tb_message_profile";// 消息通知摘要表
	public static final String TABLE_NAME_MESSAGE_BODY = "tb_message_body";// 消息通知主体表
	
	/**
	 * The DAO's query strings repeat "id" and "unit_id" as literals, so renaming these constants
	 * alone would break lookups.
	 */
	public static final class MessageCategoryMetaData implements BaseColumns{
		public static final String TABLE_NAME = TABLE_NAME_MESSAGE_CATEGORY;
		public static final String COL_ID = "id";
		public static final String COL_NAME = "name";
		public static final String COL_NEED_LOGIN = "need_login";
		public static final String COL_UNIT_ID = "unit_id";
		/**
		 * The list starts with _ID from BaseColumns, so queries also fetch that column, though the
		 * DAO's mapping never reads it. The DAO looks columns up by name, so the order of this
		 * list can change.
		 */
		public static final String[] PROJECTION = new String[]{
			_ID, COL_ID, COL_NAME, COL_NEED_LOGIN, COL_UNIT_ID };

		private MessageCategoryMetaData() {

		}
	}
	
	/**
	 * The values of COL_UID, COL_CATA_ID and COL_SEND_TIME also appear as literals in the DAO's
	 * selection and ordering strings.
	 */
	public static final class MessageProfileMetaData implements BaseColumns{
		public static final String TABLE_NAME = TABLE_NAME_MESSAGE_PROFILE;
		public static final String COL_ID = "id";
		public static final String COL_UID = "uid";
		public static final String COL_CATA_ID = "cata_id";
		public static final String COL_TYPE_ID = "type_id";
		public static final String COL_TYPE_NAME = "type_name";
		public static final String COL_TITLE = "title";
		public static final String COL_SENDER = "sender";
		public static final String COL_SENDER_NAME = "sender_name";
		public static final String COL_SEND_TIME = "send_time";
		public static final String COL_END_TIME = "end_time";
		public static final String COL_UPDATE_TIME = "update_time";
		public static final String COL_DESCRIPTION = "description";
		public static final String COL_BODY = "body";
		public static final String COL_LOGO_IMG = "logo_img";
		public static final String COL_INVALID = "invalid";
		public static final String COL_UNREAD = "unread";
		/**
		 * Lists all sixteen profile columns that the DAO maps for each row, plus _ID.
		 */
		public static final String[] PROJECTION = new String[]{
			_ID, COL_ID, COL_UID, COL_CATA_ID, COL_TYPE_ID, COL_TYPE_NAME, COL_TITLE, COL_SENDER, 
			COL_SENDER_NAME, COL_SEND_TIME, COL_END_TIME, COL_UPDATE_TIME, COL_DESCRIPTION, 
			COL_BODY, COL_LOGO_IMG, COL_INVALID, COL_UNREAD};

		private MessageProfileMetaData() {

		}
	}
	
	/**
	 * The cate_id column here is spelled differently from the profile table's cata_id, so each
	 * query must use the constant of the table it targets.
	 */
	public static final class MessageBodyMetaData implements BaseColumns{
		public static final String TABLE_NAME = TABLE_NAME_MESSAGE_BODY;
		public static final String COL_CATE_ID = "cate_id";
		public static final String COL_MSG_ID = "msg_id";
		public static final String COL_TYPE_ID = "type_id";
		public static final String COL_BODY = "body";
		public static final String[] PROJECTION = new String[]{
			_ID, COL_CATE_ID, COL_MSG_ID, COL_TYPE_ID, COL_BODY};

		private MessageBodyMetaData() {

		}
	}

}
