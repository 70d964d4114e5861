package com.elnoren.download.util;

public class MyIntents {
	/** Sent when a cover download has ended with the cover on disk; extra "id" is the task id. */
	public static final String ACTION_COVER_FINISHED = "com.gartetor.superlibhubei.action.COVER_FINISHED";
}
