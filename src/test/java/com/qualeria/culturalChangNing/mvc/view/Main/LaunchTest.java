/*
 * Exercises the launch screen under Robolectric: each test opens FirstPageActivity against the
 * stub backend, drives the version check, the update dialog or the permission request, and then
 * checks whether the screen finishes and starts HomeActivity. setUp makes the backend report 1.0.0
 * for both version values and grants all four permissions, so by default nothing interrupts the
 * launch. Individual tests then override one of these. goesHome is the shared ending that waits
 * for the screen to finish and returns the HomeActivity it started. leftWithoutHome is the
 * opposite ending. tearDown closes whatever the tests opened through TestSupport.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.customView.Dialog.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * These four runtime permissions are granted in setUp and denied in the permission test, and
     * assertArrayEquals compares them with what the activity requests, so their order must match
     * the order in which the activity asks for them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    @Before
    public void setUp() {
        // Tests that expect an update dialog replace these values with 9.0.0; every other test
        // relies on this default leading straight home without a dialog.
        TestSupport.backend().setLatestVersion("1.0.0", "1.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * The method polls through TestSupport.await until the activity reports finishing, then lets
     * openNext fetch the HomeActivity it started; a launch that never finishes makes the wait, not
     * the return, fail.
     */
    private static HomeActivity goesHome(final FirstPageActivity first) {
        TestSupport.await(() -> {
            // The main looper is paused, so delayed launch steps only run when the clock is
            // advanced; each poll moves it one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return first.isFinishing();
        });
        return TestSupport.openNext(first, HomeActivity.class);
    }

    /** Waits for the update dialog, checks its title and taps one of its buttons. */
    private static void answerUpdate(String title, int button) {
        // Both checks are needed: the latest dialog may be of another kind, or a CustomDialog not
        // yet showing, and in either case the title lookup below would read the wrong view or
        // fail.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_custom_title_tv)).getText().toString());
        dialog.findViewById(button).performClick();
    }

    /** The screen closed without opening home, even after the delay home would follow. */
    private static void leftWithoutHome(FirstPageActivity first) {
        // Three seconds of looper time cover the delay after which home would open, so a null next
        // activity afterwards means home was never started, not merely not started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void noUpdateGoesHomeAfterTheReply() {
        final FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        // Right after opening nothing has been started, because the move to home waits for the
        // version reply that goesHome then lets arrive.
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        HomeActivity home = goesHome(first);
        assertTrue(home != null);
    }

    @Test
    public void forcedUpdateDialogOnlyLeaves() {
        // With both reported values at 9.0.0 the forced dialog appears, and neither of its buttons
        // leads on to home.
        TestSupport.backend.setLatestVersion("9.0.0", "9.0.0");
        FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        // The positive button starts an ACTION_VIEW intent on the APK download link, and the
        // screen then finishes without opening home.
        answerUpdate("版本升级", R.id.dialog_custom_positive_tv);
        Intent download = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/files/culturalChangNing.apk"));
        leftWithoutHome(first);

        // A second launch checks the other button: declining the forced update also leaves without
        // home.
        FirstPageActivity again = TestSupport.open(FirstPageActivity.class, null);
        answerUpdate("版本升级", R.id.dialog_custom_negative_tv);
        leftWithoutHome(again);
    }

    @Test
    public void optionalUpdateCanBePutOffAndGoesHome() {
        // With "0" as the second value, the optional dialog appears with a different title, and
        // putting it off continues to home.
        TestSupport.backend.setLatestVersion("9.0.0", "0");
        FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        answerUpdate("发现新版本", R.id.dialog_custom_negative_tv);
        goesHome(first);
    }

    @Test
    public void failedVersionCheckStillGoesHome() {
        // Nothing listens on port 1 of localhost, so the version request fails, yet the launch
        // must still reach home.
        GlobalConsts.CN_IP = "http://127.0.0.1:1/";
        goesHome(TestSupport.open(FirstPageActivity.class, null));
    }

    @Test
    public void permissionsAreAskedAndEitherAnswerGoesOnHome() {
        // Denying first makes the activity request the permissions when it starts, and the next
        // line reads that request back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        FirstPageActivity granted = TestSupport.open(FirstPageActivity.class, null);
        assertArrayEquals(PERMISSIONS, shadowOf(granted).getLastRequestedPermission().requestedPermissions);
        // The result is delivered by a direct call with request code 0, because Robolectric does
        // not answer the request itself; with all four granted the launch continues to home.
        granted.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        goesHome(granted);

        FirstPageActivity denied = TestSupport.open(FirstPageActivity.class, null);
        denied.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With all four denied, an AlertDialog about the missing permissions shows; its negative
        // button dismisses it, and the launch still continues to home.
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        missing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        goesHome(denied);

        // an interrupted request answers nothing: the same dialog, whose settings button leads
        // to the app's settings; back from there with the permissions granted, home follows
        TestSupport.topActivity(FirstPageActivity.class);
        // This activity is built through a controller, not TestSupport.open, so that the test can
        // later drive it through stop and restart like a return from the settings screen.
        ActivityController<FirstPageActivity> controller = Robolectric.buildActivity(FirstPageActivity.class).setup();
        FirstPageActivity viaSettings = controller.get();
        // Clearing the intents started during setup makes the next read return the settings intent
        // and nothing earlier.
        shadowOf(viaSettings).clearNextStartedActivities();
        viaSettings.onRequestPermissionsResult(0, new String[0], new int[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is queued on the main looper, so the looper is drained before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(viaSettings).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // This replays a return from settings; only on resume can the activity see the now-granted
        // permissions and move on.
        controller.pause().stop().restart().start().resume();
        goesHome(viaSettings);
        // This activity was created outside TestSupport.open, so the test ends its lifecycle
        // itself.
        controller.pause().stop().destroy();
    }
}
