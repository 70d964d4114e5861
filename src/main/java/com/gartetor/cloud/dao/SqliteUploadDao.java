/*
 * Persists upload records in the "upload" table, keyed by the uid column, through the shared
 * CloudDbAdapter, using one lazily created instance built from the application context. Reads go
 * through getUpFileInfoFromCursor, which turns the current cursor row into an UploadFileInfo. Full
 * writes build their values in initValues, so null string fields leave those columns untouched.
 * insertOrUpdate picks insert or update by calling exist first. updateComplete and
 * updateUploadTime each change a single column for one uid, and isUploading reads only the
 * complete column, where 1 means finished. Several methods catch exceptions from queries and
 * writes, print them and then report false, null or an empty list instead of throwing.
 */
package com.gartetor.cloud.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class SqliteUploadDao {

	private static SqliteUploadDao mInstance;
	private CloudDbAdapter mDbAdapter;
	
	private SqliteUploadDao(Context mContext) {
		mDbAdapter = CloudDbAdapter.getInstance(mContext);
	}
	
	public static synchronized SqliteUploadDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SqliteUploadDao(context.getApplicationContext());
		}
		return mInstance;
	}
	
	public List<UploadFileInfo> getById(String id) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		// result stays null only when the database is not open; once it is open the caller gets a
		// list, which is empty when no row matches or the query threw.
		List<UploadFileInfo> result = null;	
		if(db.isOpen()){			
			result = new ArrayList<UploadFileInfo>();
			Cursor cursor = null;
			String selection = "uid = ?";			
			try{				
				// String.valueOf on a null id yields the text "null", so a null id searches for
				// that literal uid rather than failing.
				cursor = db.query("upload", null, selection, new String[]{String.valueOf(id)}, null, null, null);		
			}catch(Exception e){
				e.printStackTrace();
			}
			if(cursor != null){						
				// An empty cursor is just closed, leaving result as the empty list created above.
				if(cursor.getCount() == 0){			
					cursor.close();												
				}else{					
					while(cursor.moveToNext()){			
						UploadFileInfo uploadFileInfo = getUpFileInfoFromCursor(cursor);	 	
						result.add(uploadFileInfo);									 
					}
					cursor.close();						
				}
			}
		}
		return result;
	}
	
	public List<UploadFileInfo> getUploadByType(int fileType){
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		List<UploadFileInfo> result = null;
		if(db.isOpen()){
			result = new ArrayList<UploadFileInfo>();
			String selection = "type = ?";
			// The file type is bound as a string and matched against the type column; the order of
			// returned rows is not specified.
			Cursor cursor = db.query("upload", null, selection, new String[]{String.valueOf(fileType)}, null, null, null);
			while(cursor.moveToNext()){
				UploadFileInfo uploadFileInfo =	getUpFileInfoFromCursor(cursor);
				result.add(uploadFileInfo);
			}
			cursor.close();
		}
		return result;
	}

	public UploadFileInfo getUpFileInfoFromCursor(Cursor cursor) {
		UploadFileInfo uploadFileInfo = null;		
		// A null cursor gives a null result; otherwise the cursor must already be on a row.
		if(cursor != null){	
			uploadFileInfo = new UploadFileInfo();								
			uploadFileInfo.setUpid(cursor.getString(cursor.getColumnIndex("uid")));
			uploadFileInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));			
			uploadFileInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("localpath")));
			uploadFileInfo.setAutor(cursor.getString(cursor.getColumnIndex("autor")));
			uploadFileInfo.setFileType(cursor.getInt(cursor.getColumnIndex("type")));		
			// complete is stored as an int, and isUploading treats only the value 1 as finished.
			uploadFileInfo.setCompleted(cursor.getInt(cursor.getColumnIndex("complete")));			
			uploadFileInfo.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
			uploadFileInfo.setUploadTime(cursor.getLong(cursor.getColumnIndex("uploadTime")));
		}
		return uploadFileInfo;
	}

	public synchronized boolean exist(String id) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if(db.isOpen()){			
			String selection = "uid = ?";
			Cursor cursor = null;
			try{
				// Only the row count is used here; any match for the uid makes exist true.
				cursor = db.query("upload", null, selection, new String[]{String.valueOf(id)}, null, null, null);
			}catch(Exception e){
				e.printStackTrace();
			}			
			if(cursor != null){						
				int currentCount = cursor.getCount();
				cursor.close();					
				return currentCount>0 ? true : false;
			}
		}
		return false;
	}

	public synchronized boolean insert(UploadFileInfo uploadFileInfo) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){			
			ContentValues values = initValues(uploadFileInfo);
			try{
				// insert returns -1 when SQLite rejects the row, which the "> 0" test reports as
				// false; any other exception is caught and also gives false.
				long result = db.insert("upload", null, values);	
				if(result > 0){
					return true;
				}else{
					return false;
				}
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}						
		}
		return false;
	}

	/**
	 * Null string fields are left out. An update then keeps those columns as they are, and an
	 * insert leaves them unset. type, complete and uploadTime are always written.
	 */
	public ContentValues initValues(UploadFileInfo uploadFileInfo) {
		ContentValues values = new ContentValues();
		if(uploadFileInfo.getUpid() != null){
			values.put("uid", uploadFileInfo.getUpid());			
		}
		if(uploadFileInfo.getTitle() != null){			
			values.put("title", uploadFileInfo.getTitle());			 
		}
		if(uploadFileInfo.getLocalPath() != null){
			values.put("localpath", uploadFileInfo.getLocalPath());
		}
		if(uploadFileInfo.getAutor() != null){
			values.put("autor", uploadFileInfo.getAutor());
		}		
		// The int and long fields are written unconditionally, so an update always overwrites
		// type, complete and uploadTime with whatever the object currently holds.
		values.put("type", uploadFileInfo.getFileType());
		if(uploadFileInfo.getOwner() != null){
			values.put("owner", uploadFileInfo.getOwner());
		}
		values.put("complete", uploadFileInfo.getCompleted());
		values.put("uploadTime", uploadFileInfo.getUploadTime());
		return values;
	}
	
	public synchronized UploadFileInfo get(String id) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		UploadFileInfo uploadFileInfo = null;
		if(db.isOpen()){
			String selection = "uid = ?";
			Cursor cursor = db.query("upload", null, selection, new String[]{id}, null, null, null);
			// When several rows share the uid, only the first one the cursor returns is used.
			if(cursor != null && cursor.moveToNext()){
				uploadFileInfo = getUpFileInfoFromCursor(cursor);
			}
			if(cursor != null){
				cursor.close();
			}
		}
		return uploadFileInfo;
	}

	/**
	 * 如果表中已存在，则更新，否则就插入
	 * @param uploadFile
	 * @return
	 */
	public boolean insertOrUpdate(UploadFileInfo uploadFile) {
		boolean result = false;
		// The choice rests on uid alone; exist also returns false when the database is not open,
		// and in that case insert is attempted.
		if(!exist(uploadFile.getUpid())){
			result = insert(uploadFile);
		}else{
			result = update(uploadFile);
		}
		return result;
	}

	public boolean update(UploadFileInfo uploadFileInfo) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = initValues(uploadFileInfo);
			try{
				String selection = "uid = ?";
				// The record is found by the object's uid; initValues also writes uid, with the
				// same value, when it is not null.
				int re = db.update("upload", values, selection, new String[]{uploadFileInfo.getUpid()});
				if(re > 0){
					result = true;
				}else{
					result = false;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = false;
			}
		}	
		return result;
	}
	
	public boolean updateComplete(String id, int complete) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			// Only the complete column is changed, so other fields need not be loaded first; an
			// unknown id updates no rows and returns false.
			values.put("complete", complete);
			try{
				String selection = "uid = ?";
				int re = db.update("upload", values, selection, new String[]{id});
				if(re > 0){
					result = true;
				}else{
					result = false;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = false;
			}
		}	
		return result;
	}
	
	public boolean updateUploadTime(String id, long uploadTime) {
		boolean result = false;
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			// Like updateComplete, this changes one column for one uid and leaves every other
			// field as it is.
			values.put("uploadTime", uploadTime);
			try{
				String selection = "uid = ?";
				int re = db.update("upload", values, selection, new String[]{id});
				if(re > 0){
					result = true;
				}else{
					result = false;
				}
			}catch(Exception e){
				e.printStackTrace();
				result = false;
			}
		}	
		return result;
	}

	/**
	 * 清空表中所有数据
	 * @return
	 */
	public synchronized boolean deleteAll() {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			// Clears every upload record; an empty table returns false.
			int result = db.delete("upload", null, null);
			if(result > 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 删除表中某条数据
	 * @param id
	 * @return
	 */
	public synchronized boolean delete(String id) {
		SQLiteDatabase db = mDbAdapter.getWritableDatabase();
		if(db.isOpen()){
			String selection = "uid = ?";
			// Removes every row with this uid and returns true when at least one row was deleted.
			int result = db.delete("upload", selection, new String[]{id});
			if(result > 0){
				return true;
			}
		}
		return false;
	}	


	/**
	 * 当前是否在上传
	 * @param id
	 * @return
	 */
	public boolean isUploading(String id) {
		SQLiteDatabase db = mDbAdapter.getReadableDatabase();
		if(db.isOpen()){			
			// Starts as true so that a missing row or a failed query reports "not uploading"; for
			// example, complete 0 or 2 makes isComplete false and the method returns true.
			boolean isComplete = true;
			String selection = "uid = ?";
			Cursor cursor = null;
			try{
				// The projection holds only complete, which is why the value is read with
				// getInt(0).
				cursor = db.query("upload", new String[]{"complete"}, selection, new String[]{id}, null, null, null);
			}catch(Exception e){
				e.printStackTrace();
			}			
			if(cursor != null){						
				if(cursor.moveToFirst()){
					int complete = cursor.getInt(0);
					isComplete = (complete==1);
				}				
				cursor.close();	
			}
			return !isComplete;
		}
		return false;
	}
}
