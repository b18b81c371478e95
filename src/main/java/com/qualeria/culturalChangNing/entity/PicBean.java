/*
 * Holds a comment picture's URL plus an optional in-memory bitmap.
 */
package com.qualeria.culturalChangNing.entity;

import android.graphics.Bitmap;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * One picture of a comment: its uploaded URL, or a bitmap shown in its place.
 */
public class PicBean extends BaseBean {
    private String pictureUrl;
    /**
     * transient keeps the bitmap out of serialization, so a serialized copy arrives without it.
     */
    private transient Bitmap bm;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Bitmap getBm() {
        return bm;
    }
}
