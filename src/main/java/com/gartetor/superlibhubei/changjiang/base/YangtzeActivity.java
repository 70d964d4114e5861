package com.gartetor.superlibhubei.changjiang.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.gartetor.superlibhubei.changjiang.app.BusProvider;

/**
 * Base of the lecture-video screens: the action bar's home button opens the settings menu, and the
 * screen listens on the bus while it is shown.
 */
public class YangtzeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setHomeButtonEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BusProvider.getBus().register(this);
	}

	@Override
	protected void onPause() {
		BusProvider.getBus().unregister(this);
		super.onPause();
	}

	public void toastInfo(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
