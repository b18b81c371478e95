/*
 * A tap that never passes the touch slop triggers neither call.
 */
package com.qualeria.culturalChangNing.customView.WheelView.views;

/**
 * Told when a drag on the wheel starts and when it ends.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
