package com.gartetor.task;

/** What a MyAsyncTask reports to its caller, on the main thread. */
public interface AsyncTaskListener {
	void onPreExecute();

	void onUpdateProgress(Object obj);

	void onPostExecute(Object obj);
}
