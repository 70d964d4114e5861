/*
 * Web app entry with read-only id, name, icon and web-app flag. Its addState is settable, and
 * ContentCenterResourceLoadTask sets it to 2 when the user's subscriptions hold the id.
 */
package com.gartetor.document;

/** A web app of the content center. */
public class WebAppInfo implements IResourceInfo {
	private String id;
	private String name;
	private String phoneIcon;
	private boolean webApp;
	private int addState;// 2: 已订阅

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoneIcon() {
		return phoneIcon;
	}

	public boolean isWebApp() {
		return webApp;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}
}
