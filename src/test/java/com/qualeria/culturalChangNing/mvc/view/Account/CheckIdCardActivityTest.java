/*
 * Robolectric tests for CheckIdCardActivity, the identity-verification screen, run against the
 * stub backend. The first test loads stored verification data, switches between ID types while
 * each type keeps its own number, uploads a gallery photo and submits it, then checks what the
 * backend and the local user info now hold. The second covers a stored auth type that has no
 * picker entry. The last checks that validation messages come one at a time in a fixed order, and
 * that leaving while unverified asks first. setUp grants camera and storage permissions, so
 * choosing a photo reaches the gallery intent.
 */
package com.qualeria.culturalChangNing.mvc.view.Account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.GigPicView.PictureViewFraAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckIdCardActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Without these grants the photo popup would not lead to an activity started for result,
        // and the upload steps would find no intent to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsStoredDataSwitchesTypesUploadsPhotoAndSubmits() throws Exception {
        StubBackend.User user = TestSupport.login("13920000011");
        // userType "4" is stored locally. The backend fields set next are what the screen must
        // show once it loads, so the await below waits on them.
        user.userType = "4";
        TestSupport.store(user);
        user.details = "照片模糊";
        user.userAuthType = 1;
        user.userCardNo = "E12345678";
        user.realName = "Zhang San";
        CheckIdCardActivity a = TestSupport.open(CheckIdCardActivity.class, null);
        // Loading is asynchronous, so the test waits for the name before reading the other fields.
        // Auth type 1 shows the label of the second picker entry, and details fills the error
        // text.
        TestSupport.await(() -> "Zhang San".equals(text(a, R.id.name_et)));
        assertEquals("E12345678", text(a, R.id.passnum_et));
        assertEquals("护照", text(a, R.id.id_card_tv));
        assertEquals("照片模糊", text(a, R.id.verify_error_tv));

        a.findViewById(R.id.id_card_tv).performClick();
        TestSupport.pickOptions(0);
        assertEquals("身份证", text(a, R.id.id_card_tv));
        // Switching to entry 0 clears the number field, because the stored number belongs to type
        // 1.
        assertEquals("", text(a, R.id.passnum_et));
        ((EditText) a.findViewById(R.id.name_et)).setText("Zhang San");
        ((EditText) a.findViewById(R.id.passnum_et)).setText("11010519491231002X");
        a.findViewById(R.id.id_card_tv).performClick();
        TestSupport.pickOptions(1);
        // Each type keeps its own number. Going back to entry 1 restores the passport number, and
        // going to entry 0 again restores the ID-card number typed for it.
        assertEquals("E12345678", text(a, R.id.passnum_et));
        a.findViewById(R.id.id_card_tv).performClick();
        TestSupport.pickOptions(0);
        assertEquals("11010519491231002X", text(a, R.id.passnum_et));

        TestSupport.tap(a.findViewById(R.id.updata_rv));
        // Tapping upload opens a popup window; its photo_rl row starts the gallery pick, which is
        // read back as the next activity started for result.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_rl));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File picked = new File(a.getCacheDir(), "gallery/card.png");
        picked.getParentFile().mkdirs();
        // A real 640x400 PNG is written so that decoding and uploading have an actual image file
        // to read.
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload runs asynchronously; the card background only becomes visible once it has
        // finished.
        TestSupport.await(() -> a.findViewById(R.id.card_iv_bg).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.click_modify_id_card), text(a, R.id.card_bg_tv));

        a.findViewById(R.id.updata_iv).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureViewFraAc.class.getName(), viewer.getComponent().getClassName());
        String url = ((ArrayList<?>) viewer.getSerializableExtra("ImgList")).get(0).toString();
        // The viewer's first image URL names a file the stub backend has stored, which shows that
        // the picked photo reached the server.
        assertNotNull(backend.stored(Uri.parse(url).getPath()));

        TestSupport.tap(a.findViewById(R.id.next_rv));
        TestSupport.await(a::isFinishing);
        assertEquals(a.getString(R.string.submitted_successfully), ShadowToast.getTextOfLatestToast());
        // On submission the backend user becomes type "3" with auth type 0 (the ID-card entry),
        // the new number and the uploaded URL, and the local user info is updated to "3" as well.
        assertEquals("3", user.userType);
        assertEquals(0, user.userAuthType);
        assertEquals("11010519491231002X", user.userCardNo);
        assertEquals(url, user.idCardPhotoUrl);
        assertEquals("3", MyApplication.getUserinfo().getUserType());
    }

    @Test
    public void aStoredTypeWithNoPickerEntryKeepsTheFirstTypeAndSubmits() {
        StubBackend.User user = TestSupport.login("13920000013");
        user.userType = "4";
        // Auth type 7 matches no picker entry, so the screen stays on the first type and sends 0
        // when submitted.
        user.userAuthType = 7;
        user.realName = "Wang Wu";
        user.userCardNo = "11010519491231002X";
        // The photo URL points at a file served by the stub backend, so the existing card image
        // loads and no new upload is needed before submitting.
        user.idCardPhotoUrl = "http://127.0.0.1:" + backend.port() + "/files/banner_1.png";
        CheckIdCardActivity a = TestSupport.open(CheckIdCardActivity.class, null);
        TestSupport.await(() -> a.findViewById(R.id.card_iv_bg).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.click_modify_id_card), text(a, R.id.card_bg_tv));
        TestSupport.tap(a.findViewById(R.id.next_rv));
        TestSupport.await(a::isFinishing);
        assertEquals(0, user.userAuthType);
    }

    @Test
    public void checksInOrderAndAsksBeforeLeavingUnverified() {
        TestSupport.login("13920000012"); // userType "1": not verified
        CheckIdCardActivity a = TestSupport.open(CheckIdCardActivity.class, null);
        // The form layout becomes visible only after the asynchronous load, so taps made earlier
        // would hit an unready screen.
        TestSupport.await(() -> a.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
        EditText name = a.findViewById(R.id.name_et);
        EditText number = a.findViewById(R.id.passnum_et);
        View next = a.findViewById(R.id.next_rv);
        TestSupport.tap(next);
        assertEquals(a.getString(R.string.please_fill_in_your_real_name), ShadowToast.getTextOfLatestToast());
        name.setText("Li Si");
        TestSupport.tap(next);
        assertEquals(a.getString(R.string.please_fill_in_the_ID_number), ShadowToast.getTextOfLatestToast());
        number.setText("E12345678");
        TestSupport.tap(next);
        // A passport-style number is rejected under the ID-card type. The spaced 18-character
        // number that follows passes, because the next message is about the photo.
        assertEquals(a.getString(R.string.please_fill_in_the_correct_ID_number), ShadowToast.getTextOfLatestToast());
        number.setText("110105 19491231 002X");
        TestSupport.tap(next);
        assertEquals(a.getString(R.string.please_upload_the_photo), ShadowToast.getTextOfLatestToast());

        TestSupport.tap(a.backRv);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.authentication_content),
                ((TextView) ask.findViewById(R.id.dialog_custom_message_tv)).getText().toString());
        // The positive button keeps the user on the screen.
        ask.findViewById(R.id.dialog_custom_positive_tv).performClick();
        assertFalse(a.isFinishing());
        // The hardware back key returns false from onKeyDown yet opens a new dialog, distinct from
        // the first one. Its negative button is what finishes the activity.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog() != ask);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_negative_tv).performClick();
        assertTrue(a.isFinishing());
    }
}
