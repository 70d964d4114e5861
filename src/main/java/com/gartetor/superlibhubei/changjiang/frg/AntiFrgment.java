package com.gartetor.superlibhubei.changjiang.frg;

/**
 * 廉政讲堂: the video list of its type.
 */
public class AntiFrgment extends LoadFrgment {

	public static AntiFrgment newInstance(int type) {
		return arguments(new AntiFrgment(), "videolist?type=" + type, false);
	}
}
