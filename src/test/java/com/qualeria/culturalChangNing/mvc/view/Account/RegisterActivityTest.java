package com.qualeria.culturalChangNing.mvc.view.Account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.mvc.view.Me.UserInfoActivity;
import com.qualeria.culturalChangNing.util.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @After
    public void stopCountdown() {
        RegisterActivity.ispost = false;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String sendCode(RegisterActivity a, String mobile) {
        type(a, R.id.et1, mobile);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast(a.getString(R.string.sms_please_check));
        return TestSupport.backend.lastSms(mobile);
    }

    private static Dialog awaitDialog() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean hasLoginSent() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().anyMatch(i -> "hasLogin".equals(i.getAction()));
    }

    @Test
    public void newUserRegistersFromLoginScreenAndGoesToPersonalInfo() {
        LoginPswActivity login = TestSupport.open(LoginPswActivity.class, null);
        TestSupport.tap(login.commitRv);
        RegisterActivity a = TestSupport.openNext(login, RegisterActivity.class);
        String mobile = "13940001001";
        String code = sendCode(a, mobile);
        type(a, R.id.et2, code);
        type(a, R.id.et3, "Reader");
        type(a, R.id.et4, "abc123");
        type(a, R.id.et5, "abc123");
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        Dialog dialog = awaitDialog();

        StubBackend.User user = backend.userByMobile(mobile);
        assertEquals(MD5Utils.MD5("abc123").toLowerCase(), user.userPwd.toLowerCase());
        assertEquals("Reader", user.userName);
        assertEquals(user.userId, MyApplication.getUserinfo().getUserId());
        assertEquals(mobile, MyApplication.sharepref.getString("CacheAccount", ""));
        TestSupport.await(() -> backend.points(user.userId) == 5);

        dialog.findViewById(R.id.dialog_custom_positive_tv).performClick();
        assertTrue(hasLoginSent());
        assertTrue(a.isFinishing());
        TestSupport.openNext(a, UserInfoActivity.class);
    }

    @Test
    public void sendCodeChecksNumberAndServerRefusesRegisteredOne() {
        RegisterActivity a = TestSupport.open(RegisterActivity.class, null);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        assertEquals(a.getString(R.string.pleas_phone_number), ShadowToast.getTextOfLatestToast());
        type(a, R.id.et1, "12940001002");
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        assertEquals(a.getString(R.string.please_phone), ShadowToast.getTextOfLatestToast());

        backend.addUser("13940001003", "abc123", "Taken");
        type(a, R.id.et1, "13940001003");
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("该手机号已注册");
        assertNull(backend.lastSms("13940001003"));
    }

    private static void commit(RegisterActivity a, int toast) {
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksRunInOrderThenServerChecksCodeAndCancelGoesBack() {
        RegisterActivity a = TestSupport.open(RegisterActivity.class, null);
        String mobile = "13940001004";
        commit(a, R.string.please_enter_user_name);
        type(a, R.id.et3, "R");
        commit(a, R.string.usernames_should_two);
        type(a, R.id.et3, "Reader");
        commit(a, R.string.pleas_phone_number);
        type(a, R.id.et1, mobile);
        commit(a, R.string.not_authentication_code);
        String code = sendCode(a, mobile);
        type(a, R.id.et1, "13940001005");
        commit(a, R.string.not_authentication_code);
        type(a, R.id.et1, mobile);
        commit(a, R.string.please_verification_code);
        type(a, R.id.et2, code.equals("000000") ? "111111" : "000000");
        commit(a, R.string.please_input_password);
        type(a, R.id.et4, "abc123");
        type(a, R.id.et5, "abc124");
        commit(a, R.string.inconsistent_passwords);
        for (String weak : new String[]{"abcdef", "123456", "ab12", "abc_123"}) {
            type(a, R.id.et4, weak);
            type(a, R.id.et5, weak);
            commit(a, R.string.letters_and_numbers_password);
        }
        type(a, R.id.et4, "abc123");
        type(a, R.id.et5, "abc123");
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitToast("验证码错误");
        assertNull(backend.userByMobile(mobile));

        type(a, R.id.et2, code);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitDialog().findViewById(R.id.dialog_custom_negative_tv).performClick();
        assertTrue(hasLoginSent());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
