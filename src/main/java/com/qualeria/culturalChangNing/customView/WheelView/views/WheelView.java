/*
 * Holds visibleItems child rows from the adapter and keeps them filled around currentItem.
 * onTouchEvent adds the finger's movement to offset and moves every row by it; each time offset
 * reaches a row height it steps currentItem and takes that height back out, so rows never shift by
 * a full row. setCurrentItem clamps the index, refills the rows and notifies the changing
 * listeners.
 */
package com.qualeria.culturalChangNing.customView.WheelView.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.qualeria.culturalChangNing.customView.WheelView.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * Vertical wheel showing visibleItems rows with the current item in the middle row. Dragging
 * moves the rows; each row height dragged changes the current item, and on release it snaps to
 * the nearest item. Rows before the first or after the last item are kept invisible.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    /**
     * Distance a finger must move before a drag counts and the scrolling listeners hear of it.
     */
    private final int touchSlop;
    private float lastY;
    private float downY;
    /**
     * Vertical pixels the rows are dragged from their place; back to 0 after release.
     */
    private float offset;
    private boolean isScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rows are rebuilt from new adapter views, since the row count changes.
        removeAllViews();
        fillItems();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        removeAllViews();
        fillItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Example: with 10 items, setCurrentItem(15) selects 9 and setCurrentItem(-2) selects 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        fillItems();
        // Rows are refilled before the listeners run, so they see the wheel already showing the
        // new item.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Fills row i with item currentItem - visibleItems / 2 + i, reusing the row's view.
     */
    private void fillItems() {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            removeAllViews();
            return;
        }
        // Example: visibleItems 5 and currentItem 1 give first -1, so rows cover items -1 to 3 and
        // row 0 is a blank row.
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            boolean inRange = index >= 0 && index < viewAdapter.getItemsCount();
            View old = i < getChildCount() ? getChildAt(i) : null;
            // A blank row is filled with item 0, since the adapter returns null outside the range,
            // and is made invisible so it still keeps its height.
            View view = viewAdapter.getItem(inRange ? index : 0, old, this);
            // A different view means the adapter built a new one, which takes the old row's place.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            view.setVisibility(inRange ? View.VISIBLE : View.INVISIBLE);
        }
        setRowOffset();
    }

    private int getItemHeight() {
        // Before layout the rows have height 0, so touches are not taken and no lines are drawn;
        // all rows are taken to be as high as the first.
        if (getChildCount() == 0) {
            return 0;
        }
        return getChildAt(0).getHeight();
    }

    private void setRowOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || getItemHeight() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                // Keeps a scrolling parent from taking over the drag; returning true below keeps
                // the rest of the gesture coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down shows earlier items, dragging up later ones.
                while (offset >= itemHeight && currentItem > 0) {
                    offset -= itemHeight;
                    // Example: itemHeight 100, currentItem 5, a 250 px drag down: offset goes 250,
                    // 150, 50 while the item becomes 4 then 3, and rows stay shifted by 50. Each
                    // step notifies the listeners.
                    setCurrentItem(currentItem - 1);
                }
                while (offset <= -itemHeight && currentItem < viewAdapter.getItemsCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                if ((currentItem == 0 && offset > 0)
                        || (currentItem == viewAdapter.getItemsCount() - 1 && offset < 0)) {
                    // At the first or last item the rows cannot be pulled past it, so the drag
                    // stops there.
                    offset = 0;
                }
                setRowOffset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps to the nearest item: with itemHeight 100, an offset
                // of 60 steps back one item while 40 stays.
                if (offset > itemHeight / 2f) {
                    setCurrentItem(currentItem - 1);
                } else if (offset < -itemHeight / 2f) {
                    setCurrentItem(currentItem + 1);
                }
                offset = 0;
                setRowOffset();
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the middle row mark the current item.
        int itemHeight = getItemHeight();
        if (itemHeight > 0) {
            // Example: visibleItems 5 and itemHeight 100 draw lines at y 200 and 300.
            int top = (visibleItems / 2) * itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
