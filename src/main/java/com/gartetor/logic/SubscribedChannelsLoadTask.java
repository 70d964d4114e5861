/*
 * Builds the list of channels the signed-in user has subscribed to at this school. It reads the
 * subscriptions from SqliteCollectionsDao and asks the RSS channels endpoint, in one request, for
 * details of all their site ids. For each subscription it uses the server's entry with the same
 * uuid if there is one, otherwise a bare RssChannelInfo built from the stored name and type. Every
 * returned channel has addState 2, and the list follows the DAO's order; backUpSiteCover is a
 * separate static helper.
 */
package com.gartetor.logic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.Uri;

import com.elnoren.reader.note.FileManager;
import com.elnoren.util.UtilBookFileCover;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.JsonParser;

/**
 * The home screen's channels: the user's subscriptions of this school, in the order they were added,
 * with the channels' details from the RSS server where it answers. Ends with the list.
 */
public class SubscribedChannelsLoadTask extends MyAsyncTask<Void, Void, List<RssChannelInfo>> {
	private Context context;
	private AsyncTaskListener asyncTaskListener;

	public SubscribedChannelsLoadTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected List<RssChannelInfo> doInBackground(Void... params) {
		List<RssCollectionsInfo> collections = SqliteCollectionsDao.getInstance(context).getByOwner(
				SaveLoginInfo.getSchoolId(context), SaveLoginInfo.getUsername(context));
		List<RssChannelInfo> details = new ArrayList<RssChannelInfo>();
		// With no subscriptions no request is made and an empty list is returned.
		if (!collections.isEmpty()) {
			StringBuilder uuids = new StringBuilder();
			for (RssCollectionsInfo collection : collections) {
				// Joins the ids with commas and no leading comma: ids a, b and c give "a,b,c".
				// Uri.encode then escapes this (each comma becomes %2C) before it goes into the
				// URL pattern.
				uuids.append(uuids.length() == 0 ? "" : ",").append(collection.getSiteId());
			}
			// The returned page info is ignored; only the details added to the list are used.
			JsonParser.getRecommentNp(String.format(WebInterfaces.RSS_CHANNELS, Uri.encode(uuids.toString())), details);
		}
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
		for (RssCollectionsInfo collection : collections) {
			RssChannelInfo channel = new RssChannelInfo(collection.getSiteId(), collection.getName(), collection.getResourceType());
			// The inner loop has no break, so if several details share a uuid the last one wins.
			for (RssChannelInfo detail : details) {
				if (collection.getSiteId().equals(detail.getUuid())) {
					channel = detail;
				}
			}
			// Also set on the server's object, since every listed channel is a subscription.
			channel.setAddState(2);
			channels.add(channel);
		}
		return channels;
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

	/** Copies the site's cover from the image cache to the bookshelf's cover of that id, unless one is there. */
	public static void backUpSiteCover(RssCollectionsInfo collection) {
		File cover = UtilBookFileCover.getCoverFile(collection.getSiteId());
		// An existing bookshelf cover is never overwritten.
		if (!cover.exists()) {
			// Copies the cache file named by the MD5 of the site id into the cover's folder, under
			// the cover's own file name.
			FileManager.copyFile(new File(ResourcePathGenerator.getLocalImagePathById(collection.getSiteId())),
					cover.getParentFile(), cover.getName());
		}
	}
}
