/*
 * Loads one page of locally stored site records from a SQLite DAO on a background thread, converts
 * each record to a channel item and hands the items one at a time to an optional listener through
 * progress updates. When the work ends, the listener receives page totals (total pages and record
 * count) and is then released. Callers set the DAO, the 1-based page number and the page size
 * before the task runs. Without a DAO nothing is loaded and the listener receives a null page
 * info.
 */
package com.gartetor.logic;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.ClassBridge;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.List;

public class NPChannelContentLoadLocalTask extends
		MyAsyncTask<String, RssChannelItemInfo, Void> {
	private SqliteSiteDao siteDao;
	private int pageNo = 1;
	private int limit = 20;
	/**
	 * Built only while it is still null, from the DAO's total count and the page size, and passed
	 * to the listener in onPostExecute.
	 */
	private RssPageInfo pageInfo;
	private AsyncTaskListener asyncTaskListener;

	public NPChannelContentLoadLocalTask() {
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		// The boolean result is discarded, so the listener learns about an empty page only from
		// getting no progress updates.
		getChannelContentItemsFromSql();
		return null;
	}

	/**
	 * 从sqlite库中获取订阅信息
	 */
	private boolean getChannelContentItemsFromSql(){
		boolean isSuccess = false;
		if (siteDao != null) {
			List<RssSiteInfo> siteInfos = null;
			if (pageInfo == null) {
				int count = siteDao.getCount();

				// Rounds the page count up: count 45 with limit 20 gives 45 / 20 = 2 plus 1 = 3
				// pages, while count 40 gives exactly 2.
				int totalpage = count % limit == 0 ? count / limit : count
						/ limit + 1;
				pageInfo = new RssPageInfo();
				pageInfo.setTotalPage(totalpage);
				pageInfo.setCount(count);
			}
			// pageNo is 1-based but the DAO takes a zero-based page index, so pageNo 1 with limit
			// 20 requests getPage(0, 20).
			siteInfos = siteDao.getPage(pageNo - 1, limit);
			// An empty or null page publishes nothing, but pageInfo has already been set, so the
			// listener still gets the totals.
			if(siteInfos==null || siteInfos.size()<=0)
				return isSuccess;
			for (RssSiteInfo siteInfo : siteInfos) {
				RssChannelItemInfo channelItem = ClassBridge
						.RssSiteInfo2RssChannelItemInfo(siteInfo);
				// Each item goes out as its own progress update, so the listener receives items
				// one by one on its own thread while the loop keeps reading.
				publishProgress(channelItem);
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	@Override
	protected void onProgressUpdate(RssChannelItemInfo... values) {
		// Updates still queued after cancellation are dropped instead of reaching the listener.
		if (!isCancelled() && asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (asyncTaskListener != null)
			asyncTaskListener.onPostExecute(pageInfo);
		// Clearing the listener after the final callback stops the task from keeping it
		// referenced.
		asyncTaskListener = null;
	}

	@Override
	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}

	public void setSiteDao(SqliteSiteDao siteDao) {
		this.siteDao = siteDao;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
