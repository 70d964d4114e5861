/*
 * Shows one line about the signed-in user, loaded from "HeadInfo" with the user's parameters
 * appended by user(). When UserInfoDB.userInfo is null, the request goes out without them.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.bean.HeadInfo;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The signed-in user's head: name, level, watch time and comment count.
 */
public class MyHeadFrgment extends LoadFrgment {

	/**
	 * The position is not used.
	 */
	public static MyHeadFrgment newInstance(int position) {
		return new MyHeadFrgment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		load("HeadInfo" + user(), new TypeToken<Result1<HeadInfo>>() {
		}.getType(), new OnList<HeadInfo>() {
			@Override
			public void show(ArrayList<HeadInfo> list) {
				// Only the first row is shown, and its text view is added to the content area
				// without clearing what is already there.
				HeadInfo head = list.get(0);
				TextView text = new TextView(getActivity());
				text.setText(head.username + "（" + head.userlevel + "）\n观看时长：" + head.watchtime + "　评论数：" + head.commentnum);
				((ViewGroup) view.findViewById(R.id.content)).addView(text);
			}
		});
		return view;
	}
}
