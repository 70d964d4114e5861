/*
 * Inflates the settings menu and wires its myinfo entry. Tapping that entry opens the user's info
 * screen and then posts MenuCloseEvent on the shared bus.
 */
package com.gartetor.superlibhubei.changjiang.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.app.BusProvider;
import com.gartetor.superlibhubei.changjiang.base.YangtzeFragment;
import com.gartetor.superlibhubei.changjiang.main.MyInfoActivity;

/**
 * The settings menu. Choosing an entry opens it and posts MenuCloseEvent, which closes the menu.
 */
public class SettingFrg extends YangtzeFragment {

	/**
	 * Carries no data; objects subscribed on the bus react to its type alone.
	 */
	public static class MenuCloseEvent {
	}

	public static SettingFrg newInstance() {
		return new SettingFrg();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_setting, container, false);
		view.findViewById(R.id.myinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MyInfoActivity.IntentBuilder(getActivity()));
				// Posted after startActivity, so the close request follows the new screen's
				// launch. The post reaches only objects registered on the bus at that moment;
				// YangtzeActivity registers in onResume and unregisters in onPause.
				BusProvider.getBus().post(new MenuCloseEvent());
			}
		});
		return view;
	}
}
