/*
 * Holds one subscribable channel and can travel between components as a Parcelable. The
 * constructor sets only uuid, channel and resourceType. imgUrl, url, useClientTool and needLogin
 * have no setters, and in this class only the parcel CREATOR assigns them. addState changes
 * through setAddState; the load tasks set it to 2 when the user's subscriptions hold the uuid.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/** A channel (newspaper, site or service) that a user can subscribe to. */
public class RssChannelInfo implements IResourceInfo, Parcelable {
	private String uuid;
	private String channel;
	private String imgUrl;
	private int resourceType;
	private int addState;// 2: 已订阅
	private String url;
	private int useClientTool;
	private int needLogin;// 1: 需要登录

	public RssChannelInfo(String uuid, String channel, int resourceType) {
		this.uuid = uuid;
		this.channel = channel;
		this.resourceType = resourceType;
	}

	public String getUuid() {
		return uuid;
	}

	public String getChannel() {
		return channel;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}

	public String getUrl() {
		return url;
	}

	public int getUseClientTool() {
		return useClientTool;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel field for field.
		// Reordering either side shifts every later value into the wrong field.
		dest.writeString(uuid);
		dest.writeString(channel);
		dest.writeString(imgUrl);
		dest.writeInt(resourceType);
		dest.writeInt(addState);
		dest.writeString(url);
		dest.writeInt(useClientTool);
		dest.writeInt(needLogin);
	}

	public static final Parcelable.Creator<RssChannelInfo> CREATOR = new Parcelable.Creator<RssChannelInfo>() {
		@Override
		public RssChannelInfo createFromParcel(Parcel in) {
			// The two readString calls run left to right, so the first gives uuid and the second
			// channel. The 0 is overwritten by the readInt for resourceType just below.
			RssChannelInfo info = new RssChannelInfo(in.readString(), in.readString(), 0);
			info.imgUrl = in.readString();
			info.resourceType = in.readInt();
			info.addState = in.readInt();
			info.url = in.readString();
			info.useClientTool = in.readInt();
			info.needLogin = in.readInt();
			return info;
		}

		@Override
		public RssChannelInfo[] newArray(int size) {
			return new RssChannelInfo[size];
		}
	};
}
