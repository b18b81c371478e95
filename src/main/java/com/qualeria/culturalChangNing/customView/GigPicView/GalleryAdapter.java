/*
 * Feeds a Gallery from a list of picture paths or URLs, loading each into a MyImageView with
 * Glide.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full-size MyImageView per picture path or URL in list.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so later changes to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<String> list;

    public GalleryAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is built on every call, so each picture starts at fitted scale with no zoom
        // from another position.
        MyImageView imageView = new MyImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // Glide loads asynchronously; when the drawable arrives, MyImageView.setImageDrawable
        // resets the zoom and fits it.
        Glide.with(context).load(list.get(position)).into(imageView);
        return imageView;
    }
}
