/*
 * Main screen of the Changjiang section. On creation it starts the download service, puts a
 * settings fragment in the menu frame, requests the home-page banner list, and signs the user in
 * when no stored user row exists. The banner JSON is parsed with Gson into a list that feeds a
 * second pager of image fragments. A Timer then posts to a main-thread Handler every 5 seconds to
 * step that pager, wrapping to the first page after the last. Once views are injected, afterView
 * builds the sliding menu and a tabbed pager of seven lecture categories. onDestroy cancels the
 * requests tagged with this activity and the timer.
 */
package com.gartetor.superlibhubei.changjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartetor.login.VideoSignIn;
import com.gartetor.superlibhubei.R;
import com.astuetz.PagerSlidingTabStrip;
import com.gartetor.superlibhubei.changjiang.app.MyVolley;
import com.gartetor.superlibhubei.changjiang.base.YangtzeActivity;
import com.gartetor.superlibhubei.changjiang.bean.Advert;
import com.gartetor.superlibhubei.changjiang.bean.Result1;
import com.gartetor.superlibhubei.changjiang.bean.Video;
import com.gartetor.superlibhubei.changjiang.bean.Zhuanti;
import com.gartetor.superlibhubei.changjiang.db.UserInfoDB;
import com.gartetor.superlibhubei.changjiang.frg.AdvaceVideoFrgment;
import com.gartetor.superlibhubei.changjiang.frg.AntiFrgment;
import com.gartetor.superlibhubei.changjiang.frg.AuthorFragment;
import com.gartetor.superlibhubei.changjiang.frg.HistoryLableFrgment;
import com.gartetor.superlibhubei.changjiang.frg.NearVideoFrgment;
import com.gartetor.superlibhubei.changjiang.frg.ReportVideoFrgment;
import com.gartetor.superlibhubei.changjiang.frg.SettingFrg;
import com.gartetor.superlibhubei.changjiang.frg.TopVideoFrgment;
import com.gartetor.superlibhubei.changjiang.util.DimenTool;
import com.gartetor.superlibhubei.mozillaonline.providers.downloads.DownloadService;
import com.squareup.otto.Subscribe;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EActivity(R.layout.activity_main_changjiang)
public class MainActivityForChangJiang extends YangtzeActivity {
	private SlidingMenu menu;

	@ViewById(R.id.btnBack)
	Button btnBack;
	@ViewById
	CirclePageIndicator indicator;
	@ViewById
	ViewPager pager;
	@ViewById
	PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;

	public static Intent IntentBuilder(Context context) {
		return new MainActivityForChangJiang_.IntentBuilder_(context).get();
	}

	@Click(R.id.btnBack)
	void btnBackFinish(){
		finish();
	}
	
	
	private List<Advert> vList;
	@ViewById(R.id.viewpager)
	ViewPager viewPager;

