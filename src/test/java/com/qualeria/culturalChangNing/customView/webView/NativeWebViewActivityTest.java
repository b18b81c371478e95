/*
 * Robolectric tests that open NativeWebViewActivity the way the app does and check how its
 * WebViewClient handles links. App-scheme links open native screens, with their query parameters
 * passed on as extras. A tel: link waits for a confirmation dialog before calling. Login, a new
 * comment, logout or a picked address each feed back into the page on resume or return. setUp
 * clears the static preference, address and comment state, so every test starts with no user and
 * nothing pending. Each test opens the page with container, follows a link with follow, pops the
 * resulting intent with started, and reads the WebView shadow through web.
 */
package com.qualeria.culturalChangNing.customView.webView;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.API.JumpMethod;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.entity.ShareInfoBean;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Comment.ReleaseCommentActivity;
import com.qualeria.culturalChangNing.mvc.view.Main.ShareActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressListActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeWebViewActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private Application app;

    @Before
    public void setUp() {
        // The return value is not kept here; the login test below reaches the stub through the
        // static TestSupport.backend field instead.
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // These values are static and outlive a single test. A leftover addressJson would make
        // onResume evaluate receiveAddress, and a leftover true comment flag would make it reload,
        // which would throw off the counts the tests assert.
        MyApplication.clearPref();
        MyApplication.staticBean.addressJson = null;
        StaticBean.isNeedUpdata_comment = false;
    }

    /** Opens the container the way the app does, through JumpMethod. */
    private ActivityController<NativeWebViewActivity> container(String url) {
        // The plain caller activity exists only to receive the intent that JumpMethod builds. The
        // container is then built from that exact intent, so it sees the same extras the app would
        // give it.
        Activity caller = Robolectric.setupActivity(Activity.class);
        JumpMethod.jumpWebView(caller, url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TestSupport.topActivity(NativeWebViewActivity.class);
        ActivityController<NativeWebViewActivity> controller =
                Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup();
        // Every test therefore begins on a known page, and later getLastLoadedUrl checks compare
        // against this starting URL.
        assertEquals(url, web(controller.get()).getLastLoadedUrl());
        return controller;
    }

    private static ShadowWebView web(NativeWebViewActivity activity) {
        return shadowOf(activity.webview);
    }

    /** What the page does when a link is followed. */
    private static boolean follow(NativeWebViewActivity activity, String url) {
        // Returns true when the client claims the link (it opens a screen, shows a dialog or
        // ignores the link). Returns false when the WebView should load the link itself, as the
        // plain H5 order URL does below.
        return web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webview, url);
    }

    private static Intent started(NativeWebViewActivity activity, Class<?> type) {
        // Popping the next started intent consumes it. Each link's screen must therefore be
        // checked right after that link is followed, before the next one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void appLinksOpenTheirScreensWithTheirExtras() {
        NativeWebViewActivity web = container(GlobalConsts.H5_CN_IP + "eventDetail?activityId=1").get();
        String back = GlobalConsts.H5_CN_IP + "order?id=3";

        // The url and originUrl values carry their own query, "?id=3", so they are Uri-encoded.
        // The assertions show the container decodes them and passes all four values on as String
        // extras.
        assertTrue(follow(web, "ykqnl.com://login?url=" + Uri.encode(back)
                + "&originType=5&originUrl=" + Uri.encode(back) + "&closeIfNotLogin=1"));
        Intent login = started(web, LoginPswActivity.class);
        assertEquals(back, login.getStringExtra("url"));
        assertEquals("5", login.getStringExtra("originType"));
        assertEquals(back, login.getStringExtra("originUrl"));
        assertEquals("1", login.getStringExtra("closeIfNotLogin"));

        // The title contains a space and non-ASCII text, which must round-trip through encoding
        // into the ShareInfoBean unchanged.
        assertTrue(follow(web, "ykqnl.com://share?title=" + Uri.encode("长宁 活动") + "&desc=d&link="
                + Uri.encode(back) + "&imageUri=" + Uri.encode("http://x/a.png") + "&addIntegral=1"));
        ShareInfoBean bean = (ShareInfoBean) started(web, ShareActivity.class).getSerializableExtra("bean");
        assertEquals("长宁 活动", bean.getTitle());
        assertEquals("d", bean.getDesc());
        assertEquals(back, bean.getLink());
        assertEquals("http://x/a.png", bean.getImageUri());
        assertEquals("1", bean.getAddIntegral());

        assertTrue(follow(web, "ykqnl.com://comment?type=2&id=88"));
        Intent comment = started(web, ReleaseCommentActivity.class);
        // type arrives as an int extra while id stays a String: "type=2&id=88" becomes getIntExtra
        // 2 and getStringExtra "88".
        assertEquals(2, comment.getIntExtra("type", -1));
        assertEquals("88", comment.getStringExtra("id"));

        assertTrue(follow(web, "ykqnl.com://address?id=7&type=1"));
        Intent address = started(web, ReciverAddressListActivity.class);
        assertEquals("7", address.getStringExtra("id"));
        assertEquals(1, address.getIntExtra("type", -1));
        // Without parameters the list still opens in pick mode, for the page (type 0).
        assertTrue(follow(web, "ykqnl.com://address"));
        address = started(web, ReciverAddressListActivity.class);
        // Even a bare link adds an "id" extra. getIntExtra returns 0 rather than the -1 fallback,
        // so an explicit type of 0 is set.
        assertTrue(address.hasExtra("id"));
        assertEquals(0, address.getIntExtra("type", -1));

        assertTrue(follow(web, "ykqnl.com://setting"));
        started(web, SettingActivity.class);

        // Map links are claimed and open nothing; ordinary pages load in the container.
        assertTrue(follow(web, "ykqnl.com://tomap?lat=31.2&lng=121.4"));
        assertFalse(follow(web, back));
        // A null result proves that neither the map link nor the plain page started a screen,
        // because every earlier intent was already popped by started.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void telLinkAsksBeforeCalling() {
        NativeWebViewActivity web = container(GlobalConsts.H5_CN_IP + "venue").get();
        assertTrue(follow(web, "tel:021-62510000"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("021-62510000",
                ((TextView) dialog.findViewById(R.id.dialog_custom_message_tv)).getText().toString());
        // The tel link is claimed but starts nothing until the user confirms in the dialog.
        assertNull(shadowOf(web).getNextStartedActivity());

        // Confirming starts ACTION_VIEW with the unchanged tel: data and dismisses the dialog.
        dialog.findViewById(R.id.dialog_custom_positive_tv).performClick();
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:021-62510000", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginFromTheContainerReloadsIt() {
        TestSupport.backend.addUser("13950000001", "web123", "web1");
        ActivityController<NativeWebViewActivity> controller = container(GlobalConsts.H5_CN_IP + "mine");
        NativeWebViewActivity web = controller.get();
        follow(web, "ykqnl.com://login");
        LoginPswActivity login = TestSupport.openNext(web, LoginPswActivity.class);
        ((EditText) login.findViewById(R.id.et1)).setText("13950000001");
        ((EditText) login.findViewById(R.id.et2)).setText("web123");
        TestSupport.tap(login.findViewById(R.id.tocommit_rv));
        TestSupport.await(login::isFinishing);

        assertEquals("13950000001", MyApplication.getUserinfo().getUserMobileNo());
        // One reload has already happened by the time login finishes, before the container
        // resumes.
        assertEquals(1, web(web).getReloadInvocations());
        // "hasLogin" marks the page stale; coming back to it reloads it once.
        controller.pause().resume();
        assertEquals(2, web(web).getReloadInvocations());
        controller.pause().resume();
        // A second pause and resume adds no reload, so the stale mark is cleared after its single
        // use.
        assertEquals(2, web(web).getReloadInvocations());
    }

    @Test
    public void leavingLoginReloadsOrClosesTheContainer() {
        NativeWebViewActivity web = container(GlobalConsts.H5_CN_IP + "mine").get();
        follow(web, "ykqnl.com://login");
        // Leaving login without signing in reloads the page once and keeps the container open.
        TestSupport.tap(TestSupport.openNext(web, LoginPswActivity.class).backRv);
        assertEquals(1, web(web).getReloadInvocations());
        assertFalse(web.isFinishing());

        // With closeIfNotLogin=1 the same back tap finishes the container instead, and the reload
        // count stays at 1.
        follow(web, "ykqnl.com://login?closeIfNotLogin=1");
        TestSupport.tap(TestSupport.openNext(web, LoginPswActivity.class).backRv);
        assertEquals(1, web(web).getReloadInvocations());
        assertTrue(web.isFinishing());
    }

    @Test
    public void resumeHandsBackTheAddressAndReloadsAfterACommentOrLogout() {
        ActivityController<NativeWebViewActivity> controller = container(GlobalConsts.H5_EN_IP + "order");
        NativeWebViewActivity web = controller.get();
        // The JSON is written through the instance reference, but the assertion below reads it
        // through the static field, so both name the same value.
        MyApplication.staticBean.addressJson = "{\"addressId\":\"5\"}";
        controller.pause().resume();
        // On resume the JSON is passed verbatim as the argument of receiveAddress. The field is
        // then set to null so the address is delivered only once, and no reload happens.
        assertEquals("receiveAddress({\"addressId\":\"5\"})", web(web).getLastEvaluatedJavascript());
        assertNull(StaticBean.addressJson);
        assertEquals(0, web(web).getReloadInvocations());

        StaticBean.isNeedUpdata_comment = true;
        controller.pause().resume();
        assertEquals(1, web(web).getReloadInvocations());
        // The comment flag causes exactly one reload and is reset, so a later resume does not
        // reload again on its account.
        assertFalse(StaticBean.isNeedUpdata_comment);

        app.sendBroadcast(new Intent("hasQuit"));
        // The broadcast is only delivered when the main looper runs. Without idle() the receiver
        // would not yet have marked the page, and the resume below would not reload.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(2, web(web).getReloadInvocations());
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        NativeWebViewActivity web = container(GlobalConsts.H5_CN_IP + "list").get();
        // While the page has history, back steps through it with goBack and leaves the activity
        // open.
        web(web).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, web(web).getGoBackInvocations());
        assertFalse(web.isFinishing());

        web(web).setCanGoBack(false);
        // With no history left, the on-screen back control finishes the activity, and the goBack
        // count stays at 1.
        TestSupport.tap(web.backRv);
        assertEquals(1, web(web).getGoBackInvocations());
        assertTrue(web.isFinishing());
    }
}
