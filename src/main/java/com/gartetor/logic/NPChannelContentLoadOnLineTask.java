/*
 * Downloads channel items from a URL, but only if the network check made in onPreExecute
 * succeeded. Each item gets a default source and version 1, is passed to the listener as a
 * progress update and, when a DAO is set, is cached in SQLite unless a record with the same id
 * already exists. params[0] must hold the URL and params[1] may hold the fallback source. The page
 * info returned by the parser goes to the listener in onPostExecute, after which the context and
 * the listener are released.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.ClassBridge;
import com.gartetor.document.NPSiteInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.JsonParser;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NPChannelContentLoadOnLineTask extends
		MyAsyncTask<String, RssChannelItemInfo, Void> {
	private SqliteSiteDao siteDao;
	private int pageNo = 1;
	private RssPageInfo pageInfo;
	private AsyncTaskListener asyncTaskListener;
	private Context context;
	/**
	 * Set in onPreExecute on the calling thread and read in doInBackground. When it is false
	 * nothing is fetched and the listener receives a null page info.
	 */
	private boolean netState;

	public NPChannelContentLoadOnLineTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (asyncTaskListener != null)
			asyncTaskListener.onPreExecute();
		// 检测网络状态
		netState = NetUtil.checkNetwork(context);

	}

	@Override
	protected Void doInBackground(String... params) {
		String url = params[0];
		String source = "";
		// With only a URL supplied, the fallback source stays the empty string.
		if (params.length > 1)
			source = params[1];
		if (netState)
			addOnlineDataToSql(url, source);
		return null;
	}

	/**
	 * 将在线订阅信息添加到sqlite库
	 */
	private boolean addOnlineDataToSql(String url, String source) {
		boolean isSuccess = false;
		List<RssChannelItemInfo> channelItems = new ArrayList<RssChannelItemInfo>();
		// The parser fills channelItems in place and returns the page info that is later handed to
		// the listener.
		pageInfo = JsonParser.getNPChannelItems(url, channelItems);
		if (channelItems.size() != 0) {
			for (RssChannelItemInfo channelItem : channelItems) {
				// Cancellation is checked before each item. A cancel stops the loop and returns
				// false, and any items cached before that stay in the database.
				if (!isCancelled()) {
					// Only a missing source is replaced, so a source supplied in the feed wins
					// over the caller's value.
					if(StringUtil.isEmpty(channelItem.getSource()))
						channelItem.setSource(source);
					channelItem.setVersion(1);
					publishProgress(channelItem);
					// 在线缓存数据
					if (siteDao != null) {
						NPSiteInfo siteInfo = ClassBridge
								.RssChannelItemInfo2NPSiteInfo(channelItem);
						// Inserting only ids that are not yet stored keeps repeated loads of the
						// same feed from adding duplicate rows.
						if (!siteDao.exist(siteInfo.getId())) {
							siteDao.insert(siteInfo);
						}
					}
				} else
					return isSuccess;
			}
			channelItems.clear();
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	protected void onProgressUpdate(RssChannelItemInfo... values) {
		if (!isCancelled() && asyncTaskListener != null)
			asyncTaskListener.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (asyncTaskListener != null)
			asyncTaskListener.onPostExecute(pageInfo);
		// The context is dropped here because the task is finished with it after the final
		// callback.
		context = null;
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
}
