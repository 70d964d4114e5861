/*
 * Shows a content catalogue as a stack of sliding list pages, where the root list of catalogues is
 * loaded first and each tapped catalogue pushes a new page whose list is filled by its own load
 * task. Every page keeps its state in a SubContentViewHolder that is stored as the tag of both the
 * page view and its ListView, so getCurHolder and onScroll can find it again. `subContents` is the
 * page stack; its last entry is the visible page, and back, the home icon and a right fling pop
 * that page with an animation. Load tasks add items one at a time through progress callbacks,
 * cache icons on disk, and on completion decide whether scrolling to the end may fetch the next
 * page. Subscription changes from the adapters go to the bound RssCloudService, and a channel
 * opened for detail can come back marked as subscribed.
 */
package com.gartetor.superlibhubei.contentcenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.DefaultActivity;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.image.loader.OnLoadingListener;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.logic.ContentCenterResourceLoadTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibhubei.R;
import com.gartetor.superlibhubei.ui.AddRssActivity;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.ui.contentcenter.ContentCenterResourceAdapter;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.MyGestureListener;
import com.gartetor.util.NetUtil;
import com.gartetor.util.ProductConfig;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.TextUtils;
import com.gartetor.util.ToastManager;
import com.gartetor.util.Utils;
import com.gartetor.widget.AnimationListenerImpl;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.OnControlTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentCenterResourceActivityDX extends DefaultActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, GestureDetector.OnGestureListener,
        ServiceConnection, ContentCenterResourceAdapter.SubscriptionListener {

    /**
     * Request code for the channel detail screen; onActivityResult only handles results carrying
     * this code.
     */
    private final int CHANNEL_REQUEST_CODE = 0;
    /**
     * Minimum rightward travel, compared in onFling with the change in x between the two touch
     * events.
     */
    private static final int flip_min_distance = 50; // 手势滑动的最小距离
    /**
     * Minimum speed, compared in onFling with the absolute horizontal fling velocity.
     */
    private static final int flip_min_speed = 50;// 手势滑动的最小速度
    /**
     * dispatchTouchEvent feeds the gesture detector only while this is true and just the root page
     * is showing.
     */
    protected boolean isOnTop;
    /**
     * True while a page slide animation runs; showSubContent ignores calls until the animation
     * ends, so a page cannot be pushed or popped twice at once.
     */
    protected boolean isInitContent;
    /**
     * Holder for the root page; onCreate replaces its inflated list, wait view and adapter with
     * the root widgets of the activity layout.
     */
    private SubContentViewHolder mParentHolder;// 父级类目的ViewHolder
    private ListView lvCataContent;// 类目
    private ImageView btnDone; // 完成

    private TextView tvTitle;// 标题
    private View pbCataWait;// 等待

    private GestureDetector gestureDetector; // 使用该类去监听手势
    private Activity mActivity;// 上下文对象
    private Animation animRightIn;// 二级页面向右进入动画）
    private Animation animRightOut;// （二级页面向右退出动画）
    private Animation animLeftIn; // （一级页面向左进入动画二级页面退出后）
    private Animation animLeftOut; // （一级页面向左退出动画）
    /**
     * Root list adapter; unlike the adapters made in initSubContent it gets no collections DAO or
     * subscription listener here.
     */
    private ContentCenterResourceAdapterZS adapter;// 资源列表适配器
    private View mRefreshView;
    /**
     * 标题栏主页按钮
     */
    private ImageView ivHome2;

    private GestureRelativeLayout subscriptionContentConter; // 子内容
    private View vContent;

    /**
     * Page stack: index 0 is the root view and the last entry is the page on screen, so a size
     * above one means a sub page is open.
     */
    private ArrayList<View> subContents; // 展开的二级目录表格
    private List<IResourceInfo> cataList;// 类目信息集合
    protected int nowSecPage = 1;

    /**
     * Null until onServiceConnected runs; the subscription callbacks skip the service call while
     * it is null.
     */
    private RssCloudService.RssCloudBinder rssCloudBinder;
    /**
     * Reassigned by every loadResourceData call, so it always controls the task of the holder
     * loaded most recently.
     */
    private OnControlTaskListener mControlTaskListener;
    private SqliteCollectionsDao collectionsDao;// 用于操作收藏逻辑

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before injectViews, which looks up its widgets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_center_main);
        mActivity = this;
        injectViews();// widget初始化
        collectionsDao = SqliteCollectionsDao.getInstance(mActivity.getApplicationContext());
        animRightIn = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_right);
        animRightOut = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_right);
        animLeftIn = AnimationUtils.loadAnimation(mActivity, R.anim.scale_in_left);
        animLeftOut = AnimationUtils.loadAnimation(mActivity, R.anim.scale_out_left);

        tvTitle.setText(R.string.content_center);
        btnDone.setOnClickListener(this);
        subContents = new ArrayList<View>();
        // The root view is pushed first and only pages above it are ever popped, because
        // backPressed and onBackPressed pop only when the size is above one.
        subContents.add(vContent);

        cataList = new ArrayList<IResourceInfo>();
        adapter = new ContentCenterResourceAdapterZS(mActivity, cataList);
        lvCataContent.setAdapter(adapter);
        lvCataContent.setOnItemClickListener(this);

        // A fling to the right on the page container goes back one page.
        gestureDetector = new GestureDetector(mActivity, new MyGestureListener(mActivity) {

            @Override
            public void onFling2RightDetected() {
                backPressed();
            }
        });
        subscriptionContentConter.setGestureDetector(gestureDetector);
        // 初始化子级类目的widget
        mParentHolder = initSubContent(false);
        vContent.setTag(mParentHolder);
        mParentHolder.lvContent = lvCataContent;
        mParentHolder.pbChannelWait = pbCataWait;
        mParentHolder.adapter = adapter;
        int schoolId = SaveLoginInfo.getSchoolId(mActivity);
        int areaId = SaveLoginInfo.getAreaId(mActivity);
        // The template gets product, area, school, client type, version and screen density; the
        // page number stays as the placeholder that wrapUrl fills in.
        mParentHolder.url = String.format(
                WebInterfaces.RESOURCE_CATALOG_APP_RSS,
                ProductConfig.productId, areaId, schoolId,
                ProductConfig.clientType, ProductConfig.version,
                DisplayUtil.getDisplayMetrics(getApplicationContext()).densityDpi);
        // The root request uses type -1, sent to the task as the string "-1".
        mParentHolder.resType = -1;
        // loadResourceData must run before execute because it creates the task stored in
        // `mParentHolder.task`. The root page is not animated in, so its first page starts here
        // instead of through onExecuteTask.
        loadResourceData(mParentHolder);
        mParentHolder.task.execute(wrapUrl(mParentHolder.url, 1), mParentHolder.resType + "");
        // 绑定订阅服务
        mActivity.bindService(new Intent(mActivity, RssCloudService.class), this, 0);
    }

    /**
     * Every "p_a_g_e" in the URL becomes the page number; for example "...&page=p_a_g_e" with
     * curpage 2 becomes "...&page=2".
     */
    private String wrapUrl(String url, int curpage) {
        return url.replace("p_a_g_e", curpage + "");
    }

    /**
     * 判断当前是否有网络
     *
     * @return 有网络：false 无网络：true
     */
    protected boolean noNetwork() {
        // The result is inverted so callers can write `if (!noNetwork())`, and a no-network toast
        // is shown as a side effect.
        boolean hasNetwork = NetUtil.checkNetwork(mActivity);
        if (!hasNetwork) {
            ToastManager.showNoNetWorkMessage(mActivity);
        }
        return !hasNetwork;
    }

    /**
     * Inflates a new list page with its own adapter, wired to the collections DAO and to this
     * activity for subscription changes. With isAdd true the view is added to the container and
     * pushed onto `subContents`; it only slides in later, when showSubContent(true) runs.
     */
    private SubContentViewHolder initSubContent(boolean isAdd) {
        List<IResourceInfo> resources = new ArrayList<IResourceInfo>();
        ContentCenterResourceAdapterZS adapter = new ContentCenterResourceAdapterZS(mActivity, resources);
        adapter.setCollectionsDao(collectionsDao);
        adapter.setSubscriptionListener(this);
        SubContentViewHolder holder = new SubContentViewHolder();
        View vSubContent = LayoutInflater.from(mActivity).inflate(
                R.layout.content_center_sublist1, null);
        //标题左侧回退按钮
        holder.ivBack = (ImageView) vSubContent.findViewById(R.id.btnBack);
        // The sub page layout may not have a back button, so it is only wired up when found.
        if (holder.ivBack != null) {
            holder.ivBack.setVisibility(View.VISIBLE);
            //为回退按钮添加事件
            holder.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.onBackPressed();
                }
            });
        }

        holder.ivHome2 = (ImageView) vSubContent.findViewById(R.id.ivHome);
        // The home icon is hidden but still routes clicks to onClick, where the ivHome case goes
        // back one page.
        holder.ivHome2.setVisibility(View.GONE);
        holder.ivHome2.setOnClickListener(this);
        holder.tvSubTitle = (TextView) vSubContent.findViewById(R.id.tvTitle);
        holder.lvContent = (ListView) vSubContent.findViewById(R.id.lvContent);
        holder.pbChannelWait = vSubContent.findViewById(R.id.pbSubContentWait);
        // Stays visible until the load task's onPostExecute hides it.
        holder.pbChannelWait.setVisibility(View.VISIBLE);
        // ListView加载更多模块 begin
        holder.footerView = LayoutInflater.from(mActivity).inflate(R.layout.listview_footer_more,
                holder.lvContent, false);
        holder.rlWaitMore = (RelativeLayout) holder.footerView.findViewById(R.id.rlWaitMore);
        Button btnMore = (Button) holder.footerView.findViewById(R.id.btnMore);
        // The more button stays hidden because the next page loads automatically when the list is
        // scrolled to the end; the footer only carries the wait view.
        btnMore.setVisibility(View.GONE);
        holder.rlWaitMore.setVisibility(View.GONE);

        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        holder.lvContent.addFooterView(holder.footerView);
        // onScroll reads this tag to find the page whose list moved.
        holder.lvContent.setTag(holder);
        holder.lvContent.setFooterDividersEnabled(true);
        holder.lvContent.setOnScrollListener(this);
        // ListView加载更多模块 end
        holder.lvContent.setAdapter(adapter);
        holder.lvContent.setOnItemClickListener(this);
        holder.adapter = adapter;
        vSubContent.setTag(holder);
        if (isAdd) {
            subscriptionContentConter.addView(vSubContent);
            subContents.add(vSubContent);
        }
        return holder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data, such as a plain back from the detail screen, are ignored.
        if (requestCode == CHANNEL_REQUEST_CODE && data != null) {
            boolean isAdded = data.getBooleanExtra("isAdded", false);// 获取是否已添加的状态
            int position = data.getIntExtra("position", -1);// 获取位置
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");
            if (isAdded) { // 如果已经添加
                // The result is applied to the page on top of the stack, which is the page the
                // channel was opened from as long as no page was pushed or popped meanwhile.
                SubContentViewHolder holder = getCurHolder();
                List<IResourceInfo> resources = holder.adapter.getResourcesList();
                // The position is the clicked list index in that page's adapter; for example
                // position 3 marks `resources.get(3)`, cast to RssChannelInfo.
                if (position > -1) { // 如果有位置信息
                    RssChannelInfo channelInfo2 = (RssChannelInfo) resources
                            .get(position);
                    channelInfo2.setAddState(2);// 设置为已订阅状态
                } else if (channelInfo != null) { // 如果位置未知，但获取了栏目信息
                    // Fallback when no position was returned: the first channel with a matching
                    // uuid is marked. A listed channel without a uuid matches nothing.
                    String uuid = channelInfo.getUuid();
                    for (IResourceInfo resource : resources) {
                        if (resource instanceof RssChannelInfo) {
                            RssChannelInfo channelInfo2 = (RssChannelInfo) resource;
                            if (uuid != null && uuid.equals(channelInfo2.getUuid())) {
                                channelInfo2.setAddState(2);// 设置为已订阅状态
                                break;
                            }
                        }
                    }
                }
                // Redraws the page so the changed add state becomes visible.
                getCurHolder().adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载视图
     */
    private void injectViews() {

        mRefreshView = findViewById(R.id.rlRefresh);
        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh view is shown only for an empty root page, so taps are acted on only
                // while no sub page is open. It reloads the root with a fresh task from
                // loadResourceData, starting again at page 1.
                if (subContents.size() <= 1) {
                    mRefreshView.setVisibility(View.GONE);
                    mParentHolder.pbChannelWait.setVisibility(View.VISIBLE);
                    loadResourceData(mParentHolder);
                    mParentHolder.task.execute(wrapUrl(mParentHolder.url, 1), mParentHolder.resType + "");
                }
            }
        });
        findViewById(R.id.titleBar).setVisibility(View.VISIBLE);
        subscriptionContentConter = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
        vContent = findViewById(R.id.llContentCenter);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lvCataContent = (ListView) findViewById(R.id.lvContent);
        btnDone = (ImageView) findViewById(R.id.btnDone);
        pbCataWait = findViewById(R.id.pbContentWait);
        btnDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only btnDone and the home icons of sub pages register this activity as their click
        // listener.
        switch (v.getId()) {
            case R.id.btnDone:// 完成
                finish();
                // Finishing leaves the screen sliding out to the bottom, the same exit used when
                // back is pressed on the root page.
                mActivity.overridePendingTransition(R.anim.hold,
                        R.anim.slide_out_bottom);
                break;
            case R.id.btnMore:// 加载更多
                break;
            case R.id.ivHome:// 点击标题左侧展开图标 (返回)
                backPressed();
                break;
            default:
                break;
        }
    }

    private SubContentViewHolder getCurHolder() {
        // The top page's holder is stored as the tag of its view, so this works for the root as
        // well, whose view got `mParentHolder` as its tag in onCreate.
        return (SubContentViewHolder) subContents.get(subContents.size() - 1).getTag();

    }

    /**
     * 返回上一级目录
     *
     * @return 是否已处理
     */
    public boolean backPressed() {
        // Returns false on the root page, where there is nothing to pop.
        boolean handled = true;
        if (subContents.size() > 1) {
            showSubContent(false);
        } else {
            handled = false;
        }
        return handled;
    }

    private void showSubContent(boolean show) {
        // Needs at least two pages on the stack, because it reads the top page and the one below
        // it.
        if (!isInitContent) {
            final View vSubContent = subContents.get(subContents.size() - 1);
            View prevContent = subContents.get(subContents.size() - 2);
            if (show) { // 如果是展现二级目录
                vSubContent.setVisibility(View.VISIBLE);
                // The new top page slides in from the right while the page below scales out to the
                // left.
                vSubContent.startAnimation(animRightIn);
                // The shared animation gets a new listener on each push. Its end starts the page's
                // first load through mControlTaskListener, so the request begins only after the
                // slide finishes.
                animRightIn.setAnimationListener(new AnimationListenerImpl() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInitContent = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isInitContent = false;
                        if (mControlTaskListener != null) {
                            mControlTaskListener.onExecuteTask();
                        }
                    }
                });
                prevContent.startAnimation(animLeftOut);
            } else { // 如果是二级目录隐藏
                // Any running animation on the page is cleared before the exit slide starts.
                vSubContent.clearAnimation();
                vSubContent.startAnimation(animRightOut);
                // The page view is removed only once its slide-out animation ends.
                animRightOut.setAnimationListener(new AnimationListenerImpl() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInitContent = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeSubContentView(vSubContent);
                    }
                });
                // The page below scales back in from the left while the top page slides out.
                prevContent.startAnimation(animLeftIn);// 展开上一级目录文件夹
            }
        }
    }

    /**
     * 移除当前视图
     *
     * @param vSubContent
     */
    private void removeSubContentView(final View vSubContent) {
        SubContentViewHolder holder = (SubContentViewHolder) vSubContent.getTag();
        // Nulls the page's wait views so late task callbacks, which check them for null, do not
        // touch widgets of a removed page.
        clearSubContentData(holder);// 清除当前数据
        Handler handler = new Handler();
        // The actual view removal is posted to a later message, so the view is not taken out of
        // the container while its own animation callback is still running.
        handler.post(new Runnable() {
            @Override
            public void run() {
                subscriptionContentConter.removeView(vSubContent);
                // 移除的操作
            }
        });

        isInitContent = false;
        // The stack entry goes right away, so getCurHolder returns the page below even before the
        // posted removal runs.
        subContents.remove(vSubContent);
    }

    /**
     * 清除当前数据
     *
     * @param holder
     */
    protected void clearSubContentData(SubContentViewHolder holder) {
        // Marks the page as no longer loading and cancelled, and drops its wait and footer
        // progress views.
        holder.loadingMore = false;
        holder.pbChannelWait = null;
        holder.rlWaitMore = null;
        holder.isCanceled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreate.
        mActivity.unbindService(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The tag was set in initSubContent; the root list gets no scroll listener, so only pushed
        // pages load further pages this way.
        SubContentViewHolder holder = (SubContentViewHolder) view.getTag();
        // Fires when the last row, the footer, is on screen. With 20 items per page, a first page
        // gives totalItemCount 21; if all rows fit with firstVisibleItem 0, the check 21 - 1 == 20
        // still allows loading.
        if (totalItemCount > 1
                && (firstVisibleItem > 0 || (totalItemCount - 1) == holder.countCurPage)
                && (firstVisibleItem + visibleItemCount == totalItemCount)) {// 是否滚动至最后一项
            // loadingMore starts true and is cleared by onPostExecute only when more pages remain,
            // so no request runs before the first page arrives, after the last one, or twice at
            // once.
            if (holder.loadingMore == false) {// 判断是否在加载，如果否则继续加载
                holder.loadingMore = true;// 设置加载中状态
                loadMoreResource(holder);// 加载资源下一页
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back on a sub page pops it; on the root it closes the activity.
        if (subContents.size() > 1) { // 如果是二级目录
            if (mControlTaskListener != null && !isInitContent) {
                // Cancels the task of the holder the control listener last pointed at, then slides
                // the page out. While a slide runs, showSubContent ignores the back, so the task
                // stays too.
                mControlTaskListener.onCancelTask();
            }
            showSubContent(false);// 关闭当前二级页面
        } else { // 如果是一级目录
            // On the root page the activity finishes, sliding out to the bottom.
            super.onBackPressed();
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean handled = false;
        if (subContents.size() > 0 && e1 != null && e2 != null) {
            // Counts as horizontal when the rightward travel exceeds the vertical travel; for
            // example dx 120 and dy 30 pass, dx 40 and dy 60 do not.
            boolean horizontal = (e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()));

            // 由左向右滑动
            if (e2.getX() - e1.getX() > flip_min_distance
                    && Math.abs(velocityX) > flip_min_speed && horizontal) {
                onBackPressed();// 手势向右时回退到上层
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Keeps the binder that the subscription callbacks use.
        rssCloudBinder = (RssCloudService.RssCloudBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onAddSubscription(String cataId, IResourceInfo resource) {
        // Channels are subscribed under their own resource type; web apps use type 10 when
        // isWebApp is true and 0 otherwise.
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) resource;
            if (rssCloudBinder != null) {
                rssCloudBinder.addSubscription(cataId, channelInfo.getUuid(), channelInfo.getChannel(),
                        channelInfo.getResourceType());
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo appInfo = (WebAppInfo) resource;
            if (rssCloudBinder != null) {
                rssCloudBinder.addSubscription(cataId, appInfo.getId(), appInfo.getName(),
                        appInfo.isWebApp() ? 10 : 0);
            }
        }
        // The statistics event is recorded even when the binder is not connected yet.
        StatWrapper.onAddSubscribe(mActivity);
    }

    @Override
    public void onDelSubscription(String cataId, IResourceInfo resource) {
        // Stays null unless a subscription was actually deleted, so the cover file is only removed
        // after a service call.
        String coverPath = null;
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) resource;
            if (rssCloudBinder != null && null != channelInfo) {
                // The cover path is derived from the same id that was unsubscribed.
                rssCloudBinder.deleteSubscription(channelInfo.getUuid(), channelInfo.getResourceType());
                coverPath = ResourcePathGenerator.getLocalImagePathById(channelInfo.getUuid());
            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo appInfo = (WebAppInfo) resource;
            if (rssCloudBinder != null && null != appInfo) {
                // The same 10 or 0 type rule as in onAddSubscription is used for web apps here.
                rssCloudBinder.deleteSubscription(appInfo.getId(), appInfo.isWebApp() ? 10 : 0);
                coverPath = ResourcePathGenerator.getLocalImagePathById(appInfo.getId());
            }
        }

        // 删除封面图片
        if (coverPath != null) {
            File f = new File(coverPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatWrapper.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are fed to the detector only on the root page while isOnTop is set; the event
        // always goes on to super, so the lists still receive it.
        if (isOnTop && subContents.size() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Does nothing without a network, apart from the toast shown by noNetwork.
        if (!noNetwork()) {
            SubContentViewHolder holder = getCurHolder();
            // The item comes from the top page's adapter, which is the page whose list was tapped.
            IResourceInfo resource = (IResourceInfo) holder.adapter.getItem(position);
            if (resource instanceof RssCataInfo) {
                RssCataInfo cataInfo = (RssCataInfo) resource;
                // Catalogues of resource type 17 open AddRssActivity for that catalogue instead of
                // pushing a list page.
                if (cataInfo.getResourceType() == 17) {
                    mActivity.startActivity(new Intent(mActivity, AddRssActivity.class)
                            .putExtra("cataId", cataInfo.getCataId()));
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
                } else {
                    // 真正的去加载类目栏目等信息
                    // 显示切换页面
                    SubContentViewHolder subHolder = initSubContent(true);
                    subHolder.cataId = cataInfo.getCataId();// 设置cataId
                    subHolder.adapter.setCataId(cataInfo.getCataId());// 设置cataId
                    subHolder.url = cataInfo.getChildUrl();
                    subHolder.resType = cataInfo.getResourceType();

                    loadResourceData(subHolder);
                    subHolder.tvSubTitle.setText(cataInfo.getCataName());

                    showSubContent(true);
                }
            } else if (resource instanceof RssChannelInfo) {
                gotoChannelContentActivity(holder, position, resource);
            } else if (resource instanceof WebAppInfo) {
            }
        }
    }

    /**
     * 加载资源
     *
     * @param holder
     */
    private void loadResourceData(final SubContentViewHolder holder) {
        // Each call makes a new task and replaces the holder's task, so a reload never reuses an
        // old task.
        ContentCenterResourceLoadTask task = new ContentCenterResourceLoadTask(mActivity);
        holder.task = task;
        task.setCollectionsDao(collectionsDao);

        task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
            @Override
            public void onPreExecute() {
                // Clears the page before the first item of this load arrives.
                holder.adapter.clear();
            }

            @Override
            public void onUpdateProgress(Object obj) {
                // Called once per loaded item.
                resourceOnUpdateProgress(holder, obj);
                //更新进度时，相关资源的消失与显示 在这个方法中做处理
            }

            @Override
            public void onPostExecute(Object obj) {
                notifyDataChanged(holder);
                RssPageInfo pageInfo = (RssPageInfo) obj;
                // Example: totalPage 3 and nowPage 1 clear loadingMore so scrolling can fetch page
                // 2. When nothing more remains, the footer is removed and loadingMore stays true.
                if (pageInfo.getTotalPage() > holder.nowPage) {// 如果还有下一页
                    holder.loadingMore = false;
                } else {
                    holder.lvContent.setFooterDividersEnabled(true);
                    holder.lvContent.removeFooterView(holder.footerView);
                }
                // pbChannelWait is null once the page has been popped.
                if (holder.pbChannelWait != null) {
                    holder.pbChannelWait.setVisibility(View.GONE);
                }
                // onScroll compares this per-page count with the row count to allow loading when
                // the whole first page fits on screen.
                holder.countCurPage = pageInfo.getNumPerPage();


                // The refresh prompt is shown only when the root page ended up empty.
                if (holder.adapter != null && 0 == holder.adapter.getCount() && subContents.size() <= 1) {
                    mRefreshView.setVisibility(View.VISIBLE);
                } else {
                    mRefreshView.setVisibility(View.GONE);
                }

            }
        });
        // Lets showSubContent start this page's first load after the slide-in, and lets
        // onBackPressed cancel it.
        mControlTaskListener = new OnControlTaskListener() {
            @Override
            public void onExecuteTask() {
                holder.task.execute(wrapUrl(holder.url, 1), holder.resType + "");
            }

            @Override
            public void onCancelTask() {
                holder.task.cancel(true);
            }
        };
    }

    /**
     * 加载下一页
     *
     * @param holder
     */
    private void loadMoreResource(final SubContentViewHolder holder) {
        // 显示加载view
        holder.rlWaitMore.setVisibility(View.VISIBLE);

        // 加载下一页内容
        ContentCenterResourceLoadTask moreTask = new ContentCenterResourceLoadTask(mActivity);
        // Kept on the holder apart from `task`, so the first-page task stays unchanged.
        holder.moreTask = moreTask;
        moreTask.setCollectionsDao(collectionsDao);
        // Unlike the first load, this listener does not clear the adapter, so new items are added
        // after the existing ones.
        moreTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {
            @Override
            public void onUpdateProgress(Object obj) {
                resourceOnUpdateProgress(holder, obj);
            }

            @Override
            public void onPostExecute(Object obj) {
                notifyDataChanged(holder);
                RssPageInfo rssPageInfo = (RssPageInfo) obj;
                // When the page just loaded is the last, loadingMore stays true and no further
                // load is started.
                if (rssPageInfo.getTotalPage() > holder.nowPage) {
                    holder.loadingMore = false;
                }
                // rlWaitMore is null if the page was popped while this load ran.
                if (holder.rlWaitMore != null) {
                    holder.rlWaitMore.setVisibility(View.GONE);
                }
                holder.countCurPage = rssPageInfo.getNumPerPage();
            }
        });
        // The counter is advanced before the request, so after page 1 this requests page 2 through
        // wrapUrl.
        holder.nowPage++;
        moreTask.execute(wrapUrl(holder.url, holder.nowPage), holder.resType + "");
    }

    /**
     * Shared loader used to fetch item icons for the local icon cache.
     */
    private SSImageLoader mImageLoader = SSImageLoader.getInstance();

    /**
     * 更新资源
     *
     * @param holder
     * @param obj
     */
    private void resourceOnUpdateProgress(final SubContentViewHolder holder, Object obj) {
        // Every item is added to the page first, and its icon is fetched afterwards if needed.
        IResourceInfo resource = (IResourceInfo) obj;
        holder.adapter.add(resource);
        if (resource instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) resource;
            // Channels without an image URL or uuid get no cached icon, since the uuid names the
            // local file.
            if (channelInfo.getImgUrl() != null && !channelInfo.getImgUrl().equals("")
                    && channelInfo.getUuid() != null && !channelInfo.getUuid().equals("")) {
                String url = WebInterfaces.RSS_BASE_URL + channelInfo.getImgUrl();
                // Types 16 and 17 carry a full image URL; every other channel type gets it
                // appended to the RSS base URL.
                if (channelInfo.getResourceType() == 16
                        || channelInfo.getResourceType() == 17) {
                    url = channelInfo.getImgUrl();
                }
                final String path = ResourcePathGenerator.getLocalIconPathById(channelInfo.getUuid());

                // The icon is downloaded only if the local file is missing, so each icon is
                // fetched once while the file remains on disk.
                if (!TextUtils.isBlank(path) && !(new File(path).exists())) {
                    mImageLoader.loadImage(url, new OnLoadingListener() {
                        @Override
                        public void onStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onFailed(String imageUri, View view, LoadingException loadingException) {
                        }

                        @Override
                        public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                // After saving, the list is refreshed so the row can show the new
                                // icon file.
                                Utils.savePNG(loadedImage, path);
                                notifyDataChanged(holder);
                            }
                        }

                        @Override
                        public void onCancelled(String imageUri, View view) {
                        }
                    });
                }

            }
        } else if (resource instanceof WebAppInfo) {
            WebAppInfo appInfo = (WebAppInfo) resource;
            // Web app icons use the phone icon URL as given, keyed by the app id.
            String url = appInfo.getPhoneIcon();
            final String path = ResourcePathGenerator.getLocalIconPathById(appInfo.getId());
            if (!TextUtils.isBlank(path) && !(new File(path).exists())) {
                mImageLoader.loadImage(url, new OnLoadingListener() {
                    @Override
                    public void onStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onFailed(String imageUri, View view, LoadingException loadingException) {
                    }

                    @Override
                    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Utils.savePNG(loadedImage, path);
                            notifyDataChanged(holder);
                        }
                    }

                    @Override
                    public void onCancelled(String imageUri, View view) {
                    }
                });
            }
        }
    }

    /**
     * 更新内容
     *
     * @param holder
     */
    private void notifyDataChanged(final SubContentViewHolder holder) {
        // Loader and task callbacks may arrive off the UI thread; runOnUiThread runs the refresh
        // at once when already on it and posts it otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 栏目详情
     *
     * @param holder
     * @param position
     * @param resource
     */
    private void gotoChannelContentActivity(SubContentViewHolder holder, int position, IResourceInfo resource) {
        RssChannelInfo channelInfo = (RssChannelInfo) resource;
        Intent intent = new Intent(mActivity, RssChannelContentActivity.class);
        // The channel and its list position are sent along so the result can be matched back to
        // the row in onActivityResult.
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("from", "contentCenter");
        intent.putExtra("position", position);
        intent.putExtra("cataId", holder.cataId);
        // Uses the activity's own startActivityForResult so the result comes back to
        // onActivityResult with CHANNEL_REQUEST_CODE.
        startActivityForResult(intent, CHANNEL_REQUEST_CODE);
        mActivity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.scale_out_left);
    }

    /**
     * Per-page state shared by the load tasks, scroll paging, and the push and pop logic.
     */
    private class SubContentViewHolder {
        ContentCenterResourceLoadTask task;
        ContentCenterResourceLoadTask moreTask;
        String url;// 栏目地址（同时是子级页面的URL）
        int resType;// 资源类型
        String cataId;// 目录ID
        boolean isCanceled = false;// 是否取消

        /**
         * Last page requested; loadMoreResource raises it before each request.
         */
        int nowPage = 1;// 默认是第一页
        int countCurPage;// 每页条数

        TextView tvSubTitle;

        ContentCenterResourceAdapterZS adapter;
        ListView lvContent;
        /**
         * Starts true so onScroll cannot load more before the first page's onPostExecute reports
         * that more pages remain.
         */
        boolean loadingMore = true;
        View footerView; // list自动加载布局底部更多
        RelativeLayout rlWaitMore;
        View pbChannelWait;
        /**
         * 标题栏主页按钮
         */
        ImageView ivHome2;
        /**
         * 回退图片
         */
        ImageView ivBack;
    }


}
