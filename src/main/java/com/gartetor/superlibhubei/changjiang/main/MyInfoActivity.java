/*
 * Shows the signed-in user's own page: a header fragment in the head container above a two-tab
 * pager of favourites and watch history. A single "退出" action item signs the user out by deleting
 * the stored user rows, clearing the static UserInfoDB.userInfo, and closing the screen.
 */
package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.gartetor.superlibhubei.R;
import com.astuetz.PagerSlidingTabStrip;
import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.frg.MyHeadFrgment;
import com.gartetor.superlibhubei.changjiang.frg.MyVideoListFrgment;
import com.gartetor.superlibhubei.changjiang.frg.MyWatchListFrgment;
import com.gartetor.superlibhubei.changjiang.frg.VideoFrgment;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_info)
public class MyInfoActivity extends YangtzeActivity {
	public static Intent IntentBuilder(Context context) {
		return new MyInfoActivity_.IntentBuilder_(context).get();
	}

	private MyPagerAdapter adapter;
	@ViewById
	ViewPager pager;
	@ViewById
	PagerSlidingTabStrip tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title is the only key onOptionsItemSelected checks, so both strings must stay
		// identical.
		MenuItem add = menu.add("退出");
		add.setTitle("退出");
		MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("退出")) {
			// Both the stored rows and the in-memory userInfo are cleared, so neither source still
			// holds the signed-out user.
			UserInfoDB.newInstance(getBaseContext()).deleteAll();
			UserInfoDB.userInfo = null;
			finish();
		}
		// Every item, including the sign-out item after finish, is still passed on to the
		// superclass.
		return super.onOptionsItemSelected(item);
	}

	@AfterViews
	void afterView() {

		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		tabs.setShouldExpand(true);
		tabs.setIndicatorHeight(DimenTool.dip2px(getBaseContext(), 4));

		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setTextSize(DimenTool.spToPixel(getBaseContext(), 14));
		tabs.setIndicatorColor(0xff46baff);
		tabs.setViewPager(pager);
		// The header fragment goes into R.id.head once the tab strip is wired to the pager.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.head, MyHeadFrgment.newInstance(0)).commit();

	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "我的收藏", "观看记录"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * Position 0 is the favourites list and position 1 the watch history, matching the order
		 * of TITLES.
		 */
		@Override
		public Fragment getItem(int position) {
			return position == 0 ? MyVideoListFrgment.newInstance()
					: position == 1 ? MyWatchListFrgment.newInstance()
							: VideoFrgment.newInstance(position);
		}
	}
}
