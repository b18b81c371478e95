/*
 * Tests the password flows against the stub backend. They cover a forgotten password reset through
 * ForgetPswActivity and ResetPswActivity, after which only the new password logs in. They then
 * check the order of local checks on the forget and reset screens, with the server refusing a
 * wrong code. Finally they change the password from the settings screen through FixPswActivity,
 * where the server checks the old password. Teardown closes activities and stops code countdowns
 * so timers do not leak into later tests.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.mvc.view.Me.SettingActivity;
import com.qualeria.culturalChangNing.util.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.awaitToast;
import static com.qualeria.culturalChangNing.TestSupport.sendCode;
import static com.qualeria.culturalChangNing.TestSupport.tapExpect;
import static com.qualeria.culturalChangNing.TestSupport.type;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @After
    public void stopCountdown() {
        TestSupport.closeAll();
        TestSupport.stopCountdowns();
    }

    private static boolean md5Is(String stored, String plain) {
        // Stored passwords are compared as MD5 hashes, ignoring case, so hex digits in upper or
        // lower case both match.
        return MD5Utils.MD5(plain).equalsIgnoreCase(stored);
    }

    @Test
    public void forgottenPasswordIsResetThenOnlyTheNewOneLogsIn() {
        String mobile = "13940004001";
        backend.addUser(mobile, "old123", "Eve");
        LoginPswActivity login = TestSupport.open(LoginPswActivity.class, null);
        login.findViewById(R.id.forgetpsw_tv).performClick();
        ForgetPswActivity forget = TestSupport.openNext(login, ForgetPswActivity.class);
        // sendCode gets the code the backend issued, and it is typed into the code field before
        // committing.
        type(forget, sendCode(forget, mobile), R.id.et2);
        TestSupport.tap(forget.findViewById(R.id.tocommit_rv));
        ResetPswActivity reset = TestSupport.openNext(forget, ResetPswActivity.class);
        // The new password goes into both the password and confirmation fields.
        type(reset, "new456", R.id.et3, R.id.et4);
        TestSupport.tap(reset.findViewById(R.id.tocommit_rv));
        TestSupport.await(reset::isFinishing);
        assertEquals(reset.getString(R.string.successful_revision), ShadowToast.getTextOfLatestToast());
        assertTrue(md5Is(backend.userByMobile(mobile).userPwd, "new456"));

        // The same login activity is reused. The old password is refused and the new one accepted,
        // which shows the backend hash really changed.
        type(login, mobile, R.id.et1);
        type(login, "old123", R.id.et2);
        TestSupport.tap(login.findViewById(R.id.tocommit_rv));
        awaitToast(login.getString(R.string.account_or_password_error));
        type(login, "new456", R.id.et2);
        TestSupport.tap(login.findViewById(R.id.tocommit_rv));
        TestSupport.await(login::isFinishing);
        assertEquals(backend.userByMobile(mobile).userId, MyApplication.getUserinfo().getUserId());
    }

    @Test
    public void forgetChecksNumberAndCodeThenResetChecksNewPassword() {
        ForgetPswActivity a = TestSupport.open(ForgetPswActivity.class, null);
        tapExpect(a, R.id.send_msg_rv, R.string.please_phone);
        type(a, "23940004002", R.id.et1);
        // A number starting with 2 fails the same local check as an empty field.
        tapExpect(a, R.id.send_msg_rv, R.string.please_phone);
        type(a, "13940004002", R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("该手机号未注册");
        // Committing without having sent a code is refused locally.
        tapExpect(a, R.id.tocommit_rv, R.string.not_authentication_code);

        backend.addUser("13940004003", "abc123", "Fay");
        String code = sendCode(a, "13940004003");
        // With a code sent but the code field empty, the code check comes next.
        tapExpect(a, R.id.tocommit_rv, R.string.please_verification_code);
        type(a, "", R.id.et1);
        tapExpect(a, R.id.tocommit_rv, R.string.please_phone);
        type(a, "13940004003", R.id.et1);
        type(a, code + "0", R.id.et2);
        // This screen does not check the code itself: a wrong code still leads to the reset
        // screen.
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));

        ResetPswActivity r = TestSupport.openNext(a, ResetPswActivity.class);
        type(r, "abc123", R.id.et3);
        // Password checks run in order: a mismatch first, then a too-short password, then a
        // password of digits only.
        tapExpect(r, R.id.tocommit_rv, R.string.inconsistent_passwords);
        type(r, "ab1", R.id.et3, R.id.et4);
        tapExpect(r, R.id.tocommit_rv, R.string.must_passwords);
        type(r, "1234567", R.id.et3, R.id.et4);
        tapExpect(r, R.id.tocommit_rv, R.string.letters_and_numbers_password);
        // the code is checked by the server, which refuses a wrong one
        type(r, "new456", R.id.et3, R.id.et4);
        TestSupport.tap(r.findViewById(R.id.tocommit_rv));
        awaitToast("验证码错误");
        assertFalse(r.isFinishing());
        // Because the server refused the code, the stored hash still matches the original
        // password.
        assertTrue(md5Is(backend.userByMobile("13940004003").userPwd, "abc123"));
    }

    @Test
    public void passwordIsChangedFromSettingsAfterItsChecks() {
        StubBackend.User user = backend.addUser("13940004005", "abc123", "Hal");
        TestSupport.store(user);
        SettingActivity settings = TestSupport.open(SettingActivity.class, null);
        settings.findViewById(R.id.me_fixpsw_rl).performClick();
        FixPswActivity a = TestSupport.openNext(settings, FixPswActivity.class);
        type(a, "new456", R.id.et4, R.id.et5);
        // With the old password empty, that check comes before the new-password checks.
        tapExpect(a, R.id.tocommit_rv, R.string.please_input_password);
        type(a, "abc124", R.id.et3);
        type(a, "new457", R.id.et5);
        // The old password is filled but the new fields differ, so the mismatch message appears.
        tapExpect(a, R.id.tocommit_rv, R.string.inconsistent_passwords);
        type(a, "ab1", R.id.et4, R.id.et5);
        tapExpect(a, R.id.tocommit_rv, R.string.must_passwords);
        type(a, "abcdefg", R.id.et4, R.id.et5);
        // A letters-only password is refused just as a digits-only one is on the reset screen.
        tapExpect(a, R.id.tocommit_rv, R.string.letters_and_numbers_password);
        type(a, "new456", R.id.et4, R.id.et5);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitToast("原密码错误");
        // The server refused the wrong old password, and the stored hash is unchanged.
        assertTrue(md5Is(user.userPwd, "abc123"));

        type(a, "abc123", R.id.et3);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        TestSupport.await(a::isFinishing);
        assertEquals(a.getString(R.string.successful_revision), ShadowToast.getTextOfLatestToast());
        // Once the old password is correct, the change goes through and the backend hash matches
        // the new password.
        assertTrue(md5Is(user.userPwd, "new456"));
    }
}
