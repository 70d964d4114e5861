/*
 * Turns a list of RSS channels into rows built by the base class, with each icon read from a local
 * path derived from the channel's image URL. Tapping a row's button subscribes when the channel's
 * state isn't 2 and unsubscribes when it is. It then tells the listener, writes the resulting
 * state back into the channel and redraws the list.
 */
package com.gartetor.ui.contentcenter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.resource.ResourcePathGenerator;

/** The newspaper list's rows; icons are read where NPCommonListFragment saves them (by image URL). */
public class NPChannelAdapter extends ContentCenterResourceAdapter {
	public interface SubscriptionListener {
		void onAddSubscription(RssChannelInfo channelInfo);

		void onDelSubscription(RssChannelInfo channelInfo);
	}

	private final List<RssChannelInfo> channels;
	private SubscriptionListener subscriptionListener;
	private boolean added;// 列表中有新订阅

	public NPChannelAdapter(Context context, List<RssChannelInfo> channels) {
		super(context);
		this.channels = channels;
	}

	/**
	 * This value becomes inSampleSize when icons are decoded, so 2 decodes each icon at half its
	 * width and height.
	 */
	public void setBitmapScaled(int bitmapScaled) {
		this.bitmapScaled = bitmapScaled;
	}

	public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
		this.subscriptionListener = subscriptionListener;
	}

	public void setAdded(boolean added) {
		this.added = added;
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
		final RssChannelInfo channel = channels.get(position);
		// A channel with no image URL gets a null path, so its row hides the icon.
		String iconPath = channel.getImgUrl() == null ? null : ResourcePathGenerator.getLocalIconPathByUrlMd5(channel.getImgUrl());
		return getRow(convertView, parent, iconPath, channel.getChannel(), channel.getAddState(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read when the button is tapped, not when the row is bound, so a tap
				// acts on the channel's current state.
				boolean add = channel.getAddState() != 2;
				if (subscriptionListener != null) {
					if (add) {
						subscriptionListener.onAddSubscription(channel);
					} else {
						subscriptionListener.onDelSubscription(channel);
					}
				}
				// Without a DAO, an add gives 2 and a removal gives 0. With a DAO, the state shows
				// whether the site is now stored.
				channel.setAddState(stateAfter(channel.getUuid(), add));
				notifyDataSetChanged();
			}
		});
	}
}
