package com.elnoren.document;

/** What a cloud call gave: result 0 is success; the other fields come from the answer. */
public class CloudResult {
	public int result = -1;
	public int resultCode;
	public int newRevision;
	public int sendBroadcast;
	public int share_status;
	public String content;
}
