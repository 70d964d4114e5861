package com.gartetor.task;

import android.os.AsyncTask;

/** An AsyncTask that reports to an AsyncTaskListener. */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	public abstract void setAsyncTaskListener(AsyncTaskListener asyncTaskListener);
}
