/*
 * Shows the subscribed channels from a list that the fragment owns and the row adapter reads.
 * Creating the fragment binds to RssCloudService, and each resume reloads the list in the
 * background, then replaces its contents. After that, each channel without a saved cover gets one
 * downloaded and stored as a PNG at the path keyed by its uuid, which is the same path the rows
 * read their icons from. Unsubscribing needs the service binder. The adapter is built in
 * onCreateView, before any resume's result can call notifyDataSetChanged on it.
 */
package com.gartetor.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartetor.WebInterfaces;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.image.loader.OnLoadingListener;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.login.LoginServiceBinder;
import com.gartetor.logic.RssCloudService;
import com.gartetor.logic.SubscribedChannelsLoadTask;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.contentcenter.ContentCenterResourceActivityDX;
import com.gartetor.superlibhubei.util.Utils;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.ui.contentcenter.ContentCenterResourceAdapter;
import com.gartetor.ui.rss.RssChannelContentActivity;

/**
 * The user's subscribed channels, each with its cover (fetched once and kept where unsubscribing
 * deletes it). A tap opens the channel, a long press unsubscribes, ibtnAdd opens the content center.
 */
public class SubscriptionFragment extends Fragment implements ServiceConnection, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	protected View ibtnAdd;
	protected LoginServiceBinder loginServiceBinder = new LoginServiceBinder();
	/** Started once the login that it waits for has succeeded. */
	protected ActivityIntent tempIntent;
	/**
	 * The one list the adapter reads; each resume refills it and a long press removes from it.
	 */
	private final List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
	private ChannelAdapter adapter;
	/**
	 * Null until onServiceConnected; while it is null, a long press deletes nothing.
	 */
	private RssCloudService.RssCloudBinder rssCloudBinder;

	private class ChannelAdapter extends ContentCenterResourceAdapter {
		ChannelAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return channels.size();
		}

		@Override
		public Object getItem(int position) {
			return channels.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RssChannelInfo channel = channels.get(position);
			// The icon is the cover file that loadCover writes, so it shows as blank until that
			// file exists; a null toggle listener hides the subscribe button.
			return getRow(convertView, parent, ResourcePathGenerator.getLocalImagePathById(channel.getUuid()),
					channel.getChannel(), 0, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With flags 0 the binding does not create the service, so the binder arrives only if the
		// service is running.
		getActivity().bindService(new Intent(getActivity(), RssCloudService.class), this, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subscription, container, false);
		File[] images = new File(Utils.getAppHomeImagePath(getActivity())).listFiles();
		// listFiles gives null when the folder is missing or unreadable; otherwise one file is
		// picked at random, e.g. index 0 to 4 for five images.
		if (subscriptionBackgroundIsRandom() && images != null && images.length > 0) {
			Bitmap background = BitmapFactory.decodeFile(images[new Random().nextInt(images.length)].getPath());
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}
		adapter = new ChannelAdapter(getActivity());
		ListView lvChannels = (ListView) view.findViewById(R.id.lvChannels);
		lvChannels.setAdapter(adapter);
		lvChannels.setOnItemClickListener(this);
		lvChannels.setOnItemLongClickListener(this);
		ibtnAdd = view.findViewById(R.id.ibtnAdd);
		ibtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ContentCenterResourceActivityDX.class));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		SubscribedChannelsLoadTask task = new SubscribedChannelsLoadTask(getActivity());
		task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute(Object obj) {
				// Clearing first stops repeated resumes from adding the same rows twice.
				channels.clear();
				channels.addAll((List<RssChannelInfo>) obj);
				adapter.notifyDataSetChanged();
				for (RssChannelInfo channel : channels) {
					loadCover(channel);
				}
			}
		});
		task.execute();
	}

	private void loadCover(RssChannelInfo channel) {
		final String path = ResourcePathGenerator.getLocalImagePathById(channel.getUuid());
		String url = channel.getImgUrl();
		// Skips channels with no URL and channels whose cover is already saved, so each cover is
		// downloaded once until an unsubscribe deletes it.
		if (url == null || new File(path).exists()) {
			return;
		}
		// A URL without an http prefix is treated as relative, e.g. "img/a.png" becomes
		// RSS_BASE_URL + "img/a.png".
		SSImageLoader.getInstance().loadImage(url.startsWith("http") ? url : WebInterfaces.RSS_BASE_URL + url,
				new OnLoadingListener() {
					@Override
					public void onStarted(String imageUri, View view) {
					}

					@Override
					public void onFailed(String imageUri, View view, LoadingException loadingException) {
					}

					@Override
					public void onComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							// The file is written before the refresh, so getView finds the new
							// cover.
							com.gartetor.util.Utils.savePNG(loadedImage, path);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCancelled(String imageUri, View view) {
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the bindService call in onCreate.
		getActivity().unbindService(this);
	}

	protected RssChannelInfo getChannelInfo(int position) {
		// A position at or past the end, such as one left stale by a removal, gives null.
		return position < channels.size() ? channels.get(position) : null;
	}

	/** Opens the barcode scanner. */
	protected void scan() {
		startActivity(new Intent(getActivity(), CaptureActivity.class));
	}

	protected boolean subscriptionBackgroundIsRandom() {
		return false;
	}

	protected void onDeleteSuccess() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(position);
	}

	/** Opens the channel's items. */
	public void onItemClick(int position) {
		RssChannelInfo channel = getChannelInfo(position);
		if (channel != null) {
			startActivity(new ActivityIntent(new Intent(getActivity(), RssChannelContentActivity.class)
					.putExtra("channelInfo", channel).putExtra("position", position), R.anim.slide_in_right,
					R.anim.scale_out_left));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RssChannelInfo channel = getChannelInfo(position);
		// Without a channel or a binder nothing is deleted, and returning false leaves the press
		// unhandled.
		if (channel == null || rssCloudBinder == null) {
			return false;
		}
		rssCloudBinder.deleteSubscription(channel.getUuid(), channel.getResourceType());
		// Deleting the cover makes a later subscription download it again.
		new File(ResourcePathGenerator.getLocalImagePathById(channel.getUuid())).delete();
		channels.remove(channel);
		adapter.notifyDataSetChanged();
		onDeleteSuccess();
		return true;
	}

	public void startActivity(ActivityIntent activityIntent) {
		startActivity(activityIntent.getIntent());
		// The animations are set right after startActivity, so they apply to that transition.
		getActivity().overridePendingTransition(activityIntent.getEnterAnim(), activityIntent.getExitAnim());
	}

	/** The login's result: a parked intent starts once it succeeded. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && tempIntent != null) {
			startActivity(tempIntent);
			// Clearing it stops a later OK result from starting the same intent again.
			tempIntent = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The service's binder is expected to be an RssCloudBinder.
		rssCloudBinder = (RssCloudService.RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
