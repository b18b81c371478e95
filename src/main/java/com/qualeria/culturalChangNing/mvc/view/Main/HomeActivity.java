/*
 * Builds the home screen from three network requests: a top banner carousel, a list of events, and
 * a refresh of the logged-in user's details. The base class's requestNetWorkData sends each
 * request, and the results come back through loadDataSuccess, which picks a handler by model tag.
 * The banner result fills mTopBanners and its row of dots, then starts a timer that advances the
 * pager every five seconds on the UI thread. pageIndex is shared between the refresh and load-more
 * listeners and the event handlers, and it decides whether results replace or extend mEventList.
 * Choosing a different language saves it to shared preferences and recreates the activity.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualeria.culturalChangNing.API.JumpMethod;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.BaseMvcActivity;
import com.qualeria.culturalChangNing.customView.popupWindow.LanguagePopupWindow;
import com.qualeria.culturalChangNing.entity.EventDetailBean;
import com.qualeria.culturalChangNing.entity.HomeBannerBean;
import com.qualeria.culturalChangNing.entity.ListPageBean;
import com.qualeria.culturalChangNing.entity.ResultBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.model.Me.UserDetailModel;
import com.qualeria.culturalChangNing.mvc.model.main.HomeBannerModel;
import com.qualeria.culturalChangNing.mvc.model.main.HomeEventModel;
import com.qualeria.culturalChangNing.mvc.view.Main.adapter.HomeAdapter;
import com.qualeria.culturalChangNing.mvc.view.Main.adapter.HomeBannerAdapter;
import com.qualeria.culturalChangNing.util.DisplayUtil;
import com.qualeria.culturalChangNing.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseMvcActivity {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Created in initialized and used in onResume, so its request is only sent after initialized
     * has run.
     */
    private UserDetailModel mUserDetailModel;

    private ViewPager mBannerVp;
    private LinearLayout mBannerDotLayout;
    private HomeBannerModel mHomeBannerModel;
    private HomeBannerAdapter mBannerAdapter;
    /**
     * Holds at most three banners, the first three the server returned. The same list is shared
     * with mBannerAdapter, and its size also sets how many dots there are.
     */
    private ArrayList<HomeBannerBean> mTopBanners;

    private TextView mTvLanguage;
    private LinearLayout mTagEnLayout;
    private LinearLayout mTagBannerDotLayout;

    private ImageView mIvAd;
    private RecyclerView mRecyclerView;
    private ArrayList<EventDetailBean> mEventList;
    private HomeEventModel mHomeEventModel;
    private HomeAdapter mAdapter;
    private ExitReceiver mExitReceiver;

    /**
     * Stays null until autoPlayBanner starts it, so a second banner result does not start a second
     * timer. It is cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Index of the dot that is currently highlighted, so the next page change can reset that dot
     * to the normal drawable.
     */
    private int oldPagerPosition = 0;
    private int oldTagPagerPosition = 0;//标签
    /**
     * Zero-based page of the event list. Zero means the next result replaces the list and ends a
     * refresh. Any higher value appends to the list and ends a load-more.
     */
    private int pageIndex = 0;
    private RelativeLayout mBannerView;
    private LinearLayout mTabBannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }


    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mBannerVp = (ViewPager) findViewById(R.id.banner_vp);
        mBannerView = (RelativeLayout) findViewById(R.id.banner_view);
        mBannerDotLayout = (LinearLayout) findViewById(R.id.banner_dot_ll);
        mIvAd = (ImageView) findViewById(R.id.home_ad_iv);
        mRecyclerView = (RecyclerView) findViewById(R.id.home_rv);
        mTvLanguage = (TextView) findViewById(R.id.home_language_tv);
        mTagEnLayout = (LinearLayout) findViewById(R.id.home_en_tag_layout);
        mTabBannerView = (LinearLayout) findViewById(R.id.home_tab_banner_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Both gestures are turned off here, so the refresh and load-more listeners set in
        // setListeners only run if these flags are enabled again.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = DisplayUtil.getWidth(this);
        // Gives the banner a 23:9 shape based on the screen width minus 30dp. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 90) * 9 / 23 = 387px, because integer
        // division drops the fraction.
        params.height = (params.width - DisplayUtil.dip2px(this, 30)) * 9 / 23;
        mBannerVp.setLayoutParams(params);
    }

    @Override
    protected void initialized() {

        mExitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter("exit_homeActivity");
        // Lets another screen close this one by broadcasting "exit_homeActivity". The matching
        // unregisterReceiver is in onDestroy.
        registerReceiver(mExitReceiver, filter);
        mUserDetailModel = new UserDetailModel();
        mHomeBannerModel = new HomeBannerModel();
        mHomeEventModel = new HomeEventModel();

        // The adapters get the same list objects that setBannerList and setEventList later fill.
        mTopBanners = new ArrayList<HomeBannerBean>();
        mBannerAdapter = new HomeBannerAdapter(this, mTopBanners);
        mBannerVp.setAdapter(mBannerAdapter);

        mEventList = new ArrayList<>();
        mAdapter = new HomeAdapter(this, mEventList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 5)));
        mRecyclerView.setAdapter(mAdapter);
        // Passing true applies the saved language to the views without recreating the activity.
        // Passing false here would recreate the activity on every launch.
        setLanguageType(true);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed because getUserId is called on the stored user info. The response
        // is saved with putPref in loadDataSuccess.
        if (MyApplication.islogin() && MyApplication.getUserinfo() != null) {
            /**
             * 刷新用户信息
             */
            requestNetWorkData(mUserDetailModel.post(MyApplication.getUserinfo().getUserId(), ""), mUserDetailModel.TAG);
        }
    }


    /**
     * Requests the banners and the first event page together. The two responses can arrive in
     * either order because each has its own tag.
     */
    private void getData() {

        requestNetWorkData(mHomeBannerModel.post("A", "2"), mHomeBannerModel.TAG);
        getEventList();
    }

    private void getEventList() {
        // Sends the current pageIndex, so callers must set pageIndex before calling this method.
        requestNetWorkData(mHomeEventModel.post("", "", 1, pageIndex, 6), mHomeEventModel.TAG);
    }

    private void setBannerList(ListPageBean<HomeBannerBean> userBeanListPageBean) {
        ArrayList<HomeBannerBean> bannerBeans = userBeanListPageBean.getData();

        // A null or empty result returns early, so the banners and dots already on screen stay as
        // they were.
        if (bannerBeans != null && bannerBeans.size() > 0) {
            mTopBanners.clear();
            /***首页顶部只显示3个
             * *********************/
            int size = bannerBeans.size();
            // For example, five banners from the server keep only the first three, while two
            // banners are both kept.
            if (size > 3) {
                for (int i = 0; i < 3; i++) {
                    mTopBanners.add(bannerBeans.get(i));
                }
            } else {
                mTopBanners.addAll(bannerBeans);
            }
            // Rebuilds the dots from scratch so there is exactly one dot per banner after each
            // result.
            mBannerDotLayout.removeAllViews();

            for (int i = 0; i < mTopBanners.size(); i++) {
                addBannerDot();
            }
            mBannerAdapter.setList(mTopBanners);
            // Only starts the carousel the first time this runs, because autoPlayBanner checks
            // that the timer is still null.
            autoPlayBanner();
        }
    }

    private void setEventList(ListPageBean<EventDetailBean> listPageBean) {

        ArrayList<EventDetailBean> eventList = listPageBean.getData();

        // An empty page adds nothing and clears nothing, so a load-more past the last page leaves
        // the list unchanged.
        if (null != eventList && eventList.size() > 0) {

            // A refresh resets pageIndex to 0, so it replaces old events instead of appending
            // duplicates of them.
            if (pageIndex == 0) {
                mEventList.clear();
            }
            mEventList.addAll(eventList);
            mAdapter.setList(mEventList);
        }
    }

    /**
     * 切换语言
     *
     * @param isCreate 是否为首次创建，为 false 时切换语言并重建页面
     */
    @SuppressLint("ResourceAsColor")
    private void setLanguageType(boolean isCreate) {
        // Any saved value other than "cn", including an unknown one, goes to the English branch.
        if (MyApplication.sharepref.getString("language_type", "cn").equals("cn")) {
            mTvLanguage.setText("\u4e2d\u6587");
            mTagEnLayout.setVisibility(View.GONE);
            mTabBannerView.setVisibility(View.VISIBLE);
            mIvAd.setImageResource(R.mipmap.icon_home_banner_map);
            mIvAd.setBackgroundResource(R.color.google_white);
            // When the user switches language, the locale is changed and the activity is
            // recreated. The new instance calls this method with true, so it does not recreate
            // again.
            if (!isCreate) {
                changeAppLanguage(Locale.SIMPLIFIED_CHINESE);
                this.recreate();
            }
        } else {
            mIvAd.setImageResource(R.mipmap.icon_home_banner_map_en);
            mIvAd.setBackgroundResource(android.R.color.transparent);
            mTvLanguage.setText("EN");
            mTagEnLayout.setVisibility(View.VISIBLE);
            mTabBannerView.setVisibility(View.GONE);

            if (!isCreate) {
                changeAppLanguage(Locale.US);
                this.recreate();
            }
        }

    }

    /**
     * 定时轮播图片，需要在主线程里面修改 UI
     */
    private void autoPlayBanner() {
        // Needs at least two banners, because with one banner there is nothing to rotate to.
        if (timer == null && mTopBanners.size() > 1) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            int bannerCurIndex = mBannerVp.getCurrentItem();
                            // Moves forward one page. onPageSelected then turns the new position
                            // into a dot index with a modulo.
                            mBannerVp.setCurrentItem(bannerCurIndex + 1);
                        }
                    });
                }
            };
            // Runs at once and then every 5000 ms until onDestroy cancels it.
            timer.schedule(timerTask, 0L, 5000L);
        }
    }

    private void addBannerDot() {
        View dot = new View(this);
        dot.setBackground(getResources().getDrawable(R.drawable.sh_home_banner_dot_n));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 3));
        // setMargins takes pixels, so this spacing does not scale with density the way the
        // dp-sized dot does.
        params.setMargins(5, 0, 5, 0);
        dot.setLayoutParams(params);
        mBannerDotLayout.addView(dot);
    }

    /**
     * Changes the background of the dot at index in mBannerDotLayout.
     */
    private void setBannerDotColor(int index, Drawable normalDrawable) {
        View dot = mBannerDotLayout.getChildAt(index);
        // The null check skips an index that has no dot, which can happen while the dots are being
        // rebuilt.
        if (null != dot) {
            dot.setBackground(normalDrawable);
        }
    }


    @Override
    protected void setListeners() {
        mTvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguagePopupWindow.getInstance(HomeActivity.this).setLanguageInterface(new LanguagePopupWindow.LanguageInterface() {
                    @Override
                    public void onLanguage(String type) {
                        // Only saves and recreates when the choice is different from the saved
                        // one, so picking the current language does nothing.
                        if (!MyApplication.sharepref.getString("language_type", "cn").equals(type)) {
                            // commit writes the value synchronously, so setLanguageType reads the
                            // new value on the next line.
                            MyApplication.sharepref.edit().putString("language_type", type).commit();
                            setLanguageType(false);
                        }
                    }
                }).show(mTvLanguage);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the page before reloading, so setEventList and loadDataSuccess treat the
                // result as a fresh first page.
                pageIndex = 0;
                getData();

            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request, so the response appends to the list
                // and ends the load-more animation.
                pageIndex = pageIndex + 1;
                getEventList();
            }
        });

        mBannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Maps the pager position to a dot index. For example, with three banners,
                // position 4 gives dot 1.
                int pagePosition = position % mTopBanners.size();
                if (oldPagerPosition != pagePosition) {
                    // Resets the old dot only when it is a different dot, so the new highlight
                    // below is never overwritten.
                    setBannerDotColor(oldPagerPosition, getResources().getDrawable(R.drawable.sh_home_banner_dot_n));
                }
                setBannerDotColor(pagePosition, getResources().getDrawable(R.drawable.sh_home_banner_dot_p));
                oldPagerPosition = pagePosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.home_me_cr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these handlers opens a web page at the base H5 URL plus a fixed path.
                // Some views share the same destination.
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/user/index.html");
            }
        });

        findViewById(R.id.home_activity_cr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/activity/list.html");
            }
        });

        findViewById(R.id.home_video_cr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/video/list.html");
            }
        });

        mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/belt/list.html");
            }
        });

        findViewById(R.id.home_brand_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/brand/index.html");
            }
        });

        findViewById(R.id.home_brand_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/brand/index.html");
            }
        });

        findViewById(R.id.home_csj_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/csj/index.html");
            }
        });
        findViewById(R.id.home_company_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/company/list.html");
            }
        });
        findViewById(R.id.home_volunteer_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/volunteer/list.html");
            }
        });
        findViewById(R.id.home_volunteer_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/volunteer/list.html");
            }
        });
        findViewById(R.id.home_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpMethod.jumpWebView(HomeActivity.this, getH5_Url() + "/activity/list.html");
            }
        });
    }


    @Override
    public void loadDataSuccess(Object data, String tag) {

        // Handlers are chosen by comparing the tag, so each model's TAG must be different from the
        // others.
        if (mHomeBannerModel.TAG.equals(tag)) {
            ListPageBean<HomeBannerBean> userBeanListPageBean = (ListPageBean<HomeBannerBean>) data;
            if ("200".equals(userBeanListPageBean.getStatus())) {
                setBannerList(userBeanListPageBean);
            }
        }

        if (mHomeEventModel.TAG.equals(tag)) {

            // Stops the matching animation before the status check, so the indicator stops even
            // when the server returns a non-200 status.
            if (pageIndex == 0) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }

            ListPageBean<EventDetailBean> listPageBean = (ListPageBean<EventDetailBean>) data;
            if ("200".equals(listPageBean.getStatus())) {
                setEventList(listPageBean);
            }
        }

        // Saves the refreshed user only when the status is "200" and the data is not null, so the
        // details stored earlier are kept otherwise.
        if (tag.equals(mUserDetailModel.TAG)) {
            ResultBean<UserBean> resultBean = (ResultBean<UserBean>) data;
            if ("200".equals(resultBean.getStatus())) {
                if (resultBean.getData() != null) {
                    MyApplication.putPref(resultBean.getData());
                }
            }
        }
    }

    /**
     * 广播接收者，收到退出广播后关闭首页
     */
    public class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Closes the activity that created this receiver, because it is an inner class of
            // HomeActivity.
            HomeActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel so the timer thread no longer posts page changes to a destroyed
        // activity. This also runs before a language recreate.
        if (timer != null) {
            timer.cancel();
        }
        // Unregisters the receiver from initialized, so a recreated instance can register its own
        // receiver without leaving the old one registered.
        if (mExitReceiver != null) {
            unregisterReceiver(mExitReceiver);
        }
    }


}
