/*
 * Gives every RecyclerView item the same fixed margins, in pixels, with no special case for the
 * first or last item or for columns.
 */
package com.qualeria.culturalChangNing.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves horizontalSpace left and right of every item and verticalSpace below it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent items each add horizontalSpace, so the gap between two items is twice that
        // value, for example 16 px for 8 px; items get no top offset.
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
    }
}
