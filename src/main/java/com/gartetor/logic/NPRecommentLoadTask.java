/*
 * Fetches recommended channels from the URL in params[0], sets resource type 2 on each one and
 * publishes them one at a time to the listener. The task result is true only if at least one
 * channel was parsed, and that boolean is what the listener's onPostExecute receives. The listener
 * can be given in the constructor or replaced through the setter before the task runs, and it is
 * cleared after the final callback.
 */
package com.gartetor.logic;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载推荐的报刊资料
 */
public class NPRecommentLoadTask extends
		MyAsyncTask<String, RssChannelInfo, Boolean> {
	private AsyncTaskListener asyncTaskListener;

	public NPRecommentLoadTask(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isSuccess = false;
		List<RssChannelInfo> rssNpList = new ArrayList<RssChannelInfo>();
		JsonParser.getRecommentNp(params[0], rssNpList);
		// An empty parse publishes nothing and returns false.
		if (rssNpList.size() > 0) {
			for (RssChannelInfo newspaper : rssNpList) {
				newspaper.setResourceType(2);
				publishProgress(newspaper);
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	protected void onProgressUpdate(RssChannelInfo... values) {
		// Updates arriving after cancellation are not forwarded.
		if (!isCancelled() && asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (asyncTaskListener != null)
			asyncTaskListener.onPostExecute(result);
		asyncTaskListener = null;
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}
}
