/*
 * Tests SMS-code login in LoginCheckNumActivity, run against the stub backend. The first test
 * reaches the screen as a user would: from a page link, to password login, then to the code
 * screen. It then checks the countdown, the hasLogin broadcast, the page being sent to the link's
 * url, and the points awarded. The second checks the order of local number checks and how the
 * server refuses an unregistered number or a wrong code. setUp nulls the static
 * NativeWebViewActivity.instance so no container from an earlier test is reused; teardown closes
 * activities and stops countdowns so timers do not run into the next test.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.content.Intent;
import android.widget.TextView;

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

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.awaitToast;
import static com.qualeria.culturalChangNing.TestSupport.sendCode;
import static com.qualeria.culturalChangNing.TestSupport.tapExpect;
import static com.qualeria.culturalChangNing.TestSupport.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckNumActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        NativeWebViewActivity.instance = null;
    }

    @After
    public void stopCountdown() {
        TestSupport.closeAll();
        TestSupport.stopCountdowns();
    }

    @Test
    public void codeLoginFromWebPageCountsDownAndSendsPageToItsUrl() {
        String mobile = "13940003001";
        StubBackend.User user = backend.addUser(mobile, "abc123", "Cid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1/h5/cn/mine");
        NativeWebViewActivity web = TestSupport.open(NativeWebViewActivity.class, intent);
        shadowOf(web.webview).getWebViewClient().shouldOverrideUrlLoading(web.webview,
                "ykqnl.com://login?url=http%3A%2F%2F127.0.0.1%2Fh5%2Fcn%2Fcart");
        LoginPswActivity login = TestSupport.openNext(web, LoginPswActivity.class);
        login.findViewById(R.id.tel_login_tv).performClick();
        LoginCheckNumActivity a = TestSupport.openNext(login, LoginCheckNumActivity.class);

        // sendCode returns the code the backend issued for this number, so the test can type the
        // real code.
        String code = sendCode(a, mobile);
        TextView time = a.findViewById(R.id.send_time_tv);
        // The countdown shows a value of 0 to 69 followed by "s", for example "59s", and the send
        // button stays disabled while it runs.
        TestSupport.await(() -> time.getText().toString().matches("[1-6]?[0-9]s"));
        assertFalse(a.findViewById(R.id.send_msg_rv).isEnabled());

        type(a, code, R.id.et2);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        TestSupport.await(a::isFinishing);
        assertEquals(a.getString(R.string.successful_login), ShadowToast.getTextOfLatestToast());
        assertEquals(user.userId, MyApplication.getUserinfo().getUserId());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "hasLogin".equals(i.getAction())));
        // After login the container loads the decoded cart URL from the link rather than reloading
        // its original page.
        assertEquals("http://127.0.0.1/h5/cn/cart", shadowOf(web.webview).getLastLoadedUrl());
        // Points are credited asynchronously, so the test waits until the backend reports 5.
        TestSupport.await(() -> backend.points(user.userId) == 5);
    }

    @Test
    public void numberChecksUnregisteredNumberAndWrongCodeAreRefused() {
        LoginCheckNumActivity a = TestSupport.open(LoginCheckNumActivity.class, null);
        tapExpect(a, R.id.send_msg_rv, R.string.pleas_phone_number);
        type(a, "1394000300", R.id.et1);
        // A 10-digit number fails the local format check before any request is made.
        tapExpect(a, R.id.send_msg_rv, R.string.please_phone);
        type(a, "13940003002", R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("该手机号未注册");
        // Committing before any code has been sent is refused locally.
        tapExpect(a, R.id.tocommit_rv, R.string.not_authentication_code);

        backend.addUser("13940003003", "abc123", "Dee");
        String code = sendCode(a, "13940003003");
        // With a code already sent, clearing the number still makes the empty-number check come
        // first.
        type(a, "", R.id.et1);
        tapExpect(a, R.id.tocommit_rv, R.string.pleas_phone_number);
        type(a, "13940003003", R.id.et1);
        // Appending a digit makes the code wrong; the server refuses it, no user is stored and the
        // screen stays open.
        type(a, code + "0", R.id.et2);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitToast("验证码错误");
        assertNull(MyApplication.getUserinfo());
        assertFalse(a.isFinishing());
    }
}