	NotificationExtend notify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every creation of this screen; calling startService on a service that is already
		// running only delivers another start command to it.
		startService(new Intent(getBaseContext(), DownloadService.class));

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, SettingFrg.newInstance()).commit();
		getZhuantiList();

		// The signed-in user is read from the stored row; with none, the sign-in service signs the user in.
		if (UserInfoDB.newInstance(this).load() == null) {
			VideoSignIn.signIn(this);
			UserInfoDB.newInstance(this).load();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner stops turning with the screen, and a banner answer still on its way starts no
		// timer.
		MyVolley.getRequestQueue(this).cancelAll(this);
		// The timer stays null when the banner never loaded, for example after a network error,
		// bad JSON, a nonzero error code or an empty table.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Created only by the banner listener and replaced on each successful load, so at most one
	 * banner timer is live per activity.
	 */
	private Timer timer;

	/**
	 * The request is tagged with this activity so that cancelAll(this) in onDestroy can drop it if
	 * it is still pending. Success goes to createLisener and failure to errorListener.
	 */
	public void getZhuantiList() {
		RequestQueue queue = MyVolley.getRequestQueue(this);
		String url = "http://portal.example:9080/Cjjt_New/services/mh/HomePageImg";
		StringRequest request = new StringRequest(Request.Method.GET, url,
				createLisener(), errorListener());
		request.setTag(this);
		queue.add(request);
	}

	private Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				toastInfo(error.toString());
			}
		};
	}

	/**
	 * Null until the first non-empty banner response arrives. MyAdapter1 and the handler both read
	 * it, and both are wired up only after it is set.
	 */
	private List<Zhuanti> list;

	private Response.Listener<String> createLisener() {
		return new Response.Listener<String>() {
			public void onResponse(String response) {

				// The anonymous TypeToken subclass keeps the generic type Result1<Zhuanti>, so
				// Gson fills table1 with Zhuanti objects; a plain Result1.class would lose the
				// element type.
				Type type = new TypeToken<Result1<Zhuanti>>() {
				}.getType();
				Result1<Zhuanti> result;
				try {
					result = new Gson().fromJson(response, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// Malformed JSON is only logged; no toast is shown and the banner pager stays
					// without an adapter.
					return;
				}
				// A nonzero server error code shows the server's message and skips the banner
				// setup.
				if (result.head.errorcode != 0) {
					toastInfo(result.head.errormsg);
					return;
				}
				// With an empty table1 the banner pager gets no adapter and no timer is started.
				if (result.body.table1.size() > 0) {
					list = result.body.table1;

					viewPager.setAdapter(new MyAdapter1(
							getSupportFragmentManager()));
					indicator.setViewPager(viewPager);
					// Cancelling the earlier timer keeps a reload from stacking two timers, which
					// would move the banner twice per period.
					if (timer != null)
						timer.cancel();
					timer = new Timer();
					// advance the banner every 5 seconds
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the Timer's own thread, where the pager must not
							// be touched. It therefore only posts a message to the handler, which
							// was created with the activity on the main thread.
							handler.sendEmptyMessage(0);
						}
					}, 5000, 5000);
				}
			}
		};
	}

	/**
	 * Steps the banner one page forward and wraps at the end. With 3 banners the pages go 0, 1, 2,
	 * 0. The child-count check skips ticks that arrive before the pager has built any page views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (viewPager.getChildCount() > 0) {
				int currentItem = viewPager.getCurrentItem();
				if (currentItem == list.size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(currentItem + 1);
				}
			}
		};
	};

	private boolean isForward = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button puts a fresh SettingFrg into the menu frame and then opens the menu.
		if (item.getItemId() == android.R.id.home) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, SettingFrg.newInstance())
					.commit();
			menu.showMenu();
		} else if (item.getTitle().equals("search")) {
			startActivity(SearchAtivity.IntentBuilder(getBaseContext()));
		}
		return false;
	}

	@AfterViews
	void afterView() {
		menu = new SlidingMenu(this);
		// With TOUCHMODE_NONE the menu cannot be swiped open, so the home button and the back
		// handling below are the ways it opens and closes.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		menu.setShadowWidth(DimenTool.dip2px(this, 20)); // 设置阴影边框
		menu.setShadowDrawable(R.drawable.shadow); // 设置滑出菜单与主菜单分界的阴影
		menu.setBehindOffset(DimenTool.dip2px(this, 120));// 设置侧拉菜单的出现位置，越小出现的越多。
		menu.setFadeDegree(0.35f); // 设置淡入淡出的比例
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, false);
		menu.setMenu(R.layout.menu_frame);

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

		// 4 dp converted to pixels for the current density. At density 2.0 this gives 8.0, and the
		// cast truncates any fraction.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setTextSize(DimenTool.spToPixel(getBaseContext(), 16));
		tabs.setTabPaddingLeftRight(DimenTool.dip2px(getBaseContext(), 10));
		tabs.setIndicatorColor(0xff46baff);
		// Comes after pager.setAdapter, because the strip builds its tabs from the adapter's count
		// and page titles.
		tabs.setViewPager(pager);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first and leaves the screen only when the menu is already
		// hidden.
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else
			super.onBackPressed();
	}

	/**
	 * Seven category tabs. FragmentPagerAdapter calls getItem only when the fragment manager holds
	 * no fragment for that position yet; once created, a page's fragment is reused.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = { "最新讲座", "讲座回顾", "讲座预告", "廉政讲堂",
				"名师导航", "讲座报道", "人气排行"};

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

		@Override
		public Fragment getItem(int position) {
			System.out.println("NEW Changjiang ITEM ");
			// Position mapping: 0 NearVideoFrgment, 1 HistoryLableFrgment, 2 AdvaceVideoFrgment, 3
			// AntiFrgment, 4 AuthorFragment, 5 ReportVideoFrgment, 6 TopVideoFrgment. The
			// AntiFrgment page is passed the fixed value 7 instead of its position.
			return position == 0 ? NearVideoFrgment
					.newInstance(position)
					: position == 6 ? TopVideoFrgment.newInstance(position)
							: position==5 ? ReportVideoFrgment.newInstance(position)
							:position == 2 ?AdvaceVideoFrgment.newInstance(position)
							: position == 1 ?HistoryLableFrgment.newInstance(position)
							: position == 4 ? AuthorFragment
											.newInstance()
                              : position == 3 ? AntiFrgment.newInstance(7)
							: HistoryLableFrgment.newInstance(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem add = menu.add("search");
		add.setIcon(R.drawable.search);
		MenuItemCompat.setShowAsAction(add, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	/**
	 * Otto delivers SettingFrg.MenuCloseEvent posts here. The null check covers an event that
	 * arrives before afterView has built the menu.
	 */
	@Subscribe
	public void closeMenu(SettingFrg.MenuCloseEvent enent) {
		if (menu != null)
			menu.showContent();
	}

	/**
	 * Static, with a public no-argument constructor, so the fragment manager can recreate it. The
	 * banner entry travels in the arguments bundle, which survives that recreation.
	 */
	public static class ImgFrg extends Fragment {
		private Zhuanti zhuanTi;

		public ImgFrg() {
		}

		public static ImgFrg newInstance(Zhuanti v) {
			ImgFrg f = new ImgFrg();
			Bundle b = new Bundle();
			b.putParcelable("zhuanTi", v);
			f.setArguments(b);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Read in onCreate so that zhuanTi is set before onCreateView and before the click
			// listener uses it.
			zhuanTi = getArguments().getParcelable("zhuanTi");

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			RelativeLayout view = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			NetworkImageView networkImageView = new NetworkImageView(
					getActivity());
			networkImageView.setImageUrl(zhuanTi.imgurl,
					MyVolley.getImageLoader(getActivity()));
			view.addView(networkImageView);
			networkImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			networkImageView.setLayoutParams(lp);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("RRRRRRRR :" + zhuanTi.videourl);
					// An entry whose videourl is null, empty or lacks "http" opens ReportActivity
					// with its title and image text. Otherwise the entry is converted to a Video
					// and played from index 0.
					if (zhuanTi.videourl == null
							|| zhuanTi.videourl.equals("")
							|| !zhuanTi.videourl.contains("http")) {

						Intent intent = ReportActivity
								.IntentBuilder(getActivity());
						intent.putExtra("title", zhuanTi.title);
						intent.putExtra("content", zhuanTi.imgcontext);
						startActivity(intent);

					} else {
						Video video = zhuanTi.toVideo();
						Intent intent = PlayerActivity
								.IntentBuilder(getActivity());
						intent.putExtra("video", video);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				}
			});

			return view;
		}
	}

	/**
	 * Supplies one ImgFrg per banner entry in list, which must already be set when this adapter is
	 * attached.
	 */
	private class MyAdapter1 extends FragmentPagerAdapter {
		public MyAdapter1(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return ImgFrg.newInstance(list.get(arg0));
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

}
