package com.gartetor.superlibhubei.changjiang.frg;

/**
 * 我的收藏: the signed-in user's favourite videos.
 */
public class MyVideoListFrgment extends LoadFrgment {

	public static MyVideoListFrgment newInstance() {
		return arguments(new MyVideoListFrgment(), "MyVideoList" + user(), false);
	}
}
