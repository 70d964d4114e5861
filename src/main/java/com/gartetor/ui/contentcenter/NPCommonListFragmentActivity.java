/*
 * Shows a paged list of RSS channels loaded over the network and lets the user subscribe to them
 * through a bound RssCloudService. The activity adds one NPCommonListFragment to its content view,
 * using the intent's "bundle" extra plus a title-bar flag as arguments. A right fling or back
 * press closes it and returns groupPosition as the result. The fragment fetches one page per
 * NPHotRecommendAsyncTask run and appends results to channelList, which its adapter shares. It
 * also downloads missing channel icons to local files. loadHandler, passed to the task, reads page
 * info to decide whether scrolling to the bottom may bump curPage and fetch the next page.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SearchViewCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.DefaultFragmentActivity;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.image.loader.OnLoadingListener;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.logic.NPHotRecommendAsyncTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.MyGestureListener;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.TextUtils;
import com.gartetor.util.ToastManager;
import com.gartetor.util.Utils;
import com.superlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容中心列表通用Activity
 */
public class NPCommonListFragmentActivity extends DefaultFragmentActivity {
	/**
	 * Argument key that the activity sets to true; onCreateView reads it to decide whether to show
	 * the title bar.
	 */
	public static final String titleBarkey = "isTitleBarShow";
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager fm = getSupportFragmentManager();
		// The fragment is added only when the content container is empty, so a fragment restored
		// after recreation is kept and not duplicated. The launching intent must carry a "bundle"
		// extra, because it is written to directly.
		if (fm.findFragmentById(android.R.id.content) == null) {
			NPCommonListFragment list = new NPCommonListFragment();
			Bundle bundleExtra = getIntent().getBundleExtra("bundle");
			bundleExtra.putBoolean(titleBarkey, true);
			list.setArguments(bundleExtra);
			fm.beginTransaction().add(android.R.id.content, list).commit();
		}

