/*
 * Exercises the comment-posting screen end to end against the stub backend. Pictures from the
 * camera or gallery are uploaded and collected in mainUrlsList. A voice note recorded by holding
 * the grid's first cell is uploaded and kept in StaticBean.recordAudioBean. Stars set a rating
 * label. Submitting posts one comment carrying all of these. The helpers drive the real UI. grid
 * idles the main looper so the adapter's cells exist. openPicker taps the last cell, then a popup
 * button, and returns the intent the screen started for a result. pickFromGallery answers that
 * intent with freshly written images. hold presses the record cell with synthetic touch events.
 */
package com.qualeria.culturalChangNing.mvc.view.Comment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;
import com.qualeria.culturalChangNing.application.GlobalConsts;
import com.qualeria.culturalChangNing.application.MyApplication;
import com.qualeria.culturalChangNing.application.StaticBean;
import com.qualeria.culturalChangNing.customView.GigPicView.PictureViewFraAc;
import com.qualeria.culturalChangNing.entity.UserBean;
import com.qualeria.culturalChangNing.mvc.view.Me.adapter.AddPicGvAdapter;
import com.qualeria.culturalChangNing.theThird.Auido.AudioRecorderButton;
import com.qualeria.culturalChangNing.theThird.Auido.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseCommentActivityTest {

    @After
    public void tearDown() {
        // Closes every screen the test opened.
        TestSupport.closeAll();
    }
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Camera, storage and microphone permissions are granted up front, so the picker and
        // recorder paths run directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    private StubBackend.User login(String mobile) {
        StubBackend.User user = backend.addUser(mobile, "pw123456", "c" + mobile);
        // The stored user holds only the userId. The first test checks it comes back as
        // commentUserId on the posted comment.
        MyApplication.putPref(new Gson().fromJson("{\"userId\":\"" + user.userId + "\"}", UserBean.class));
        return user;
    }

    /** Opened the way the web container does for ykqnl.com://comment?type=&id=. */
    private ReleaseCommentActivity open(int type, String id) {
        // The type and id extras choose what the comment is about; they come back as commentType
        // and commentRkId in the posted comment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseCommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return TestSupport.open(ReleaseCommentActivity.class, intent);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every posted or delayed task due
        // in that span; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes an 800x600 RGB PNG into the app's cache dir and returns a file Uri to it.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    private static GridView grid(Activity a) {
        idle(0);
        return a.findViewById(R.id.relase_comment_grid);
    }

    /** Taps a grid cell as a user would. */
    private static void tapCell(GridView gv, int position) {
        // performItemClick calls the grid's item listener with the real cell view; the 200 ms idle
        // lets the resulting popup or activity start be posted.
        gv.performItemClick(gv.getChildAt(position), position, position);
        idle(200);
    }

    /** Taps the add cell, then "camera" or "photo" in its popup: the request the app makes. */
    private static Intent openPicker(ReleaseCommentActivity a, int popupButton) {
        GridView gv = grid(a);
        // The add cell is always the last one, so its position is the adapter count minus one.
        tapCell(gv, gv.getAdapter().getCount() - 1);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.tap(pop.findViewById(popupButton));
        idle(200);
        // getNextStartedActivityForResult removes the request from Robolectric's queue, so each
        // call returns only the newest request not yet read.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks count new pictures (prefix0.png, prefix1.png, ...) in the gallery; returns the app's request. */
    private static Intent pickFromGallery(ReleaseCommentActivity a, String prefix, int count) throws Exception {
        // The first image goes into a ClipData with an empty label, and the rest are added as
        // items. For example, count 9 with prefix "p" gives p0.png to p8.png in one result, as a
        // multi-select would.
        ClipData clip = ClipData.newRawUri("", image(prefix + "0.png"));
        for (int i = 1; i < count; i++) {
            clip.addItem(new ClipData.Item(image(prefix + i + ".png")));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        Intent pick = openPicker(a, R.id.photo_rl);
        // Delivers the picked images to the screen's onActivityResult with RESULT_OK for the same
        // request intent.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        return pick;
    }

    private static void touch(Activity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Dispatched on the activity so the window routes it, by coordinates, to whatever view
        // lies under the point, as a real finger would.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * A finger held on the record cell for the given time while the microphone writes its file,
     * then lifted, after moving the given pixels up. Returns the recorder the grid drove.
     */
    private static AudioRecorderButton hold(Activity a, long ms, int up) throws Exception {
        GridView gv = grid(a);
        // Child 0 of the grid is the record cell; its record button is visible only while no voice
        // note is held.
        assertEquals(View.VISIBLE, gv.getChildAt(0).findViewById(R.id.sound_bt).getVisibility());
        int[] at = new int[2];
        gv.getChildAt(0).getLocationInWindow(at);
        // at[] is the cell's position in the window, and the +5 offset lands the touch just inside
        // its top-left corner.
        touch(a, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        AudioRecorderButton bt = ((AddPicGvAdapter) gv.getAdapter()).soundBt;
        // ACTION_DOWN has already started recording, so the recorder has a current file path by
        // now.
        String path = bt.mAudioManager.getCurrentFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 2048 zero bytes are written into that file; this byte count is later posted as
            // commentAudioSize.
            out.write(new byte[2048]);
        }
        // Idling for ms is how long the finger is held, measured on the looper clock.
        idle(ms);
        if (up != 0) {
            touch(a, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5 - up);
        }
        // The finger is lifted where the move left it, so a non-zero up also releases above the
        // start point.
        touch(a, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5 - up);
        // The file survives only when the finger did not move and was held at least 1000 ms. For
        // example, hold(a, 1500, 0) keeps it, while 500 ms, or a 2000 ms hold with an upward move,
        // leaves no file.
        assertEquals(up == 0 && ms >= 1000, new File(path).exists());
        return bt;
    }

    @Test
    public void postsTextStarsPicturesAndVoiceNote() throws Exception {
        StubBackend.User user = login("13930000001");
        ReleaseCommentActivity a = open(1, "ev1");
        // Upload counts are compared against this baseline because the stub's store is not empty
        // at the start.
        int stored = backend.storedCount();

        // one photo from the camera
        Intent cam = openPicker(a, R.id.camera_rl);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The camera request carries EXTRA_OUTPUT. The test writes a 1200x900 JPEG there and
        // returns no data, since the photo is expected at that Uri.
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        TestSupport.await(() -> a.mainUrlsList.size() == 1);
        String first = a.mainUrlsList.get(0).getPictureUrl();
        // The URL's path from "/files/" onward is the stub's storage key. The uploaded image's
        // longer side is 500, so 1200x900 was scaled down before upload.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(backend.stored(first.substring(first.indexOf("/files/")))));
        assertEquals(500, Math.max(sent.getWidth(), sent.getHeight()));

        // nine from the gallery: only the eight free slots are taken, and the add cell goes
        assertEquals(Intent.ACTION_GET_CONTENT, pickFromGallery(a, "p", 9).getAction());
        TestSupport.await(() -> a.mainUrlsList.size() == 9);
        // One camera photo plus eight gallery images gives nine uploads. The ninth gallery image
        // was not taken because only eight slots were free.
        assertEquals(stored + 9, backend.storedCount());
        GridView gv = grid(a);
        // Ten cells means the record cell plus nine pictures, with no add cell once the grid is
        // full.
        assertEquals(10, gv.getAdapter().getCount());

        // stars: the third one
        a.findViewById(R.id.star_iv3).performClick();
        // The third star sets this label and a commentStar of "3" in the post.
        assertEquals("一般", ((TextView) a.findViewById(R.id.star_tv)).getText().toString());

        // the viewer deletes the second picture and saves
        String second = a.mainUrlsList.get(1).getPictureUrl();
        // Cell 2 holds the second picture because cell 0 is the record cell, so the viewer opens
        // at index 1.
        tapCell(gv, 2);
        Intent view = shadowOf(a).getNextStartedActivityForResult().intent;
        PictureViewFraAc viewer = TestSupport.open(PictureViewFraAc.class, view);
        assertEquals(1, ((android.widget.Gallery) viewer.findViewById(R.id.pic_gallery)).getSelectedItemPosition());
        viewer.findViewById(R.id.fl_delete).performClick();
        // Confirms the delete in the viewer's dialog before saving with the toolbar button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive_tv).performClick();
        viewer.findViewById(R.id.toolbar_commit_tv).performClick();
        assertEquals(ReleaseCommentActivity.RESULTCODE, shadowOf(viewer).getResultCode());
        // The viewer's result is handed back to the comment screen by hand, with the code and
        // intent the viewer set.
        shadowOf(a).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(8, a.mainUrlsList.size());
        assertFalse(second.equals(a.mainUrlsList.get(1).getPictureUrl()));
        // Ten again: the record cell, eight pictures, and the add cell returning now that a slot
        // is free.
        assertEquals(10, grid(a).getAdapter().getCount());

        // a voice note of 1.5 s: uploaded through OSS, its length shown, played
        hold(a, 1500, 0);
        // Waits for both the upload URL and the cell's length label. A 1.5 s recording shows as
        // "1″", so the length is whole seconds with the fraction dropped, and the post later
        // carries "1".
        TestSupport.await(() -> StaticBean.recordAudioBean.getRecordUrl() != null && grid(a).getChildAt(0) != null
                && "1\u2033".equals(((TextView) grid(a).getChildAt(0).findViewById(R.id.second_tv)).getText().toString()));
        String audioUrl = StaticBean.recordAudioBean.getRecordUrl();
        String audioPath = StaticBean.recordAudioBean.getFilePath();
        // Searching for '/' from index 8 skips the URL's scheme and host, leaving the path that
        // keys the stub's stored file.
        assertNotNull(backend.stored(audioUrl.substring(audioUrl.indexOf('/', 8))));
        View cell = grid(a).getChildAt(0);
        // ShadowMediaPlayer needs media info registered for the file, here 1500 ms long with no
        // preparation delay, before playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioPath), new ShadowMediaPlayer.MediaInfo(1500, 0));
        cell.findViewById(R.id.audio_play_rl).performClick();
        assertTrue(MediaManager.mMediaPlayer.isPlaying());

        ((TextView) a.findViewById(R.id.comment_et)).setText("好看的展览");
        TestSupport.tap(a.findViewById(R.id.toolbar_commit_rv));
        // A successful post finishes the screen; the toast is read only afterwards.
        TestSupport.await(a::isFinishing);
        assertEquals("提交成功，内容审核过后获得积分", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> all = backend.comments();
        // The newest comment is the one just posted.
        Map<String, String> c = all.get(all.size() - 1);
        assertEquals(user.userId, c.get("commentUserId"));
        assertEquals("1", c.get("commentType"));
        assertEquals("ev1", c.get("commentRkId"));
        assertEquals("好看的展览", c.get("commentRemark"));
        assertEquals("3", c.get("commentStar"));
        StringBuilder urls = new StringBuilder();
        // Builds the expected image list: the eight remaining URLs in grid order, joined by ';'
        // with no trailing separator.
        for (int i = 0; i < 8; i++) {
            urls.append(i == 0 ? "" : ";").append(a.mainUrlsList.get(i).getPictureUrl());
        }
        assertEquals(urls.toString(), c.get("commentImgUrl"));
        assertEquals(audioUrl, c.get("commentAudioUrl"));
        assertEquals("1", c.get("commentAudioTimeLength"));
        assertEquals("2048", c.get("commentAudioSize"));
    }

    @Test
    public void emptyTextIsRefusedThenTheServerRefusalIsShown() {
        login("13930000002");
        // Type 2 with an empty id passes the local checks once text is present, so the refusal
        // comes from the server.
        ReleaseCommentActivity a = open(2, "");
        int before = backend.comments().size();
        TestSupport.tap(a.findViewById(R.id.toolbar_commit_rv));
        // An empty text is refused on the screen before any request is made.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.comment_et)).setText("不错");
        TestSupport.tap(a.findViewById(R.id.toolbar_commit_rv));
        TestSupport.await(() -> "缺少评论对象".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, no comment is stored and the screen stays open.
        assertEquals(before, backend.comments().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedVoiceUploadDropsTheNoteAndAPictureThatCantBeSavedEndsTheLoading() throws Exception {
        login("13930000004");
        ReleaseCommentActivity a = open(1, "ev3");
        // Port 0 yields a free port, and closing the socket leaves nothing listening there, so the
        // voice upload to that endpoint fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            GlobalConsts.OSS_ENDPOINT = "http://localhost:" + closed.getLocalPort();
        }
        hold(a, 1500, 0);
        TestSupport.await(() -> "录音上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload clears the held note and shows the record button again.
        assertNull(StaticBean.recordAudioBean);
        assertEquals(View.VISIBLE, grid(a).getChildAt(0).findViewById(R.id.sound_bt).getVisibility());

        // the second picture's cache file can't be written
        new File(a.getCacheDir(), "cacheImg/file1.jpg").mkdirs();
        pickFromGallery(a, "q", 2);
        // Only the first picture makes it into the list.
        TestSupport.await(() -> a.mainUrlsList.size() == 1);
        // Idling runs any posted dismissal; the loading dialog must then have been dismissed and
        // cleared even though one picture failed.
        idle(0);
        assertNull(a.dialog);
    }

    @Test
    public void shortOrCancelledVoiceNoteIsDiscardedAndTheLongPressPopupDeletesOne() throws Exception {
        login("13930000003");
        ReleaseCommentActivity a = open(1, "ev2");
        int stored = backend.storedCount();
        // A 500 ms hold is under the 1000 ms threshold, so the dialog shows the too-short label.
        AudioRecorderButton bt = hold(a, 500, 0);
        assertEquals(a.getString(R.string.views_recorder_dialog_short),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recorder_label_tv)).getText().toString());
        assertNull(StaticBean.recordAudioBean);
        // The recorder also forgets the file path after a too-short recording.
        assertNull(bt.mAudioManager.getCurrentFilePath());

        // moved above the grid before the release: discarded
        hold(a, 2000, grid(a).getChildAt(0).getTop() + 30);
        idle(500);
        assertNull(StaticBean.recordAudioBean);
        assertEquals(stored, backend.storedCount());

        // A 2500 ms hold is kept and shown as "2″", whole seconds again.
        hold(a, 2500, 0);
        TestSupport.await(() -> StaticBean.recordAudioBean.getRecordUrl() != null && grid(a).getChildAt(0) != null
                && "2\u2033".equals(((TextView) grid(a).getChildAt(0).findViewById(R.id.second_tv)).getText().toString()));
        View play = grid(a).getChildAt(0).findViewById(R.id.audio_play_rl);
        // A long press on the play area opens a popup, and tapping its content deletes the note,
        // bringing the record button back.
        play.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertNull(StaticBean.recordAudioBean);
        assertEquals(View.VISIBLE, grid(a).getChildAt(0).findViewById(R.id.sound_bt).getVisibility());
    }
}
