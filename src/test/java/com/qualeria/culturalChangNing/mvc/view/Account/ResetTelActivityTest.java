/*
 * Tests the phone-binding screen reached from personal info. A user without a number binds one by
 * SMS code. A user with a number sees the rebinding label, and is refused for a malformed number,
 * a number another account holds, a missing code and a wrong code. loggedIn creates the user in
 * the stub and stores it as the app's current user before any screen opens, since both screens
 * read that stored user.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.mvc.view.Me.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.awaitToast;
import static com.qualeria.culturalChangNing.TestSupport.tapExpect;
import static com.qualeria.culturalChangNing.TestSupport.type;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ResetTelActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @After
    public void stopCountdown() {
        // Closes screens and stops countdowns after each test so nothing carries into the next.
        TestSupport.closeAll();
        TestSupport.stopCountdowns();
    }

    /**
     * With withNumber false the stored user has no mobile number, so personal info shows the
     * unbound label. userType is set to "2" for every user made here.
     */
    private StubBackend.User loggedIn(String mobile, boolean withNumber) {
        StubBackend.User user = backend.addUser(mobile, "abc123", "Ivy");
        user.userType = "2";
        user.userMobileNo = withNumber ? mobile : null;
        TestSupport.store(user);
        return user;
    }

    @Test
    public void phoneIsBoundFromPersonalInfo() {
        StubBackend.User user = loggedIn("13940005001", false);
        TestSupport.topActivity(UserInfoActivity.class);
        // The controller is kept, rather than only the activity, so the test can pause and resume
        // the info screen at the end.
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
        TextView phone = info.get().findViewById(R.id.phone_tv);
        assertEquals(info.get().getString(R.string.unbound), phone.getText().toString());
        info.get().findViewById(R.id.phone_rl).performClick();
        ResetTelActivity a = TestSupport.openNext(info.get(), ResetTelActivity.class);

        String mobile = "13940005002";
        type(a, mobile, R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("短信发送成功，请查收");
        // The code typed is the last SMS the stub sent to this number.
        type(a, backend.lastSms(mobile), R.id.et2);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        // Binding finishes the screen after the server reply, so the toast is read only once
        // finishing is seen.
        TestSupport.await(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Both the stub's record and the app's stored user must now carry the new number.
        assertEquals(mobile, user.userMobileNo);
        assertEquals(mobile, MyApplication.getUserinfo().getUserMobileNo());

        // A pause and resume makes the already-open info screen show the bound label, which means
        // the label is refreshed on resume.
        info.pause().resume();
        assertEquals(info.get().getString(R.string.binded), phone.getText().toString());
    }

    @Test
    public void numberAndCodeAreCheckedAndTakenNumberRefused() {
        StubBackend.User user = loggedIn("13940005003", true);
        backend.addUser("13940005004", "abc123", "Jon");
        UserInfoActivity info = TestSupport.open(UserInfoActivity.class, null);
        info.findViewById(R.id.phone_rl).performClick();
        ResetTelActivity a = TestSupport.openNext(info, ResetTelActivity.class);
        // A user who already has a number sees the commit button labelled for rebinding.
        assertEquals(a.getString(R.string.rebinding), ((TextView) a.findViewById(R.id.tocommit_tv)).getText().toString());
        String enterNumber = a.getString(R.string.pleas_phone_number);
        tapExpect(a, R.id.send_msg_rv, enterNumber);
        tapExpect(a, R.id.tocommit_rv, enterNumber);
        // An 8-digit number is refused with the same prompt as an empty one.
        type(a, "13940005", R.id.et1);
        tapExpect(a, R.id.send_msg_rv, enterNumber);
        type(a, "13940005004", R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("该手机号已被绑定");
        // A number the server refused does not count as having requested a code, so commit names
        // the missing code.
        tapExpect(a, R.id.tocommit_rv, "该手机号未获取验证码");

        type(a, "13940005005", R.id.et1);
        TestSupport.tap(a.findViewById(R.id.send_msg_rv));
        awaitToast("短信发送成功，请查收");
        tapExpect(a, R.id.tocommit_rv, a.getString(R.string.please_verification_code));
        // An extra digit makes the code wrong while keeping the field non-empty, so the server
        // makes the decision.
        type(a, backend.lastSms("13940005005") + "0", R.id.et2);
        TestSupport.tap(a.findViewById(R.id.tocommit_rv));
        awaitToast("验证码错误");
        // After a wrong code the old number stays in both the stub and the stored user, and the
        // screen stays open.
        assertEquals("13940005003", user.userMobileNo);
        assertEquals("13940005003", MyApplication.getUserinfo().getUserMobileNo());
        assertFalse(a.isFinishing());
    }
}
