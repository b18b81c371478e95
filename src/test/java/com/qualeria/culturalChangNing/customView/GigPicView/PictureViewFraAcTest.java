/*
 * Exercises the picture viewer with three images served by the stub backend. Each test opens it at
 * a position, checks the selected item and the thumbnail alphas (1 for the current one, 0.5 for
 * others), and switches pictures by thumbnail. It also zooms by double tap and deletes through the
 * confirm dialog, then reads the result handed back. Opened as if from a comment, the viewer
 * allows delete and save and returns code 1993 with the remaining list; opened otherwise, it hides
 * both and back returns nothing.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qualeria.culturalChangNing.R;
import com.qualeria.culturalChangNing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureViewFraAcTest {

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }
    private ArrayList<String> urls;

    @Before
    public void setUp() {
        // Image URLs on the stub backend; calling backend() here also starts the server so the
        // pictures can load.
        String base = "http://127.0.0.1:" + TestSupport.backend().port() + "/files/";
        urls = new ArrayList<>(Arrays.asList(base + "banner_1.png", base + "banner_2.png", base + "banner_3.png"));
    }

    /** Opened the way the comment screen opens it. */
    private PictureViewFraAc open(int position, int fromComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewFraAc.class);
        // A copy is passed, so urls keeps all three entries for later checks.
        intent.putExtra("ImgList", new ArrayList<>(urls));
        intent.putExtra("position", position);
        intent.putExtra("isFromComment", fromComment);
        PictureViewFraAc a = TestSupport.open(PictureViewFraAc.class, intent);
        // Runs what the screen posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Reads the thumbnail's holder, which exists only for a position the strip has laid out.
     */
    private static float thumbAlpha(PictureViewFraAc a, int i) {
        RecyclerView rv = a.findViewById(R.id.rv_gallery);
        return rv.findViewHolderForAdapterPosition(i).itemView.getAlpha();
    }

    private static void touch(View v, int action, long down, long at) {
        // A single-pointer event at (100, 100); passing the same down time to a down and its up
        // makes them one press.
        v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 100, 100, 0));
    }

    /**
     * Opens the delete dialog, clicks the given button in it, and lets the outcome run.
     */
    private static void confirmDelete(PictureViewFraAc a, int button) {
        a.findViewById(R.id.fl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsZoomsDeletesAndSavesForAComment() {
        PictureViewFraAc a = open(1, 1);
        PicGallery gallery = a.findViewById(R.id.pic_gallery);
        // Opened at position 1: the gallery selects 1, thumbnail 1 is at full alpha and thumbnail
        // 0 at half.
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(1f, thumbAlpha(a, 1), 0);
        assertEquals(0.5f, thumbAlpha(a, 0), 0);
        // The background picture loads off the main thread, so it is polled.
        TestSupport.await(() -> ((ImageView) a.findViewById(R.id.rootLayout_bg)).getDrawable() != null);

        // a thumbnail moves the big picture, and the strip follows
        RecyclerView rv = a.findViewById(R.id.rv_gallery);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.getSelectedItemPosition());
        assertEquals(1f, thumbAlpha(a, 2), 0);
        assertEquals(0.5f, thumbAlpha(a, 1), 0);

        // double tap zooms in, another zooms back out
        MyImageView shown = (MyImageView) gallery.getSelectedView();
        // the picture arrives from Glide's threads, and a new picture starts unzoomed
        TestSupport.await(() -> shown.getDrawable() != null);
        // From the unzoomed start, the first double tap must reach getMaxZoom and the second
        // return to getMiniZoom.
        for (float expected : new float[]{shown.getMaxZoom(), shown.getMiniZoom()}) {
            long t = SystemClock.uptimeMillis();
            // Two 50 ms presses 150 ms apart form a double tap; idling 500 ms lets the zoom finish
            // before the scale is read.
            touch(gallery, MotionEvent.ACTION_DOWN, t, t);
            touch(gallery, MotionEvent.ACTION_UP, t, t + 50);
            touch(gallery, MotionEvent.ACTION_DOWN, t + 150, t + 150);
            touch(gallery, MotionEvent.ACTION_UP, t + 150, t + 200);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals(expected, shown.getScale(), 0);
        }

        // Position 2 is current after the thumbnail tap, so the delete removes urls[2].
        String deleted = urls.get(2);
        confirmDelete(a, R.id.dialog_custom_positive_tv);
        // After a delete the commit button shows; tapping it finishes with code 1993 and the two
        // remaining URLs.
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar_commit_tv).getVisibility());
        a.findViewById(R.id.toolbar_commit_tv).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1993, shadowOf(a).getResultCode());
        ArrayList<String> back = shadowOf(a).getResultIntent().getStringArrayListExtra("imgList");
        assertEquals(2, back.size());
        assertTrue(!back.contains(deleted));
    }

    @Test
    public void deleteCancelKeepsDeletingTheLastClosesAndBackHandsNothing() {
        PictureViewFraAc a = open(0, 1);
        // Cancelling keeps all three pictures.
        confirmDelete(a, R.id.dialog_custom_negative_tv);
        assertEquals(3, a.getAdapter().getCount());
        // Two confirmed deletes leave one picture and the screen open; deleting that last one
        // finishes the screen with code 1993 and an empty list.
        for (int i = 0; i < 2; i++) {
            confirmDelete(a, R.id.dialog_custom_positive_tv);
        }
        assertTrue(!a.isFinishing());
        confirmDelete(a, R.id.dialog_custom_positive_tv);
        assertTrue(a.isFinishing());
        assertEquals(1993, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getStringArrayListExtra("imgList").size());

        // not from a comment: no delete, no save, and back hands nothing
        PictureViewFraAc plain = open(0, 0);
        // Not from a comment: both the delete and the commit controls are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.fl_delete).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.toolbar_commit_rv).getVisibility());
        ImageView background = plain.findViewById(R.id.rootLayout_bg);
        TestSupport.await(() -> background.getDrawable() != null);
        // Back finishes the screen without setting a result, so the code stays RESULT_CANCELED and
        // no intent is returned.
        plain.findViewById(R.id.toolbar_back_rv).performClick();
        assertTrue(plain.isFinishing());
        // the background shown while the screen leaves holds no recycled bitmap
        assertTrue(background.getDrawable() == null || !((BitmapDrawable) background.getDrawable()).getBitmap().isRecycled());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
        assertNull(shadowOf(plain).getResultIntent());
    }
}
