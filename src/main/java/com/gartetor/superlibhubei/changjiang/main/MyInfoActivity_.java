package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.gartetor.superlibhubei.R;

/**
 * Sets activity_my_info, binds the pager and its tabs, then runs afterView.
 */
public final class MyInfoActivity_ extends MyInfoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
	}

	private void afterSetContentView_() {
		this.pager = ((ViewPager) findViewById(R.id.pager));
		this.tabs = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
		afterView();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	public static class IntentBuilder_ {
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			intent_ = new Intent(context, MyInfoActivity_.class);
		}

		public Intent get() {
			return intent_;
		}
	}
}
