/*
 * Lists the item titles of one RSS channel, fetching them online and falling back to the local
 * cache when the online task ends with null. It binds to RssCloudService with no flags, and the
 * subscribe button acts only once the binder has arrived. On finish it returns whether a
 * subscription was added, the caller's list position and the channel, so the caller can update its
 * row. The subscribe button is hidden from the start when the channel's state is already 2.
 */
package com.gartetor.ui.rss;

import java.util.ArrayList;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.DefaultActivity;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.logic.NPChannelContentLoadLocalTask;
import com.gartetor.logic.NPChannelContentLoadOnLineTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.superlibhubei.R;
import com.gartetor.task.AsyncTaskListenerImpl;

/**
 * A channel's items: online (and cached), else from the cache. Offers subscribing; returns isAdded,
 * position and channelInfo.
 */
public class RssChannelContentActivity extends DefaultActivity implements View.OnClickListener, ServiceConnection {
	private RssChannelInfo channelInfo;
	private boolean isAdded;
	private View btnAdd;
	private ArrayAdapter<String> adapter;
	private SqliteSiteDao siteDao;
	private RssCloudService.RssCloudBinder rssCloudBinder;

	/**
	 * Both the online task and the local task use this listener: each item reported as progress
	 * appends its title to the list.
	 */
	private final AsyncTaskListenerImpl itemsListener = new AsyncTaskListenerImpl() {
		@Override
		public void onUpdateProgress(Object obj) {
			adapter.add(((RssChannelItemInfo) obj).getTitle());
		}

		@Override
		public void onPostExecute(Object obj) {
			// null: offline, the cache shows instead
			if (obj == null) {
				NPChannelContentLoadLocalTask task = new NPChannelContentLoadLocalTask();
				task.setSiteDao(siteDao);
				// Reusing this listener lets cached items arrive through the same
				// onUpdateProgress.
				task.setAsyncTaskListener(this);
				task.execute();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_channel_content);
		channelInfo = getIntent().getParcelableExtra("channelInfo");
		((TextView) findViewById(R.id.tvTitle)).setText(channelInfo.getChannel());
		findViewById(R.id.btnBack).setOnClickListener(this);
		btnAdd = findViewById(R.id.btnAdd);
		// A channel in state 2 is already subscribed, so the button is hidden.
		btnAdd.setVisibility(channelInfo.getAddState() == 2 ? View.GONE : View.VISIBLE);
		btnAdd.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.lvContent)).setAdapter(adapter);
		// With flags 0 the bind doesn't create the service, so rssCloudBinder stays null until the
		// service runs and connects.
		bindService(new Intent(this, RssCloudService.class), this, 0);

		// The DAO is obtained for this channel's uuid and is shared by the online and local tasks.
		siteDao = SqliteSiteDao.getInstance(this, channelInfo.getUuid());
		NPChannelContentLoadOnLineTask task = new NPChannelContentLoadOnLineTask(this);
		task.setSiteDao(siteDao);
		task.setAsyncTaskListener(itemsListener);
		// The uuid is URI-encoded into the items URL template with page 1, and the channel name is
		// passed as the second argument.
		task.execute(String.format(WebInterfaces.RSS_SITE_ITEMS, Uri.encode(channelInfo.getUuid()), 1), channelInfo.getChannel());
	}

	@Override
	public void onClick(View v) {
		if (v == btnAdd) {
			// A tap before the service connects does nothing: the button stays visible and isAdded
			// stays false.
			if (rssCloudBinder != null) {
				// The catalog id comes from the launching intent, not from channelInfo.
				rssCloudBinder.addSubscription(getIntent().getStringExtra("cataId"), channelInfo.getUuid(),
						channelInfo.getChannel(), channelInfo.getResourceType());
				isAdded = true;
				btnAdd.setVisibility(View.GONE);
			}
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent().putExtra("isAdded", isAdded)
				.putExtra("position", getIntent().getIntExtra("position", -1)).putExtra("channelInfo", channelInfo));
		super.finish();
		// This call follows super.finish() so that it replaces the default exit animation.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unbind pairs with the bindService in onCreate.
		unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		rssCloudBinder = (RssCloudService.RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
