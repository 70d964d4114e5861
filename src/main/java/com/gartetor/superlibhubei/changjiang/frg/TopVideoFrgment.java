package com.gartetor.superlibhubei.changjiang.frg;

/**
 * 人气排行: the video list of its type, which the server ranks by watch count.
 */
public class TopVideoFrgment extends LoadFrgment {

	public static TopVideoFrgment newInstance(int type) {
		return arguments(new TopVideoFrgment(), "videolist?type=" + type, true);
	}
}
