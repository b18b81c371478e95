/* Stand-in for SwipeToLoadLayout's SwipeTrigger (com.aspsine.swipetoloadlayout; the library is not served). */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
