/*
 * Checks rules the screens rely on: the price text that EventMethod.checkEventPrice writes, the
 * MD5Utils digests, and the order and thread of RxJavaUtil callbacks to a view. It also checks the
 * login state MyApplication keeps in its preferences and the aligned province, city and district
 * lists from AddressTask. price and in give one-call price cases in a chosen locale, and Recorder
 * logs callbacks with a thread marker. TestSupport.await drives the main looper while background
 * work finishes.
 */
package com.qualeria.culturalChangNing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.API.EventMethod;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.base.IBaseView;
import com.qualeria.culturalChangNing.entity.JsonBean;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalChangNing.network.RxJavaUtil;
import com.qualeria.culturalChangNing.util.AddressTask;
import com.qualeria.culturalChangNing.util.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * The Robolectric application, used as the base for the locale contexts and for AddressTask.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs checkEventPrice on a fresh TextView and returns the text it set, so each case is one
     * call.
     */
    private static String price(Context context, String isFree, String priceType, String price, String payPrice,
                                String credit) {
        TextView view = new TextView(context);
        EventMethod.checkEventPrice(context, view, isFree, priceType, price, payPrice, credit);
        return view.getText().toString();
    }

    /**
     * Copies the app's configuration with only the locale changed, so string resources resolve in
     * that language without changing the app's own configuration.
     */
    private Context in(Locale locale) {
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(locale);
        return app.createConfigurationContext(config);
    }

    @Test
    public void eventPriceText() {
        // Arguments are isFree, priceType, price, payPrice, credit. isFree "1" always reads as
        // free. With priceType "2", payPrice 30 replaces price 50, but an empty payPrice falls
        // back to 50. With priceType "1", price shows even when payPrice is 30. Credit 100 adds
        // "+100积分" to a non-zero price and stands alone when price is "0". Price "0.00" with
        // credit "0" reads as free.
        Context cn = in(Locale.SIMPLIFIED_CHINESE);
        assertEquals("免费", price(cn, "1", "1", "50", "", "100"));
        assertEquals("¥50", price(cn, "0", "1", "50", "30", "0"));
        assertEquals("¥30", price(cn, "0", "2", "50", "30", ""));
        assertEquals("¥50", price(cn, "0", "2", "50", "", null));
        assertEquals("¥50+100积分", price(cn, "0", "1", "50", null, "100"));
        assertEquals("100积分", price(cn, "0", "1", "0", null, "100"));
        assertEquals("免费", price(cn, "0", "1", "0.00", null, "0"));
        // The same rules in English: the points suffix is preceded by a space, and isFree "1"
        // gives "Free" even when every other argument is null.
        Context en = in(Locale.US);
        assertEquals("¥50+100 points", price(en, "0", "1", "50", null, "100"));
        assertEquals("Free", price(en, "1", null, null, null, null));
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // Exact lowercase hex strings are compared, so any change in letter case or per-byte zero
        // padding fails here.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.MD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.MD5(""));
    }

    /** Records the callbacks a screen gets, and whether each came on the main thread. */
    private static class Recorder implements IBaseView<Object> {
        /**
         * Synchronized because callbacks may be added from a worker thread while await reads the
         * size from the test thread.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        private void add(String call) {
            // Any call made off the main looper gets "@background", so an expected list without
            // suffixes proves every callback came on the main thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@background"));
        }

        public void showProgress(String tag) { add("show " + tag); }
        public void hideProgress(String tag) { add("hide " + tag); }
        public void loadDataSuccess(Object data, String tag) { add("success " + tag + " " + data); }
        public void loadDataError(Throwable e, String tag) { add("error " + tag + " " + e.getMessage()); }
    }

    @Test
    public void requestCallbacksComeInOrderOnTheMainThread() {
        final Recorder ok = new Recorder();
        // A one-item stream must produce show, success with the item, then hide.
        RxJavaUtil.addSubscription(Flowable.just("reply"), RxJavaUtil.creatobserver("A", ok), new CompositeDisposable());
        // Waits for three calls while idling the main looper, so callbacks posted there get run.
        TestSupport.await(() -> ok.calls.size() == 3);
        assertEquals(Arrays.asList("show A", "success A reply", "hide A"), ok.calls);

        final Recorder failed = new Recorder();
        // A failing stream must produce show, then error with the exception's message; no hide is
        // expected.
        RxJavaUtil.addSubscription(Flowable.error(new java.io.IOException("down")),
                RxJavaUtil.creatobserver("B", failed), new CompositeDisposable());
        TestSupport.await(() -> failed.calls.size() == 2);
        // One more idle lets any late callback land, so an extra call would make the comparison
        // fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show B", "error B down"), failed.calls);
    }

    @Test
    public void loginStateLivesInThePrefs() {
        // A bare activity serves as the context whose started intents are inspected.
        Activity screen = Robolectric.setupActivity(Activity.class);
        MyApplication.clearPref();
        assertFalse(MyApplication.islogin());
        assertNull(MyApplication.getUserinfo());
        // When not logged in, the call returns false and starts LoginPswActivity carrying the
        // originType and originUrl it was given.
        assertFalse(MyApplication.isloginAndToLogin(screen, "3", "http://h5/page"));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPswActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("3", login.getStringExtra("originType"));
        assertEquals("http://h5/page", login.getStringExtra("originUrl"));

        // putPref stores the user and also copies userId into the "userid" preference read below.
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"u-13950000009\",\"userName\":\"web9\"}",
                UserBean.class));
        assertTrue(MyApplication.islogin());
        assertEquals("web9", MyApplication.getUserinfo().getUserName());
        assertEquals("u-13950000009", MyApplication.sharepref.getString("userid", ""));
        // When logged in, it returns true and starts nothing, even with an empty URL.
        assertTrue(MyApplication.isloginAndToLogin(screen, "3", ""));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // After clearPref, "userid" is gone and reads as the default empty string.
        MyApplication.clearPref();
        assertFalse(MyApplication.islogin());
        assertEquals("", MyApplication.sharepref.getString("userid", ""));
    }

    @Test
    public void areaListsAreAligned() {
        final List<Object> lists = new ArrayList<>();
        // AddressTask runs in the background and hands its three lists to the callback, which
        // collects them into one list for the test thread.
        new AddressTask(app, (provinces, cities, districts) ->
                lists.addAll(Arrays.asList(provinces, cities, districts))).execute();
        // The list stays empty until the callback has run.
        TestSupport.await(() -> !lists.isEmpty());
        @SuppressWarnings("unchecked") List<JsonBean> provinces = (List<JsonBean>) lists.get(0);
        @SuppressWarnings("unchecked") List<List<String>> cities = (List<List<String>>) lists.get(1);
        @SuppressWarnings("unchecked") List<List<List<String>>> districts = (List<List<List<String>>>) lists.get(2);
        assertTrue(provinces.size() > 1);
        assertEquals(provinces.size(), cities.size());
        assertEquals(provinces.size(), districts.size());
        // For each province, the city count in its data matches its list of city names, and each
        // city has its own district list.
        for (int i = 0; i < provinces.size(); i++) {
            assertEquals(provinces.get(i).getCity().size(), cities.get(i).size());
            assertEquals(cities.get(i).size(), districts.get(i).size());
        }
        // Index 1 is checked against the bundled area data: its name, its two cities, and the
        // districts of its second city.
        assertEquals("浙江省", provinces.get(1).getPickerViewText());
        assertEquals(Arrays.asList("杭州市", "宁波市"), cities.get(1));
        assertEquals(Arrays.asList("海曙区", "江北区", "鄞州区"), districts.get(1).get(1));
    }
}
