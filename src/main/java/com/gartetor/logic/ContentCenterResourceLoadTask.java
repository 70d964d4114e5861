/*
 * Background task for one content-center page. doInBackground parses the resource list from the
 * URL in params[0] and marks each channel or web app the signed-in user already has in
 * SqliteCollectionsDao. It passes items one at a time through publishProgress to the listener's
 * onUpdateProgress, and onPostExecute then hands over the page info. The DAO and the listener are
 * optional and come through setters, which should be called before execute; without a DAO nothing
 * is marked.
 */
package com.gartetor.logic;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.JsonParser;

/**
 * Loads one page of the content center (url, resource type of the catalog): publishes each catalog,
 * channel and web app, the user's subscriptions marked (addState 2), and ends with the page info,
 * an empty one when the load fails.
 */
public class ContentCenterResourceLoadTask extends MyAsyncTask<String, IResourceInfo, RssPageInfo> {
	private Context context;
	private AsyncTaskListener asyncTaskListener;
	private SqliteCollectionsDao collectionsDao;

	public ContentCenterResourceLoadTask(Context context) {
		// Keeps only the application context, so the task holds no Activity while it runs.
		this.context = context.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
	}

	@Override
	protected RssPageInfo doInBackground(String... params) {
		List<IResourceInfo> resources = new ArrayList<IResourceInfo>();
		// getResources fills the list and returns the page info; a null result is replaced at the
		// return.
		RssPageInfo pageInfo = JsonParser.getResources(params[0], resources);
		int schoolId = SaveLoginInfo.getSchoolId(context);
		String owner = SaveLoginInfo.getUsername(context);
		for (IResourceInfo resource : resources) {
			if (collectionsDao != null) {
				// Only RssChannelInfo, checked by uuid, and WebAppInfo, checked by id, can be
				// marked. Other IResourceInfo types, such as RssCataInfo, pass through unchanged.
				if (resource instanceof RssChannelInfo
						&& collectionsDao.exist(schoolId, owner, ((RssChannelInfo) resource).getUuid())) {
					((RssChannelInfo) resource).setAddState(2);
				} else if (resource instanceof WebAppInfo
						&& collectionsDao.exist(schoolId, owner, ((WebAppInfo) resource).getId())) {
					((WebAppInfo) resource).setAddState(2);
				}
			}
			// Every resource is published, marked or not, in the order the parser produced.
			publishProgress(resource);
		}
		// An empty RssPageInfo stands in for null, so the listener always receives a page object.
		return pageInfo != null ? pageInfo : new RssPageInfo();
	}

	@Override
	protected void onProgressUpdate(IResourceInfo... values) {
		// Items that arrive after a cancel are dropped. The code reads values[0] because each
		// publishProgress call passes exactly one item.
		if (!isCancelled() && asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(RssPageInfo result) {
		if (asyncTaskListener != null)
			asyncTaskListener.onPostExecute(result);
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	/**
	 * Set this before execute; a DAO set later can miss items that were already checked.
	 */
	public void setCollectionsDao(SqliteCollectionsDao collectionsDao) {
		this.collectionsDao = collectionsDao;
	}
}
