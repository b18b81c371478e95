/*
 * Drives the user info screen against the stub backend. The screen shows the stored profile, lets
 * the user choose a sex from a wheel dialog and an avatar from the gallery or the camera, and
 * uploads the avatar to the stub's OSS storage. On commit it saves the nickname, sex and avatar
 * URL both to the backend user and to the locally kept UserBean. Each test logs in, edits fields
 * of the StubBackend.User and calls TestSupport.store so the screen loads those values, then reads
 * the same User object to see what the commit changed. setUp grants the camera and storage
 * permissions so that both avatar choices open their pickers directly.
 */
package com.qualeria.culturalChangNing.mvc.view.Me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.customView.WheelView.views.WheelView;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Account.CheckIdCardActivity;
import com.qualeria.culturalChangNing.mvc.view.Account.ResetTelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import backend.StubBackend;

import static com.qualeria.culturalChangNing.TestSupport.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a blank PNG of the given size with the JDK's ImageIO, creating the parent folders
     * first; the callers pass non-square sizes.
     */
    static void writeImage(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsUserPicksSexAndGalleryAvatarAndSaves() throws Exception {
        StubBackend.User user = TestSupport.login("13920000001");
        // With userSex "1" the screen shows male, and with userType "3" it shows the to-be-audited
        // text, as the checks below assert.
        user.userSex = "1";
        user.userType = "3";
        TestSupport.store(user);
        UserInfoActivity a = TestSupport.open(UserInfoActivity.class, null);
        EditText nick = a.findViewById(R.id.nick_et);
        TextView sex = a.findViewById(R.id.sex_tv);
        assertEquals("Nick", nick.getText().toString());
        assertEquals(a.getString(R.string.male), sex.getText().toString());
        assertEquals(a.getString(R.string.binded), ((TextView) a.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(a.getString(R.string.to_be_audited), ((TextView) a.findViewById(R.id.me_setinfo_tv)).getText().toString());

        a.findViewById(R.id.sex_rl).performClick();
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wv_province)).setCurrentItem(1);
        // Choosing index 1 and confirming only changes the screen; the backend gets "2" later, on
        // commit.
        wheel.findViewById(R.id.popwheel_ok_tv).performClick();

        a.findViewById(R.id.head_rl).performClick();
        // head_rl opens a popup window, and its photo_rl choice starts a gallery pick for a
        // result.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_rl));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(a.getCacheDir(), "gallery/p.png");
        writeImage(picked, 800, 600);
        // The file Uri returned as the gallery reply starts the upload, and awaitToast waits for
        // its success toast.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitToast(a.getString(R.string.successful_picture_upload));

        nick.setText("Neo");
        TestSupport.tap(a.commitRv);
        awaitToast(a.getString(R.string.successful_revision_of_information));
        assertEquals("Neo", user.userName);
        assertEquals("2", user.userSex);
        assertEquals(a.getString(R.string.female), sex.getText().toString());
        // The avatar URL is OSS_ENDPOINT plus "/" plus a storage key, so cutting off the endpoint
        // leaves the path that backend.stored looks up.
        assertTrue(user.userHeadImgUrl, user.userHeadImgUrl.startsWith(GlobalConsts.OSS_ENDPOINT + "/"));
        byte[] stored = backend.stored(user.userHeadImgUrl.substring(GlobalConsts.OSS_ENDPOINT.length()));
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(stored));
        // The 800x600 pick is stored as a square image, so the upload made it square first.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        UserBean kept = MyApplication.getUserinfo();
        assertEquals("Neo", kept.getUserName());
        assertEquals("2", kept.getUserSex());
        assertEquals(user.userHeadImgUrl, kept.getUserHeadImgUrl());

        // The phone, id check and address rows open their screens in this order, each read right
        // after its click.
        a.findViewById(R.id.phone_rl).performClick();
        assertEquals(ResetTelActivity.class.getName(), next(a));
        a.findViewById(R.id.me_check_rl).performClick();
        assertEquals(CheckIdCardActivity.class.getName(), next(a));
        a.findViewById(R.id.me_adress_rl).performClick();
        assertEquals(ReciverAddressListActivity.class.getName(), next(a));
    }

    @Test
    public void cameraAvatarUploadsAndEmptyNicknameIsRefused() throws Exception {
        StubBackend.User user = TestSupport.login("13920000002"); // userType "1": not verified
        user.userSex = "";
        TestSupport.store(user);
        UserInfoActivity a = TestSupport.open(UserInfoActivity.class, null);
        // An empty stored sex leaves the sex text empty.
        assertEquals("", ((TextView) a.findViewById(R.id.sex_tv)).getText().toString());
        assertEquals(a.getString(R.string.uncertified), ((TextView) a.findViewById(R.id.me_setinfo_tv)).getText().toString());
        // The stored count taken before the upload shows that the camera path stores exactly one
        // new object.
        int before = backend.storedCount();

        a.findViewById(R.id.head_rl).performClick();
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_rl));
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The activity supplies the output Uri in EXTRA_OUTPUT, so the test writes the photo to
        // that path itself and replies RESULT_OK with null data.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(out.getPath()), 600, 900);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        awaitToast(a.getString(R.string.successful_picture_upload));
        assertEquals(before + 1, backend.storedCount());

        ((EditText) a.findViewById(R.id.nick_et)).setText("");
        TestSupport.tap(a.commitRv);
        // An empty nickname is refused with a toast; after idling, the backend user still has the
        // old name and no avatar URL, even though a picture was uploaded.
        assertEquals(a.getString(R.string.nickname_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Nick", user.userName);
        assertEquals(null, user.userHeadImgUrl);
    }

    @Test
    public void storedSexIsKeptWhenOnlyTheNicknameChanges() {
        // The stored sex is "2" and the wheel is never opened, so the commit must keep "2" in the
        // backend, in the kept UserBean and on screen.
        StubBackend.User user = TestSupport.login("13920000003");
        user.userSex = "2";
        TestSupport.store(user);
        UserInfoActivity a = TestSupport.open(UserInfoActivity.class, null);
        ((EditText) a.findViewById(R.id.nick_et)).setText("Eve");
        TestSupport.tap(a.commitRv);
        awaitToast(a.getString(R.string.successful_revision_of_information));
        assertEquals("Eve", user.userName);
        assertEquals("2", user.userSex);
        assertEquals("2", MyApplication.getUserinfo().getUserSex());
        assertEquals(a.getString(R.string.female), ((TextView) a.findViewById(R.id.sex_tv)).getText().toString());
    }
}
