/*
 * Wraps RippleView so that a disabled view takes in every touch itself.
 */
package com.qualeria.culturalChangNing.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andexert.library.RippleView;

/**
 * RippleView that ignores touches while disabled, so setEnabled(false) stops both the ripple and
 * its OnRippleCompleteListener (RippleView itself does not check it).
 */
public class CustomRippleView extends RippleView {

    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning true takes the touch from the children as well, so nothing inside reacts
            // while disabled.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // True consumes the event, so it does not pass on to the parent or the views behind.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
