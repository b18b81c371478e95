/*
 * Opens every listed screen against the stub backend with a logged-in user, once with the stored
 * language "cn" and once with "en". For each screen it checks that R.string.setting resolves to
 * that language's text. Each pass writes "language_type" into MyApplication.sharepref before its
 * screens are built through TestSupport.open. closeAll destroys that pass's activities before the
 * language changes, and again in tearDown.
 */
package com.qualeria.culturalChangNing;

import android.app.Activity;
import android.content.Intent;

import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.GigPicView.PictureViewFraAc;
import com.qualeria.culturalChangNing.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalChangNing.entity.ShareInfoBean;
import com.qualeria.culturalChangNing.mvc.view.Account.CheckIdCardActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.FixPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ForgetPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginCheckNumActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.RegisterActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ResetPswActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ResetTelActivity;
import com.qualeria.culturalChangNing.mvc.view.Comment.ReleaseCommentActivity;
import com.qualeria.culturalChangNing.mvc.view.Main.FirstPageActivity;
import com.qualeria.culturalChangNing.mvc.view.Main.ShareActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressDetailActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.ReciverAddressListActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.SettingActivity;
import com.qualeria.culturalChangNing.mvc.view.Me.UserInfoActivity;
import com.qualeria.culturalChangNing.mvc.view.Shop.SelfMentionListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Every screen opens, with its resources, in both languages, logged in (home's own switch is in
 * HomeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    @After
    public void tearDown() {
        // Destroys every activity opened through TestSupport.open, including those still open when
        // an assertion fails partway through the loop.
        TestSupport.closeAll();
    }

    /**
     * An explicit intent naming the screen's class; classOf later reads that class back from the
     * intent's component.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void everyScreenOpensInBothLanguages() {
        // Points every base address at the stub before any screen sends a request; login then adds
        // the user "13960000001" there and stores it as logged in.
        TestSupport.backend();
        TestSupport.login("13960000001");
        // ShareActivity gets a bean with only its title set.
        ShareInfoBean bean = new ShareInfoBean();
        bean.setTitle("t");
        // Screens that need extras get the fewest that let them open, e.g. a tel and code for
        // ResetPswActivity, a one-entry image list at position 0 for PictureViewFraAc, and
        // "about:blank" for the web view.
        Intent[] intents = {
                intent(FirstPageActivity.class),
                intent(ShareActivity.class).putExtra("bean", bean),
                intent(LoginPswActivity.class), intent(LoginCheckNumActivity.class), intent(RegisterActivity.class),
                intent(ForgetPswActivity.class), intent(ResetPswActivity.class).putExtra("tel", "1").putExtra("code", "1"),
                intent(FixPswActivity.class), intent(ResetTelActivity.class), intent(CheckIdCardActivity.class),
                intent(UserInfoActivity.class), intent(SettingActivity.class), intent(ReciverAddressListActivity.class),
                intent(ReciverAddressDetailActivity.class).putExtra("type", 0),
                intent(ReleaseCommentActivity.class).putExtra("type", 1).putExtra("id", "1"),
                intent(SelfMentionListActivity.class),
                intent(PictureViewFraAc.class).putExtra("ImgList", new ArrayList<>(Arrays.asList("a.png")))
                        .putExtra("position", 0),
                intent(NativeWebViewActivity.class).putExtra("url", "about:blank")};
        for (String language : new String[]{"cn", "en"}) {
            // commit() writes synchronously, so the new language is stored before the next screen
            // is created.
            MyApplication.sharepref.edit().putString("language_type", language).commit();
            for (Intent intent : intents) {
                // Recovers the class from the intent so the assertion message names the screen
                // that failed.
                Class<? extends Activity> type = classOf(intent);
                Activity activity = TestSupport.open(type, intent);
                // "en" expects "Settings" and any other language expects "设置"; the screen's simple
                // name is the failure message.
                assertEquals(type.getSimpleName(), "en".equals(language) ? "Settings" : "设置",
                        activity.getString(R.string.setting));
            }
            // Ends this pass's screens so none are still alive when the language switches.
            TestSupport.closeAll();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // getComponent is never null here, since every intent in the array was built from a
            // class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being declared.
            throw new AssertionError(e);
        }
    }
}
