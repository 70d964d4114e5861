/*
 * Background task for one page of newspapers. doInBackground fills a list from the URL in
 * params[0] with JsonParser.getRecommentNp and sets addState 2 on each channel the signed-in user
 * already has. It publishes the channels one by one to the listener, then posts the page info to
 * an optional Handler as message what 1, before the list reaches onPostExecute. The listener comes
 * in the constructor and can be replaced; the DAO and the handler are optional setters to call
 * before execute.
 */
package com.gartetor.logic;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.JsonParser;

/**
 * Loads one page of a newspaper list (hot, by area or by search): publishes each newspaper, marked
 * subscribed (addState 2) when the user has it, sends the page info to the load handler as message
 * 1 and ends with the page's list.
 */
public class NPHotRecommendAsyncTask extends MyAsyncTask<String, RssChannelInfo, List<RssChannelInfo>> {
	private Context context;
	private AsyncTaskListener asyncTaskListener;
	private SqliteCollectionsDao collectionsDao;
	private Handler loadHandler;

	public NPHotRecommendAsyncTask(Context context, AsyncTaskListener asyncTaskListener) {
		this.context = context.getApplicationContext();
		this.asyncTaskListener = asyncTaskListener;
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
	}

	@Override
	protected List<RssChannelInfo> doInBackground(String... params) {
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
		// The returned page info goes to the handler as is, with no replacement when it is null.
		RssPageInfo pageInfo = JsonParser.getRecommentNp(params[0], channels);
		int schoolId = SaveLoginInfo.getSchoolId(context);
		String owner = SaveLoginInfo.getUsername(context);
		for (RssChannelInfo channel : channels) {
			// Without a DAO no channel is marked; each exist call is one lookup by school, owner
			// and uuid.
			if (collectionsDao != null && collectionsDao.exist(schoolId, owner, channel.getUuid()))
				channel.setAddState(2);
			publishProgress(channel);
		}
		if (loadHandler != null)
			loadHandler.obtainMessage(1, pageInfo).sendToTarget();
		// The list holds the same objects that were published, so the listener sees the same
		// instances again.
		return channels;
	}

	@Override
	protected void onProgressUpdate(RssChannelInfo... values) {
		// Drops updates once the task is cancelled; values[0] is read because each publish carries
		// one channel.
		if (!isCancelled() && asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(List<RssChannelInfo> result) {
		if (asyncTaskListener != null)
			asyncTaskListener.onPostExecute(result);
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	public void setCollectionsDao(SqliteCollectionsDao collectionsDao) {
		this.collectionsDao = collectionsDao;
	}

	public void setLoadHandler(Handler loadHandler) {
		this.loadHandler = loadHandler;
	}
}
