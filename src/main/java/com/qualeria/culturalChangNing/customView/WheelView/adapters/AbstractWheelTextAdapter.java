/*
 * Subclasses supply getItemsCount and getItemText; getItem turns an index into a row view for
 * WheelView, reusing a cached view when given one, and records each new TextView so callers can
 * restyle them later.
 */
package com.qualeria.culturalChangNing.customView.WheelView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the wheel's item views from a layout (itemResource) whose TextView (itemTextResource, or
 * the layout itself when 0) shows getItemText. Every TextView it creates is kept in getTextViews.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;
    protected int currentItem;
    /**
     * maxsize and minsize are passed to setTextSize, so they are sp values.
     */
    protected int maxsize;
    protected int minsize;
    private ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    /**
     * Returns cachedView refilled with item index, or a new view when cachedView is null. New
     * TextViews start at maxsize for the current item and minsize for the rest.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // Indexes outside 0 to getItemsCount() - 1 give null; WheelView asks for item 0
            // instead for its blank rows.
            return null;
        }
        View view = cachedView;
        boolean created = false;
        if (view == null) {
            view = itemResource != 0 ? inflater.inflate(itemResource, parent, false) : new TextView(context);
            created = true;
        }
        // With itemTextResource 0 the view itself must be a TextView, or the cast throws
        // ClassCastException.
        TextView textView = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        if (textView != null) {
            textView.setText(getItemText(index));
            if (created) {
                // The size is set only when the view is new, so a reused view keeps the size it
                // had, even if it now shows another item.
                textView.setTextSize(index == currentItem ? maxsize : minsize);
                // Each TextView is added once, when created; the list only grows, including for
                // views the wheel later drops.
                textViews.add(textView);
            }
        }
        return view;
    }
}
