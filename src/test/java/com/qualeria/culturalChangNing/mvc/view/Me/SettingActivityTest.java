/*
 * Checks the settings screen for a logged-in user. The cache row reports and clears the size of
 * the external cache directory, the rows open the change-password and user-info screens, and
 * logging out needs confirmation. A confirmed logout clears the stored user, broadcasts "hasQuit",
 * opens the password login screen and closes settings. The second test shows that the
 * change-password row depends on the user's registerOrigin.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.mvc.view.Account.FixPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Each call consumes the next started activity, so every read must follow its own click, in
     * order.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsAndClearsCacheOpensRowsAndLogsOut() throws Exception {
        TestSupport.login("13920000021"); // registerOrigin "1": mobile number
        // A 2048-byte file shows as "2.0KB", since 2048 / 1024 = 2.0; clearing deletes it and
        // shows "0.0B".
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity a = TestSupport.open(SettingActivity.class, null);
        TextView size = a.findViewById(R.id.me_claer_tv);
        assertEquals("2.0KB", size.getText().toString());
        a.findViewById(R.id.me_claer_rl).performClick();
        assertEquals("0.0B", size.getText().toString());
        assertFalse(cached.exists());

        assertEquals(View.VISIBLE, a.findViewById(R.id.me_fixpsw_rl).getVisibility());
        a.findViewById(R.id.me_fixpsw_rl).performClick();
        assertEquals(FixPswActivity.class.getName(), next(a));
        a.findViewById(R.id.me_userinfo_rl).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(a));

        a.findViewById(R.id.me_quit_rl).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The negative button cancels, so the user stays logged in.
        ask.findViewById(R.id.dialog_custom_negative_tv).performClick();
        assertTrue(MyApplication.islogin());
        a.findViewById(R.id.me_quit_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive_tv).performClick();
        assertFalse(MyApplication.islogin());
        // Logging out empties the stored userid.
        assertEquals("", MyApplication.sharepref.getString("userid", ""));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since earlier ones may have been sent before the
        // logout.
        assertEquals("hasQuit", sent.get(sent.size() - 1).getAction());
        assertEquals(LoginPswActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordRowOnlyForPasswordAccounts() {
        StubBackend.User user = TestSupport.login("13920000022");
        // The user is stored back with registerOrigin "4", and the screen then hides the
        // change-password row.
        user.registerOrigin = "4";
        TestSupport.store(user);
        SettingActivity a = TestSupport.open(SettingActivity.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.me_fixpsw_rl).getVisibility());
    }
}
