/*
 * Plain bean for one message body. It mirrors the four data columns, besides _id, of the body
 * table that MessageCenterDatabaseHelper creates, with getters and setters only.
 */
package com.gartetor.messagecenter;

/** The body of one message center message. */
public class MessageBody {
	private int cateId;
	private int msgId;
	private int typeId;
	private String body;

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
