/*
 * Sets fixed drag, trigger, delay and scroll-duration values for the SwipeToLoadLayout library
 * once, when the view is inflated from XML.
 */
package com.qualeria.culturalChangNing.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CustomSwipeLoadLayout extends SwipeToLoadLayout {

    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreCompleteToDefaultScrollingDuration(500);
        setLoadMoreFinalDragOffset(130);
        // Each trigger offset sits below its final drag offset (88 under 130, 100 under 150), so a
        // drag can pass the trigger before reaching its limit.
        setLoadMoreTriggerOffset(88);
        setRefreshFinalDragOffset(150);
        setRefreshTriggerOffset(100);

        setRefreshCompleteDelayDuration(300);
        setLoadMoreCompleteDelayDuration(300);

        setSwipeStyle(1);
    }

}
