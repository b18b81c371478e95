/* Stand-in for SwipeToLoadLayout's SwipeToLoadLayout (com.aspsine.swipetoloadlayout; the library is not served). */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds its content; no gesture, so the swipe settings change nothing.
 */
public class SwipeToLoadLayout extends FrameLayout {

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeStyle(int swipeStyle) {
    }

    public void setRefreshTriggerOffset(int offset) {
    }

    public void setRefreshFinalDragOffset(int offset) {
    }

    public void setRefreshCompleteDelayDuration(int duration) {
    }

    public void setLoadMoreTriggerOffset(int offset) {
    }

    public void setLoadMoreFinalDragOffset(int offset) {
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
    }
}
