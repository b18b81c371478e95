/*
 * Helpers shared by the Robolectric tests. backend() starts one StubBackend per JVM on first use
 * and points GlobalConsts at it. open and openNext build activities with the task list reporting
 * them on top and record their controllers, which closeAll destroys after each test. await,
 * awaitToast and the tap helpers drive the main looper while backend threads reply, and login and
 * store save a user to the preferences as a real login would. The backend must be started before
 * sendCode or any screen that sends a request.
 */
package com.qualeria.culturalChangNing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Account.ForgetPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginCheckNumActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.RegisterActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ResetTelActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one stub backend for the whole run, the running task a device reports, waiting for
 * replies, a ripple tap, typing, toasts and a logged-in user.
 */
public final class TestSupport {
    /**
     * Static, so one server serves every test in the JVM; null until backend() first runs, and
     * read directly by sendCode.
     */
    public static StubBackend backend;
    /**
     * Controllers from open, in opening order; emptied by closeAll.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TestSupport() {
    }

    /** Starts the stub backend once and points every base address of the app at it. */
    public static StubBackend backend() {
        // Started once; later calls reuse the same server and only reassign the addresses.
        if (backend == null) {
            try {
                backend = StubBackend.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        String host = "http://127.0.0.1:" + backend.port() + "/";
        GlobalConsts.CHINA_OLD_IP = host;
        GlobalConsts.GATEWAY_IP = host;
        GlobalConsts.CN_IP = host;
        GlobalConsts.IP = host;
        GlobalConsts.H5_CN_IP = host + "h5/cn";
        GlobalConsts.H5_EN_IP = host + "h5/en";
        // The storage endpoint uses the host name "localhost" with no trailing slash; with
        // ShadowLiteralIpOnly that name is not taken for an IP literal.
        GlobalConsts.OSS_ENDPOINT = "http://localhost:" + backend.port();
        return backend;
    }

    /** The task a device reports to BaseMvcActivity.onCreate: the given activity on top. */
    @SuppressWarnings("deprecation")
    public static void topActivity(Class<? extends Activity> top) {
        Application app = RuntimeEnvironment.getApplication();
        // A single task whose top and base are the given activity; it replaces whatever list was
        // set before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Opens an activity the way the app starts it, with the task reporting it on top. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Set before the activity is built, so the task list already names it when its onCreate
        // runs.
        topActivity(type);
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        // Recorded before setup runs create, start and resume, so closeAll still sees it if setup
        // throws.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends the code countdowns of the account screens. A countdown thread asleep in its last
     * second still posts one tick: it is waited for, so it lands in this test, not the next.
     */
    public static void stopCountdowns() {
        RegisterActivity.ispost = false;
        ResetTelActivity.ispost = false;
        LoginCheckNumActivity.ispost = false;
        ForgetPswActivity.ispost = false;
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the tick that a countdown thread in its last second posted during the sleep.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Closes every activity opened here, so none of their timers or replies reach the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            Activity activity = controller.get();
            // Skips activities from another test's application and those already destroyed, so
            // none is torn down twice.
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                // Pauses, stops and destroys in the same order a device tears down a resumed
                // activity.
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call for the same start gets
        // null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent also fails here, before getComponent could be read from it.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        // Opens with the started intent itself, so its extras reach the new screen.
        return open(type, next);
    }

    /** Runs the main looper until the condition holds, while the backend answers on its threads. */
    public static void await(Callable<Boolean> condition) {
        // Gives up after 10 seconds of wall time. Each round idles the main looper, checks the
        // condition, then sleeps 20 ms so other threads can progress. An exception from the
        // condition becomes an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reached only when the time runs out without the condition holding.
        fail("condition not met in time");
    }

    /**
     * In the latest dialog of the OptionsPickerView stand-in: scrolls its columns to the given rows
     * in order (each scroll refills the columns after it) and taps the confirm button.
     */
    public static void pickOptions(int... rows) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int column = 0;
        for (View view : views) {
            // Pickers are taken in tree order and matched to rows by position; pickers beyond the
            // given rows are left as they are.
            if (view instanceof android.widget.NumberPicker && column < rows.length) {
                android.widget.NumberPicker picker = (android.widget.NumberPicker) view;
                // setValue does not notify, so the private listener is called by hand with the old
                // and new values, refilling the following columns as a user's scroll would.
                int old = picker.getValue();
                picker.setValue(rows[column++]);
                android.widget.NumberPicker.OnValueChangeListener listener =
                        org.robolectric.util.ReflectionHelpers.getField(picker, "mOnValueChangeListener");
                if (listener != null) {
                    listener.onValueChange(picker, old, picker.getValue());
                }
            }
        }
        // The confirm button is found by the platform's OK text in the dialog's locale; the first
        // TextView matching it is clicked.
        String ok = dialog.getContext().getString(android.R.string.ok);
        for (View view : views) {
            if (view instanceof android.widget.TextView && ok.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        fail("no confirm button");
    }

    /**
     * Depth-first, each parent before its children, so the pickers come out in layout order.
     */
    private static void collect(View view, java.util.List<View> into) {
        into.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A finished ripple: what a user's tap on a RippleView ends in. */
    public static void tap(View view) {
        try {
            // Calls the ripple's completion listener directly, skipping the animation; the view
            // must be a RippleView with that listener set.
            Field listener = RippleView.class.getDeclaredField("onCompletionListener");
            listener.setAccessible(true);
            RippleView ripple = (RippleView) view;
            ((RippleView.OnRippleCompleteListener) listener.get(ripple)).onComplete(ripple);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs whatever the listener posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Sets the text of each of the given EditTexts. */
    public static void type(Activity a, String text, int... ids) {
        // Every listed field gets the same text.
        for (int id : ids) ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sends the SMS code from an account screen's number field and reads it from the stub's inbox. */
    public static String sendCode(Activity a, String mobile) {
        // Types the number into et1 and taps send_msg_rv. It then waits for the sent-code toast
        // and returns the code the stub recorded for that number.
        type(a, mobile, R.id.et1);
        tap(a.findViewById(R.id.send_msg_rv));
        awaitToast(a.getString(R.string.sms_please_check));
        return backend.lastSms(mobile);
    }

    /** Runs the main looper until the latest toast shows the given text. */
    public static void awaitToast(String text) {
        // Checks only the latest toast, so a matching toast that is already the latest counts at
        // once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the ripple with the given id and checks the toast it shows right away. */
    public static void tapExpect(Activity a, int id, String toast) {
        tap(a.findViewById(id));
        // Nothing is awaited: the tap itself must have shown the toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the ripple with the given id and checks the toast it shows right away: a string resource. */
    public static void tapExpect(Activity a, int id, int toast) {
        tap(a.findViewById(id));
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Stores the user as the logged-in one, the way the app keeps it after a login. */
    public static void store(StubBackend.User user) {
        // The JSON round trip copies the stub user's fields into UserBean by matching names; Gson
        // drops fields that have no match.
        MyApplication.putPref(new Gson().fromJson(new Gson().toJson(user), UserBean.class));
    }

    /** Adds a user (password "pw123456", name "Nick") to the backend and stores it as logged in. */
    public static StubBackend.User login(String mobile) {
        // backend() makes sure the server exists before the user is added to it.
        StubBackend.User user = backend().addUser(mobile, "pw123456", "Nick");
        store(user);
        return user;
    }
}
