package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.astuetz.PagerSlidingTabStrip;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.changjiang.frg.SettingFrg;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Sets activity_main_changjiang, binds the views and the back button, then runs afterView. The bus
 * finds subscribers on this class only, so closeMenu is declared here again.
 */
public final class MainActivityForChangJiang_ extends MainActivityForChangJiang {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_changjiang);
	}

	private void afterSetContentView_() {
		this.btnBack = ((Button) findViewById(R.id.btnBack));
		this.indicator = ((CirclePageIndicator) findViewById(R.id.indicator));
		this.pager = ((ViewPager) findViewById(R.id.pager));
		this.tabs = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
		this.viewPager = ((ViewPager) findViewById(R.id.viewpager));
		{
			View view = findViewById(R.id.btnBack);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						btnBackFinish();
					}
				});
			}
		}
		afterView();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Subscribe
	@Override
	public void closeMenu(SettingFrg.MenuCloseEvent enent) {
		super.closeMenu(enent);
	}

	public static class IntentBuilder_ {
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			intent_ = new Intent(context, MainActivityForChangJiang_.class);
		}

		public Intent get() {
			return intent_;
		}
	}
}
