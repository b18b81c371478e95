/*
 * Drives the registration screen under Robolectric against a StubBackend and checks two things.
 * First, a completed form creates the user, logs them in, and leads on to personal info. Second,
 * every form check fires in a fixed order. Each test gets a fresh backend from TestSupport.backend
 * in setUp, types into fields by view id and taps the screen's buttons. After a successful submit
 * a CustomDialog appears. Its positive button continues to UserInfoActivity and its negative
 * button only closes the screen; both send the "hasLogin" broadcast.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.app.Dialog;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;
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

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.awaitToast;
import static com.qualeria.culturalChangNing.TestSupport.sendCode;
import static com.qualeria.culturalChangNing.TestSupport.tapExpect;
import static com.qualeria.culturalChangNing.TestSupport.type;
import static org.junit.Assert.*;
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
        // Runs after every test, even a failing one, so the next test starts with no open screen
        // and no running countdown.
        TestSupport.closeAll();
        TestSupport.stopCountdowns();
    }

    /**
     * Polls instead of reading the dialog right after the tap, because the dialog only appears
     * once the register request has been answered.
     */
    private static Dialog awaitDialog() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True if any broadcast sent by the application during this test carried the "hasLogin"
     * action, whatever its order or count.
     */
    private static boolean hasLoginSent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "hasLogin".equals(i.getAction()));
    }

    @Test
    public void newUserRegistersFromLoginScreenAndGoesToPersonalInfo() {
        LoginPswActivity login = TestSupport.open(LoginPswActivity.class, null);
        TestSupport.tap(login.commitRv);
        RegisterActivity a = TestSupport.openNext(login, RegisterActivity.class);
        String mobile = "13940001001";
        // sendCode returns the verification code for this number, which is then typed into et2.
        String code = sendCode(a, mobile);
        type(a, code, R.id.et2);
        type(a, "Reader", R.id.et3);
        // Passing two ids fills both the password field and its confirmation with the same text.
        type(a, "abc123", R.id.et4, R.id.et5);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        Dialog dialog = awaitDialog();

        StubBackend.User user = backend.userByMobile(mobile);
        // Both sides are lowercased so the comparison of MD5 hex digests ignores letter case.
        assertEquals(MD5Utils.MD5("abc123").toLowerCase(), user.userPwd.toLowerCase());
        assertEquals("Reader", user.userName);
        assertEquals(user.userId, MyApplication.getUserinfo().getUserId());
        assertEquals(mobile, MyApplication.sharepref.getString("CacheAccount", ""));
        // Awaited because the stub credits points after the registration itself; a new account is
        // expected to end with exactly 5.
        TestSupport.await(() -> backend.points(user.userId) == 5);

        dialog.findViewById(R.id.dialog_custom_positive_tv).performClick();
        assertTrue(hasLoginSent());
        assertTrue(a.isFinishing());
        TestSupport.openNext(a, UserInfoActivity.class);
    }

    @Test
    public void checksRunInOrderServerRefusesTakenNumberAndWrongCodeAndCancelGoesBack() {
        RegisterActivity a = TestSupport.open(RegisterActivity.class, null);
        tapExpect(a, R.id.send_msg_rv, R.string.pleas_phone_number);
        type(a, "12940001002", R.id.et1);
        // This number has 11 digits yet is refused, so the format check looks at more than length.
        tapExpect(a, R.id.send_msg_rv, R.string.please_phone);
        backend.addUser("13940001003", "abc123", "Taken");
        type(a, "13940001003", R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("该手机号已注册");
        // No SMS was recorded for the taken number, so the server refused before sending one.
        assertNull(backend.lastSms("13940001003"));
        // Cleared so that, once the name passes, the commit check stops at the empty-number step.
        type(a, "", R.id.et1);

        String mobile = "13940001004";
        tapExpect(a, R.id.tocommit_rv, R.string.please_enter_user_name);
        type(a, "R", R.id.et3);
        tapExpect(a, R.id.tocommit_rv, R.string.usernames_should_two);
        type(a, "Reader", R.id.et3);
        tapExpect(a, R.id.tocommit_rv, R.string.pleas_phone_number);
        type(a, mobile, R.id.et1);
        tapExpect(a, R.id.tocommit_rv, R.string.not_authentication_code);
        String code = sendCode(a, mobile);
        // A code requested for one number does not count for another. Switching back to the
        // original number at the next step makes the code count again.
        type(a, "13940001005", R.id.et1);
        tapExpect(a, R.id.tocommit_rv, R.string.not_authentication_code);
        type(a, mobile, R.id.et1);
        tapExpect(a, R.id.tocommit_rv, R.string.please_verification_code);
        // Appending a digit gives a wrong code that still passes the local non-empty check, so
        // only the server can refuse it.
        type(a, code + "0", R.id.et2);
        tapExpect(a, R.id.tocommit_rv, R.string.please_input_password);
        type(a, "abc123", R.id.et4);
        type(a, "abc124", R.id.et5);
        tapExpect(a, R.id.tocommit_rv, R.string.inconsistent_passwords);
        // Matching passwords made of letters only hit the letters-and-numbers rule.
        type(a, "abcdef", R.id.et4, R.id.et5);
        tapExpect(a, R.id.tocommit_rv, R.string.letters_and_numbers_password);
        type(a, "abc123", R.id.et4, R.id.et5);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitToast("验证码错误");
        // A wrong code must leave no account behind for the number.
        assertNull(backend.userByMobile(mobile));

        type(a, code, R.id.et2);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        // The negative button still sends the login broadcast and finishes the screen, but starts
        // no further activity.
        awaitDialog().findViewById(R.id.dialog_custom_negative_tv).performClick();
        assertTrue(hasLoginSent());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
