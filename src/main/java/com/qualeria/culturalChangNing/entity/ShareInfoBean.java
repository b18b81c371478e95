/*
 * Carries a share from the page to the share screen. NativeWebViewActivity fills the five text
 * fields from a share link and passes the bean as the "bean" extra; any text field the link left
 * out stays null.
 */
package com.qualeria.culturalChangNing.entity;

import android.graphics.Bitmap;

import com.qualeria.culturalChangNing.base.BaseBean;

/**
 * What to share. Passed in an Intent, so the bitmap is transient and does not travel.
 */
public class ShareInfoBean extends BaseBean {
    private String title;
    private String desc;
    private String link;
    private String imageUri;
    /**
     * "1" when a finished share earns points.
     */
    private String addIntegral;
    private transient Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Lists only the five text fields and leaves out the bitmap.
     */
    @Override
    public String toString() {
        return "ShareInfoBean{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", addIntegral='" + addIntegral + '\'' +
                '}';
    }
}
