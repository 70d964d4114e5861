/*
 * Settings bean for a web page viewer that can be passed between components as a Parcelable. All
 * four fields have getters and setters and start at Java defaults: false, 0, null and null.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/** What a web page viewer shows: the page, its title, whether it zooms and has the client's tool bar. */
public class WebViewerParams implements Parcelable {
	private boolean scalability;
	private int useClientTool;// 1: 显示工具栏
	private String url;
	private String title;

	/**
	 * The no-argument constructor that createFromParcel uses before it sets the fields directly.
	 */
	public WebViewerParams() {
	}

	public boolean isScalability() {
		return scalability;
	}

	public void setScalability(boolean scalability) {
		this.scalability = scalability;
	}

	public int getUseClientTool() {
		return useClientTool;
	}

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is written as an int, 1 for true and 0 for false. The order scalability,
		// useClientTool, url, title must match createFromParcel exactly.
		dest.writeInt(scalability ? 1 : 0);
		dest.writeInt(useClientTool);
		dest.writeString(url);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<WebViewerParams> CREATOR = new Parcelable.Creator<WebViewerParams>() {
		@Override
		public WebViewerParams createFromParcel(Parcel in) {
			WebViewerParams params = new WebViewerParams();
			// Any value other than 1 reads back as false.
			params.scalability = in.readInt() == 1;
			params.useClientTool = in.readInt();
			params.url = in.readString();
			params.title = in.readString();
			return params;
		}

		@Override
		public WebViewerParams[] newArray(int size) {
			return new WebViewerParams[size];
		}
	};
}
