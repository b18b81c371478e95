/*
 * Extends Gallery so a zoomed MyImageView gets drags and flings before the gallery does; the
 * selected view decides, and when it is not zoomed the Gallery behaves as usual.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Gallery of full-screen pictures. Touches also go to the detector given by setDetector (double
 * tap zoom). A drag moves a zoomed picture instead of the gallery, and a fling moves one picture.
 */
public class PicGallery extends Gallery {
    private GestureDetector detector;

    public PicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetector(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (detector != null) {
            // The detector's result is ignored, so the gallery still sees every event.
            detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        View v = getSelectedView();
        // distanceX and distanceY are old minus new position, so they are negated: a finger moving
        // right gives a positive dx.
        if (v instanceof MyImageView && ((MyImageView) v).postMove(-distanceX, -distanceY)) {
            return true;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        View v = getSelectedView();
        // A zoomed picture swallows the fling so the page does not change.
        if (v instanceof MyImageView && ((MyImageView) v).getScale() > ((MyImageView) v).getMiniZoom()) {
            return true;
        }
        // A fling to the right, positive velocityX, acts as the left key and shows the previous
        // picture; going through the key moves exactly one item.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }
}