		setGestureDetector();

	}

	private void setGestureDetector() {
		gestureDetector = new GestureDetector(this,
				new MyGestureListener(this) {
					@Override
					public void onFling2RightDetected() {
						// A right fling closes the screen exactly as back does, returning the same
						// result.
						finishWithGroupPositionKey();
					}
				});
	}

	@Override
	public void onBackPressed() {
		finishWithGroupPositionKey();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first; when it consumes an event, such as a
		// fling, the views never receive it.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void finishWithGroupPositionKey() {
		// Echoes groupPosition from the launching bundle back as RESULT_OK data; a missing key
		// yields 0. The transition is overridden after finish so it replaces the default exit
		// animation.
		Intent data = new Intent();
		int groupPosition = getIntent().getBundleExtra("bundle").getInt(
				"groupPosition");
		data.putExtra("groupPosition", groupPosition);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	public static class NPCommonListFragment extends ListFragment implements
			NPChannelAdapter.SubscriptionListener, ServiceConnection,
			AbsListView.OnScrollListener {
		/*
		 * This is the Adapter being used to display the list's data.
		 */
		NPChannelAdapter mAdapter;

		private static final String TAG = NPCommonListFragment.class
				.getSimpleName();

		private static final int CHANNEL_REQUEST_CODE = 0;

		// Ids ListFragment looks up for its own empty, progress and list containers
		static final int INTERNAL_EMPTY_ID = 16711681;
		static final int INTERNAL_PROGRESS_CONTAINER_ID = 16711682;
		static final int INTERNAL_LIST_CONTAINER_ID = 16711683;

		/*
		 * This is the current query filter string.
		 */
		String mCurFilter;

		SearchViewCompat.OnQueryTextListenerCompat mOnQueryTextListenerCompat;

		/**
		 * Shared by reference with the adapter, so it is cleared rather than replaced and filled
		 * with addAll; notifyDataSetChanged then shows the new rows.
		 */
		private ArrayList<RssChannelInfo> channelList;

		private SSImageLoader mImageLoader = SSImageLoader.getInstance();
		private View loadingMoreFootView;
		/**
		 * Starts true so onScroll cannot request another page until loadHandler has learned that
		 * more pages exist.
		 */
		private boolean loadingMore = true;

		private SqliteCollectionsDao collectionsDao;
		private RssCloudService.RssCloudBinder rssCloudBinder;

		private static final int NP_LOADER_ID = 0;

		protected static final int COVER_DOWNLOAD_FINISHED = 30;

		private Handler loadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 0 only refreshes the rows; what 1 carries an RssPageInfo that controls
				// paging.
				switch (msg.what) {
				case 0:
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
					if (msg.obj != null) {
						RssPageInfo pageInfo = (RssPageInfo) msg.obj;
						// With totalPage 5, curPage 2 unlocks the next scroll load. When curPage
						// reaches 5, the footer is removed and loadingMore stays true, so loading
						// stops. The flag is stored in the arguments so a recreated view does not
						// re-add the footer. A totalPage of 0 does neither.
						if (pageInfo.getTotalPage() > curPage) {
							loadingMore = false;
						} else if (pageInfo.getTotalPage() > 0
								&& pageInfo.getTotalPage() == curPage) {
							getArguments().putBoolean(isFooterViewRemovedKey,
									true);
							// getListView needs the fragment's view to exist, so removal is
							// skipped when the fragment is not visible; the stored flag still
							// takes effect on the next view.
							if (isVisible()) {
								getListView().removeFooterView(
										loadingMoreFootView);
							}
						}

						// Kept for onScroll, which uses it to spot a full first page that fits on
						// screen.
						numPerPage = pageInfo.getNumPerPage();
					}
					break;
				default:
					break;
				}
			}

		};
		protected int numPerPage;
		private int curPage;
		protected static final String isFooterViewRemovedKey = "footerViewRemoved";

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Give some text to display if there is no data.
			setEmptyText(getActivity().getString(R.string.no_data));

			setHasOptionsMenu(true);

			getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			if (channelList == null) {
				channelList = new ArrayList<RssChannelInfo>();
			} else {
				channelList.clear();
			}
			// The adapter and DAO are created only once per fragment instance; a second
			// onActivityCreated reuses them with the cleared list.
			if (mAdapter == null) {
				mAdapter = new NPChannelAdapter(getActivity(), channelList);
				collectionsDao = SqliteCollectionsDao
						.getInstance(getActivity().getApplicationContext());
				mAdapter.setCollectionsDao(collectionsDao);
				mAdapter.setBitmapScaled(2);
				mAdapter.setSubscriptionListener(this);

				setListAdapter(mAdapter);
			}

			// Start out with a progress indicator.
			setListShownNoAnimation(false);

			// 热荐加载网络数据
			loadData();

			// Flag 0 binds without creating the service, so rssCloudBinder stays null until the
			// service runs; the subscription callbacks check for null. onDestroy unbinds.
			getActivity().bindService(
					new Intent(getActivity(), RssCloudService.class), this, 0);

		}

		private void loadData() {
			NPHotRecommendAsyncTask hotRecommendAsyncTask = new NPHotRecommendAsyncTask(
					getActivity(), new AsyncTaskListenerImpl() {
						@Override
						public void onPreExecute() {
							super.onPreExecute();
						}

						@SuppressWarnings("unchecked")
						@Override
						public void onPostExecute(Object obj) {
							super.onPostExecute(obj);
							// Results are appended, so each fetched page extends the earlier ones
							// instead of replacing them.
							if (obj != null) {
								channelList
										.addAll((List<RssChannelInfo>) obj);
								mAdapter.notifyDataSetChanged();
							}

							// The progress indicator is swapped for the list only if the fragment
							// is still visible when the task completes.
							if (isVisible()) {
								setListShownNoAnimation(true);
							}
						}

						@Override
						public void onUpdateProgress(Object obj) {
							super.onUpdateProgress(obj);
							if (obj != null) {
								final RssChannelInfo channelInfo = (RssChannelInfo) obj;
								// Channels without an image URL or uuid, or whose URL yields no
								// local icon path, get no icon download.
								if (channelInfo.getImgUrl() == null
										|| channelInfo.getImgUrl().equals("")) {
									return;
								}

								if (channelInfo.getUuid() == null
										|| channelInfo.getUuid().equals("")) {
									return;
								}

								String path = ResourcePathGenerator
										.getLocalIconPathByUrlMd5(channelInfo.getImgUrl());
								if (TextUtils.isBlank(path)) {
									return;
								}

								File localFile = new File(path);
								// Downloads only when no cached file exists; a successful load is
								// saved as PNG at that path and the list is redrawn. Failures and
								// cancellations are ignored.
								if (!localFile.exists()) {

									mImageLoader.loadImage(
											channelInfo.getImgUrl(),
											new OnLoadingListener() {

												@Override
												public void onStarted(
														String imageUri,
														View view) {

												}

												@Override
												public void onFailed(
														String imageUri,
														View view,
														LoadingException loadingException) {

												}

												@Override
												public void onComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													if (loadedImage != null) {
														Utils.savePNG(
																loadedImage,
																path);
														mAdapter.notifyDataSetChanged();
													}
												}

												@Override
												public void onCancelled(
														String imageUri,
														View view) {

												}

											});
								}
							}
						}
					});
			hotRecommendAsyncTask.setCollectionsDao(collectionsDao);
			hotRecommendAsyncTask.setLoadHandler(loadHandler);
			// curPage starts at 0 and is clamped to 1 for the first request; later pages keep the
			// value onScroll incremented.
			curPage = curPage > 1 ? curPage : 1;
			Log.i(TAG, "curPage: " + curPage);
			hotRecommendAsyncTask.execute(formatRequestUrl());
		}

		/**
		 * requestUrl is a format template whose arguments depend on mode. Search fills in keyWord
		 * then page; an areaId other than the -10 default fills in areaId then page; otherwise
		 * only the page is used. For example, areaId 3 on page 2 gives String.format(requestUrl,
		 * 3, 2).
		 */
		private String formatRequestUrl() {
			String requestUrl = getArguments().getString("requestUrl");// 获取传递参数
																		// requestUrl
			int areaId = getArguments().getInt("areaId", -10);
			String hotRecommendRequestUrl;
			if (getArguments().getBoolean("isSearch", false)) {
				String keyWord = getArguments().getString("keyWord");
				hotRecommendRequestUrl = String.format(requestUrl, keyWord,
						curPage);
			} else if (areaId != -10) {
				hotRecommendRequestUrl = String.format(requestUrl, areaId,
						curPage);
			} else {
				hotRecommendRequestUrl = String.format(requestUrl, curPage);
			}

			return hotRecommendRequestUrl;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			RelativeLayout root = (RelativeLayout) inflater.inflate(
					R.layout.fragment_list_np_common, null);
			// Renaming the layout's views to these IDs lets ListFragment's setListShown and
			// setEmptyText act on this custom layout. Tapping the empty view retries loadData when
			// the network is available.
			root.findViewById(R.id.progressContainer).setId(
					INTERNAL_PROGRESS_CONTAINER_ID);
			root.findViewById(R.id.listContainer).setId(
					INTERNAL_LIST_CONTAINER_ID);

			View emptyView = root.findViewById(R.id.empty);
			emptyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetUtil.checkNetwork(getActivity())) {
						loadData();
					} else {
						ToastManager.showNoNetWorkMessage(getActivity());
					}
				}
			});
			emptyView.setId(INTERNAL_EMPTY_ID);
			ListView lvContent = (ListView) root.findViewById(android.R.id.list);
			// The loading footer is added only until the last page has been reached, as recorded
			// by loadHandler in the arguments.
			if (!getArguments().getBoolean(isFooterViewRemovedKey)) {
				loadingMoreFootView = inflater.inflate(
						R.layout.listview_footer_more, null);
				lvContent.addFooterView(loadingMoreFootView);
			}
			lvContent.setFooterDividersEnabled(true);
			lvContent.setOnScrollListener(this);

			boolean isTitleBarShow = getArguments().getBoolean(titleBarkey);// 获取传递参数
																			// isTitleBarShow
			if (isTitleBarShow) {
				showTitleBar(root);

			}

			return root;
		}

		private void showTitleBar(RelativeLayout root) {
			root.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			// The title is the area name, or a fixed search-results label in search mode.
			if (!getArguments().getBoolean("isSearch", false)) {
				((TextView) root.findViewById(R.id.tvTitle)).setText(getArguments().getString("areaName"));
			} else {
				((TextView) root.findViewById(R.id.tvTitle)).setText("搜索结果");
			}

			ImageView btnBack = (ImageView) root.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.i(TAG, "onDestroy");
			getActivity().unbindService(this);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			Log.i("LoaderCustom", "Item clicked: " + id);
			// The footer row sits at position channelList.size(), so this guard ignores taps on
			// it.
			if (position < channelList.size()) {
				RssChannelInfo channelInfo = channelList.get(position);

				Intent intent = new Intent(getActivity(),
						RssChannelContentActivity.class);
				intent.putExtra("channelInfo", channelInfo);
				intent.putExtra("from", "contentCenter");
				intent.putExtra("position", position);
				intent.putExtra("cataId", "-2");
				startActivityForResult(intent, CHANNEL_REQUEST_CODE);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
			}

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A subscription made on the channel screen is reflected here as add state 2. The
			// channel is found by the returned position or, failing that, by uuid. The uuid
			// comparison also matches when both are null.
			if (requestCode == CHANNEL_REQUEST_CODE && data != null) {
				boolean isAdded = data.getBooleanExtra("isAdded", false);
				int position = data.getIntExtra("position", -1);
				RssChannelInfo channelInfo = data
						.getParcelableExtra("channelInfo");

				if (isAdded) {
					if (position > -1) {
						// The returned position is assumed to index channelList, since it came
						// from onListItemClick.
						RssChannelInfo channel = channelList.get(position);
						channel.setAddState(2);// 设置已订阅状态
					} else if (channelInfo != null) {
						String uuid = channelInfo.getUuid();
						for (int i = 0; i < channelList.size(); i++) {
							RssChannelInfo channel = channelList.get(i);
							if (channel.getUuid() == uuid
									|| (uuid != null && uuid.equals(channel.getUuid()))) {
								channel.setAddState(2);// 设置已订阅状态
								break;
							}
						}
					}
					mAdapter.setAdded(true);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onAddSubscription(RssChannelInfo channelInfo) {
			// Without a bound service the subscription is not sent, but the statistic is still
			// recorded.
			if (rssCloudBinder != null) {
				rssCloudBinder.addSubscription(
						"-2",
						channelInfo.getUuid(), channelInfo.getChannel(),
						channelInfo.getResourceType());
			}

			StatWrapper.onAddSubscribe(getActivity());

		}

		@Override
		public void onDelSubscription(RssChannelInfo channelInfo) {
			if (rssCloudBinder != null && channelInfo != null) {
				rssCloudBinder.deleteSubscription(channelInfo.getUuid(),
						channelInfo.getResourceType());

				// After unsubscribing, any cached cover image keyed by the channel uuid is
				// deleted.
				String coverPath = ResourcePathGenerator
						.getLocalImagePathByUrlMd5(channelInfo.getUuid());
				File coverFile = new File(coverPath);
				if (coverFile.exists()) {
					coverFile.delete();
				}
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			rssCloudBinder = (RssCloudService.RssCloudBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A load fires when the last row is visible and the list has more than the footer.
			// With numPerPage 10, one page gives 11 rows. If all fit on screen, firstVisibleItem
			// stays 0, but 11 - 1 == 10 still lets the load fire.
			if (totalItemCount > 1
					&& (firstVisibleItem > 0 || totalItemCount - 1 == numPerPage)
					&& visibleItemCount + firstVisibleItem == totalItemCount) {
				// loadingMore is set before loading, so repeated scroll callbacks cannot start
				// duplicate requests; only loadHandler clears it.
				if (!loadingMore) {
					if (NetUtil.checkNetwork(getActivity())) {
						loadingMore = true;
						curPage++;
						loadData();
					} else {
						ToastManager.showNoNetWorkMessage(getActivity());
					}

				}
			}
		}

	}

}
