package com.gartetor.superlibhubei.changjiang.frg;

/**
 * 最新讲座: the video list of its type.
 */
public class NearVideoFrgment extends LoadFrgment {

	public static NearVideoFrgment newInstance(int type) {
		return arguments(new NearVideoFrgment(), "videolist?type=" + type, false);
	}
}
