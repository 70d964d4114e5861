package com.gartetor.superlibhubei.contentcenter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.ui.contentcenter.ContentCenterResourceAdapter;

/**
 * The content center's rows: catalogs by name; channels and web apps with the icon saved by their
 * id and, where a listener is set, a subscribe button.
 */
public class ContentCenterResourceAdapterZS extends ContentCenterResourceAdapter {
	private final List<IResourceInfo> resources;
	private SubscriptionListener subscriptionListener;
	private String cataId;

	public ContentCenterResourceAdapterZS(Context context, List<IResourceInfo> resources) {
		super(context);
		this.resources = resources;
	}

	public void setSubscriptionListener(SubscriptionListener subscriptionListener) {
		this.subscriptionListener = subscriptionListener;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public List<IResourceInfo> getResourcesList() {
		return resources;
	}

	public void clear() {
		resources.clear();
	}

	public void add(IResourceInfo resource) {
		resources.add(resource);
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	/** null past the end (the list's footer). */
	@Override
	public Object getItem(int position) {
		return position < resources.size() ? resources.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IResourceInfo resource = resources.get(position);
		if (resource instanceof RssChannelInfo) {
			RssChannelInfo channel = (RssChannelInfo) resource;
			return getRow(convertView, parent, ResourcePathGenerator.getLocalIconPathById(channel.getUuid()),
					channel.getChannel(), channel.getAddState(), toggle(resource, channel.getUuid(), channel.getAddState()));
		} else if (resource instanceof WebAppInfo) {
			WebAppInfo app = (WebAppInfo) resource;
			return getRow(convertView, parent, ResourcePathGenerator.getLocalIconPathById(app.getId()), app.getName(),
					app.getAddState(), toggle(resource, app.getId(), app.getAddState()));
		}
		return getRow(convertView, parent, null, ((RssCataInfo) resource).getCataName(), 0, null);
	}

	private View.OnClickListener toggle(final IResourceInfo resource, final String id, final int addState) {
		if (subscriptionListener == null) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean add = addState != 2;
				if (add) {
					subscriptionListener.onAddSubscription(cataId, resource);
				} else {
					subscriptionListener.onDelSubscription(cataId, resource);
				}
				if (resource instanceof RssChannelInfo) {
					((RssChannelInfo) resource).setAddState(stateAfter(id, add));
				} else {
					((WebAppInfo) resource).setAddState(stateAfter(id, add));
				}
				notifyDataSetChanged();
			}
		};
	}
}
