/* Stand-in for SwipeToLoadLayout's SwipeToLoadLayout (com.aspsine.swipetoloadlayout; the library is not served). */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds its content; the swipe settings are only stored (no gesture).
 */
public class SwipeToLoadLayout extends FrameLayout {

    private int swipeStyle;
    private int refreshTriggerOffset;
    private int refreshFinalDragOffset;
    private int refreshCompleteDelayDuration;
    private int loadMoreTriggerOffset;
    private int loadMoreFinalDragOffset;
    private int loadMoreCompleteDelayDuration;
    private int loadMoreCompleteToDefaultScrollingDuration;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeStyle(int swipeStyle) {
        this.swipeStyle = swipeStyle;
    }

    public void setRefreshTriggerOffset(int offset) {
        this.refreshTriggerOffset = offset;
    }

    public void setRefreshFinalDragOffset(int offset) {
        this.refreshFinalDragOffset = offset;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        this.refreshCompleteDelayDuration = duration;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        this.loadMoreTriggerOffset = offset;
    }

    public void setLoadMoreFinalDragOffset(int offset) {
        this.loadMoreFinalDragOffset = offset;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        this.loadMoreCompleteDelayDuration = duration;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        this.loadMoreCompleteToDefaultScrollingDuration = duration;
    }
}
