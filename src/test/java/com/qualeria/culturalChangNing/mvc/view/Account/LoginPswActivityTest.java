/*
 * Tests LoginPswActivity against the stub backend and ShareSDK. It covers password login started
 * from a page link, the order of field checks, and WeChat login both without and with a signed-in
 * platform. setUp resets ShareSDK, so each test starts with no WeChat sign-in, and nulls
 * NativeWebViewActivity.instance so a container from an earlier test is not reused. The helpers
 * open a container on the "mine" page, follow a login link from it, and scan broadcasts for
 * "hasLogin".
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.Intent;
import android.widget.EditText;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import backend.StubBackend;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginPswActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        ShareSDK.reset();
        NativeWebViewActivity.instance = null;
    }

    private static LoginPswActivity loginFromWebPage(NativeWebViewActivity web, String link) {
        // Following the link through the container's own client matters: it is what gives the
        // login screen the url and originType values it acts on.
        shadowOf(web.webview).getWebViewClient().shouldOverrideUrlLoading(web.webview, link);
        return TestSupport.openNext(web, LoginPswActivity.class);
    }

    private static NativeWebViewActivity webContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1/h5/cn/mine");
        return TestSupport.open(NativeWebViewActivity.class, intent);
    }

    private static boolean hasLoginSent() {
        // This scans every broadcast sent during the test, so it only shows that "hasLogin" went
        // out at least once.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "hasLogin".equals(i.getAction()));
    }

    @Test
    public void passwordLoginFromWebPageSendsItToItsUrl() throws Exception {
        String mobile = "13940002001";
        StubBackend.User user = backend.addUser(mobile, "abc123", "Ann");
        // The cached account is written before the screen opens so that it prefills the mobile
        // field, which the next assertion checks.
        MyApplication.sharepref.edit().putString("CacheAccount", mobile).commit();
        NativeWebViewActivity web = webContainer();
        String target = "http://127.0.0.1/h5/cn/order?id=7";
        // The target carries its own query, "?id=7", so it is URL-encoded. After login the
        // container loads it exactly as given.
        LoginPswActivity a = loginFromWebPage(web, "ykqnl.com://login?url=" + URLEncoder.encode(target, "UTF-8"));

        assertEquals(mobile, ((EditText) a.findViewById(R.id.et1)).getText().toString());
        ((EditText) a.findViewById(R.id.et2)).setText("abc123");
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        TestSupport.await(a::isFinishing);

        assertEquals(a.getString(R.string.successful_login), ShadowToast.getTextOfLatestToast());
        assertEquals(user.userId, MyApplication.getUserinfo().getUserId());
        assertTrue(hasLoginSent());
        assertEquals(target, shadowOf(web.webview).getLastLoadedUrl());
        // Login points are credited asynchronously, so the test waits until the backend reports 5.
        TestSupport.await(() -> backend.points(user.userId) == 5);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        backend.addUser("13940002002", "abc123", "Bob");
        LoginPswActivity a = TestSupport.open(LoginPswActivity.class, null);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        // The checks run in order: account first, then password. Only when both are filled does a
        // request reach the server.
        assertEquals(a.getString(R.string.please_your_account), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et1)).setText("13940002002");
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        assertEquals(a.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et2)).setText("abc124");
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        TestSupport.await(() -> a.getString(R.string.account_or_password_error).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password stores no user and leaves the login screen open.
        assertNull(MyApplication.getUserinfo());
        assertFalse(a.isFinishing());
    }

    @Test
    public void wechatWithoutClientToastsThenSignedInUserLogsInAndReloadsWebPage() {
        NativeWebViewActivity web = webContainer();
        LoginPswActivity a = loginFromWebPage(web, "ykqnl.com://login?originType=2");
        TestSupport.tap(a.findViewById(R.id.wx_rv));
        // Without a signed-in WeChat platform, the tap only shows the client-unavailable toast.
        assertEquals(a.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());

        PlatformDb db = new PlatformDb();
        db.put("unionid", "union-13940002003");
        db.put("userName", "WxUser");
        db.put("userGender", "f");
        // Signing in puts these platform values in place, so the next tap completes a WeChat
        // login.
        ShareSDK.signIn("Wechat", db);
        TestSupport.tap(a.findViewById(R.id.wx_rv));
        TestSupport.await(a::isFinishing);

        StubBackend.User user = backend.userById(MyApplication.getUserinfo().getUserId());
        // The backend user is keyed by the unionid, with register origin "4", the platform user
        // name, and sex "2" from gender "f".
        assertEquals("union-13940002003", user.operId);
        assertEquals("4", user.registerOrigin);
        assertEquals("WxUser", user.userName);
        assertEquals("2", user.userSex);
        assertTrue(hasLoginSent());
        // The link had no url, so the container reloads its current page once instead of loading a
        // new one.
        assertEquals(1, shadowOf(web.webview).getReloadInvocations());
        TestSupport.await(() -> backend.points(user.userId) == 5);
    }
}
