/*
 * Starts the app through its launch screen and checks the home screen built from stub data. It
 * covers the banner pager and its dot row, the six event cards and their price, date and badge
 * rules, and the language popup that recreates home in English, a choice that survives restarts.
 * It also checks the H5 URL each tap hands to the web container. launchHome keeps the
 * ActivityController in the home field so that, after a language change, the recreated activity
 * can be fetched from it.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Main.adapter.HomeBannerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubBackend backend;
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Sets both of the stub's latest-version values to "1.0.0" before the launch screen asks
        // for them.
        backend.setLatestVersion("1.0.0", "1.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** Starts the app as a user does: launch screen, version reply, then home filled from the stub. */
    private HomeActivity launchHome() {
        final FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        TestSupport.await(() -> {
            // Each poll advances the main looper by a second, so the launch screen's delayed steps
            // run until it finishes itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return first.isFinishing();
        });
        // The launch screen only records the home intent, so the test builds HomeActivity from
        // that same intent, keeping its extras.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        TestSupport.topActivity(HomeActivity.class);
        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        return loaded(home.get());
    }

    private static HomeActivity loaded(HomeActivity activity) {
        final RecyclerView list = activity.findViewById(R.id.home_rv);
        final LinearLayout dots = activity.findViewById(R.id.banner_dot_ll);
        // Home counts as loaded once the card list and the dot row both have children, since both
        // are filled from stub replies.
        TestSupport.await(() -> list.getChildCount() > 0 && dots.getChildCount() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View card(HomeActivity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.home_rv)).getChildAt(index);
    }

    /** The badge drawn on a card, or 0 when hidden. */
    private static int badge(View card) {
        ImageView badge = card.findViewById(R.id.item_type_iv);
        // getCreatedFromResId gives the resource id the badge drawable was loaded from, so it can
        // be compared with R.mipmap ids; a hidden badge reports 0.
        return badge.getVisibility() != View.VISIBLE ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    /** The URL the screen asked the web container to open, checking the container loads it. */
    private static String opened(HomeActivity activity) {
        NativeWebViewActivity web = TestSupport.openNext(activity, NativeWebViewActivity.class);
        // Opening the container checks that it was started, and the URL is read back from its web
        // view.
        return shadowOf(web.webview).getLastLoadedUrl();
    }

    @Test
    public void homeShowsBannersEventsAndRefreshesTheStoredUser() {
        StubBackend.User user = backend.addUser("13910000001", "abc123", "新昵称");
        // The stored user starts with an old name; home fetches the user again and the stored name
        // becomes the stub's.
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"" + user.userId + "\",\"userName\":\"旧昵称\"}", UserBean.class));
        final HomeActivity activity = launchHome();
        TestSupport.await(() -> "新昵称".equals(MyApplication.getUserinfo().getUserName()));

        final ViewPager pager = activity.findViewById(R.id.banner_vp);
        LinearLayout dots = activity.findViewById(R.id.banner_dot_ll);
        assertEquals(3, dots.getChildCount());
        // The pager advances by itself, so the test waits for it to leave page 0.
        TestSupport.await(() -> pager.getCurrentItem() > 0);
        int selected = activity.getResources().getColor(R.color.system_color);
        for (int i = 0; i < 3; i++) {
            int color = ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
            // Page indexes keep growing past the three banners, so dot i is coloured only when it
            // equals the current item mod 3. For example, item 4 lights dot 1.
            assertEquals(i == pager.getCurrentItem() % 3, color == selected);
        }
        // the adapter lets go of the pages the pager drops
        for (int i = 0; i < 10; i++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        }
        // After ten forward moves, the adapter's views list must hold exactly the pages the pager
        // still has as children.
        assertEquals(pager.getChildCount(), ((List<?>) ReflectionHelpers.getField(pager.getAdapter(), "views")).size());

        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.home_rv)).getAdapter().getItemCount());
        View first = card(activity, 0);
        assertEquals("长宁民乐专场音乐会", text(first, R.id.item_home_name_tv));
        assertEquals("长宁文化艺术中心 大剧场", text(first, R.id.item_home_address_tv));
        // A one-day event shows its date followed by two spaces; a multi-day one shows both dates
        // around 至, as on card 1.
        assertEquals("2025-06-01  ", text(first, R.id.item_home_time_tv));
        assertEquals("音乐", text(first, R.id.item_home_tag1_tv));
        assertEquals("免费", text(first, R.id.home_tv_free_));
        assertEquals(R.mipmap.icon_ding, badge(first));
    }

    @Test
    public void eventCardsFollowThePriceCompletedAndBadgeRules() {
        HomeActivity activity = launchHome();
        View soldOut = card(activity, 1);
        assertEquals("2025-06-03 至 2025-06-10", text(soldOut, R.id.item_home_time_tv));
        assertEquals("已约满", text(soldOut, R.id.home_tv_free_));
        View discount = card(activity, 2);
        assertEquals("¥60", text(discount, R.id.home_tv_free_));
        assertEquals(R.mipmap.icon_miao, badge(discount));
        // Card 3 has no badge at all.
        assertEquals(0, badge(card(activity, 3)));
        // Card 4 is priced in points rather than money.
        assertEquals("200积分", text(card(activity, 4), R.id.home_tv_free_));
        View paid = card(activity, 5);
        assertEquals("¥180", text(paid, R.id.home_tv_free_));
        assertEquals(R.mipmap.icon_ding, badge(paid));
    }

    @Test
    public void languagePopupRecreatesHomeInEnglishAndTheChoiceSurvivesARestart() {
        HomeActivity chinese = launchHome();
        assertEquals("中文", text(chinese.getWindow().getDecorView(), R.id.home_language_tv));
        assertEquals("更多", text(chinese.getWindow().getDecorView(), R.id.home_more_tv));

        chinese.findViewById(R.id.home_language_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.language_en_tv).performClick();
        // Choosing English recreates home, and the controller's get() then returns the new
        // instance, so the test waits until it differs from the old one.
        TestSupport.await(() -> home.get() != chinese);
        HomeActivity english = loaded(home.get());
        // The choice is stored under language_type as "en".
        assertEquals("en", MyApplication.sharepref.getString("language_type", null));
        assertEquals("EN", text(english.getWindow().getDecorView(), R.id.home_language_tv));
        assertEquals("More", text(english.getWindow().getDecorView(), R.id.home_more_tv));
        // In English the layout swaps: the English tag row is shown and the tab banner is hidden.
        assertEquals(View.VISIBLE, english.findViewById(R.id.home_en_tag_layout).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.home_tab_banner_view).getVisibility());
        View first = card(english, 0);
        // The English free label is read from home_tv_free, a different view from the
        // home_tv_free_ used in Chinese.
        assertEquals("Free", text(first, R.id.home_tv_free));
        assertEquals("Music", text(first, R.id.item_home_tag1_tv));
        assertEquals("2025-06-01  ", text(first, R.id.item_home_time_tv));
        // English cards use their own badge images, both for reserve and for the discount card.
        assertEquals(R.mipmap.icon_reserve, badge(first));
        assertEquals(R.mipmap.icon_seckill, badge(card(english, 2)));
        english.findViewById(R.id.home_ad_iv).performClick();
        // The ad opens the same path, but under the English H5 base.
        assertEquals(GlobalConsts.H5_EN_IP + "/belt/list.html", opened(english));

        // A restart on a Chinese device: the stored choice is applied again by the launch screen.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        HomeActivity restarted = launchHome();
        assertEquals("EN", text(restarted.getWindow().getDecorView(), R.id.home_language_tv));
        assertEquals("More", text(restarted.getWindow().getDecorView(), R.id.home_more_tv));
    }

    @Test
    public void shortcutsBannersAndCardsOpenTheirH5Pages() {
        HomeActivity activity = launchHome();
        activity.findViewById(R.id.home_me_cr).performClick();
        // The shortcut and the ad open pages under the Chinese H5 base.
        assertEquals(GlobalConsts.H5_CN_IP + "/user/index.html", opened(activity));
        activity.findViewById(R.id.home_ad_iv).performClick();
        assertEquals(GlobalConsts.H5_CN_IP + "/belt/list.html", opened(activity));

        // Only three banners are kept, so page 3 shows the first one again; the third has no link.
        ViewPager pager = activity.findViewById(R.id.banner_vp);
        HomeBannerAdapter banners = (HomeBannerAdapter) pager.getAdapter();
        // Page 3 maps to banner 3 mod 3 = 0, so it opens the first banner's link, which is under
        // GlobalConsts.IP.
        pager.setCurrentItem(3, false);
        banners.getPrimaryItem().findViewById(R.id.firstguide_item_iv).performClick();
        assertEquals(GlobalConsts.IP + "h5/cn/activity/list.html", opened(activity));
        pager.setCurrentItem(2, false);
        banners.getPrimaryItem().findViewById(R.id.firstguide_item_iv).performClick();
        // Page 2 is the third banner, which has no link, so tapping it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        card(activity, 0).performClick();
        // A card opens the detail page with its event's activityId in the query.
        assertEquals(GlobalConsts.H5_CN_IP + "/activity/detail.html?activityId=E1001", opened(activity));
    }
}
