/*
 * Checks ShareActivity, the translucent share sheet that is opened with a ShareInfoBean extra.
 * Tapping a platform row hands the title, text, link and an image file to ShareSDK, and the
 * outcome is shown as a toast. A completed share closes the sheet and, when a user is logged in
 * and the bean offers points, credits points in the stub backend. ShareSDK as used here exposes
 * reset, completeNextShare and getLastShare, so each test decides the outcome before tapping and
 * then inspects the recorded share. Without completeNextShare, a share fails because no client is
 * installed. setUp resets ShareSDK and clears the stored login, so no test inherits another's
 * state.
 */
package com.qualeria.culturalChangNing.mvc.view.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.entity.ShareInfoBean;
import com.qualeria.culturalChangNing.entity.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

import backend.StubBackend;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }
    /**
     * The stub backend for this test: it creates users and reports the points credited to them.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        ShareSDK.reset();
        MyApplication.clearPref();
    }

    private StubBackend.User login(String mobile) {
        // The user is created in the stub backend, and only its userId is written into the stored
        // UserBean, which is all the share flow needs to credit that user.
        StubBackend.User user = backend.addUser(mobile, "pw123456", "s" + mobile);
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"" + user.userId + "\"}", UserBean.class));
        return user;
    }

    /** The bean the web container builds from ykqnl.com://share?title=&desc=&link=&imageUri=&addIntegral=. */
    private static ShareActivity open(String imageUri, String addIntegral) {
        // The bean holds the same fields the share link carries: a blank or null imageUri makes
        // the sheet share the app logo, and addIntegral decides whether a completed share earns
        // points.
        ShareInfoBean bean = new ShareInfoBean();
        bean.setTitle("昌宁非遗展");
        bean.setDesc("周末去看展");
        bean.setLink("http://h5.example/event/7");
        bean.setImageUri(imageUri);
        bean.setAddIntegral(addIntegral);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("bean", bean);
        return TestSupport.open(ShareActivity.class, intent);
    }

    /**
     * This reads imagePath from the last recorded share; the existence check shows that the
     * activity wrote the image to a file before sharing, and the file is then decoded for size
     * checks.
     */
    private static Bitmap sharedImage() {
        HashMap<String, Object> share = ShareSDK.getLastShare();
        File file = new File((String) share.get("imagePath"));
        assertTrue(file.exists());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void finishedShareEarnsPointsAndCloses() {
        StubBackend.User user = login("13930000011");
        ShareActivity a = open("", "1");
        // The theme must resolve windowIsTranslucent to true, so the sheet overlays the page it
        // was opened from.
        assertTrue(a.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // The outcome must be armed before the tap, because the tap starts the share at once.
        ShareSDK.completeNextShare();
        TestSupport.tap(a.findViewById(R.id.wx_hy_rv));
        HashMap<String, Object> share = ShareSDK.getLastShare();
        assertEquals(Wechat.NAME, share.get("platform"));
        assertEquals("昌宁非遗展", share.get("title"));
        assertEquals("周末去看展", share.get("text"));
        assertEquals("http://h5.example/event/7", share.get("url"));
        assertEquals("http://h5.example/event/7", share.get("titleUrl"));
        Bitmap logo = BitmapFactory.decodeResource(a.getResources(), R.mipmap.app_logo);
        // With an empty imageUri the shared image is the app logo, matched here by its width.
        assertEquals(logo.getWidth(), sharedImage().getWidth());
        assertEquals(a.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The sheet closes after the success callback, so the test waits for finishing rather than
        // asserting it at once.
        TestSupport.await(a::isFinishing);
        // A completed share with addIntegral "1" by a logged-in user credits 10 points.
        assertEquals(10, backend.points(user.userId));
    }

    @Test
    public void eachPlatformWithoutClientReportsTheErrorAndImageUrlGoesThroughGlide() {
        // A relative imageUri is fetched and decoded before sharing, which takes time; this is why
        // each round below waits for the share to be recorded.
        ShareActivity a = open("files/banner_2.png", "1");
        int[] buttons = {R.id.wx_hy_rv, R.id.wx_pyq_rv, R.id.qq_rv, R.id.sina_rv};
        String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
        for (int i = 0; i < 4; i++) {
            // Resetting each round makes getLastShare null until this tap's share is recorded,
            // which the await relies on.
            ShareSDK.reset();
            TestSupport.tap(a.findViewById(buttons[i]));
            TestSupport.await(() -> ShareSDK.getLastShare() != null);
            assertEquals(names[i], ShareSDK.getLastShare().get("platform"));
            // With no client installed, the failure toast is the failure text followed by the
            // platform name and the error message.
            assertEquals(a.getString(R.string.share_failure) + names[i] + " client is not installed",
                    ShadowToast.getTextOfLatestToast());
        }
        // The shared image keeps a 750 by 340 shape: width*340/height must land within 2 of 750,
        // so a 1500x680 image gives exactly 750.
        assertEquals(750, sharedImage().getWidth() * 340 / sharedImage().getHeight(), 2);
        // Failed shares leave the sheet open for another platform.
        assertFalse(a.isFinishing());
    }

    @Test
    public void noPointsWhenLoggedOutOrNotOfferedAndCancelOrBackClose() {
        StubBackend.User user = login("13930000012");
        // Sheet a offers no points, and sheet b is opened after logging out, so both completed
        // shares below must credit nothing.
        ShareActivity a = open(null, "0");
        ShareSDK.completeNextShare();
        TestSupport.tap(a.findViewById(R.id.qq_rv));
        MyApplication.clearPref();
        ShareActivity b = open(null, "1");
        ShareSDK.completeNextShare();
        TestSupport.tap(b.findViewById(R.id.sina_rv));
        // Draining the looper lets any delayed closing or crediting happen before the checks that
        // neither occurred.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing() || b.isFinishing());
        assertEquals(0, backend.points(user.userId));

        // The cancel row and the back key both close the sheet without a share.
        TestSupport.tap(a.findViewById(R.id.cancel_rv));
        assertTrue(a.isFinishing());
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }
}
