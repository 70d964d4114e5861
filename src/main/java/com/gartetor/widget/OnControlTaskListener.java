package com.gartetor.widget;

/** Starts or cancels the task of a page. */
public interface OnControlTaskListener {
	void onExecuteTask();

	void onCancelTask();
}
