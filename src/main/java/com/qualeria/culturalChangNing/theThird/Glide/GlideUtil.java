/*
 * Thin wrappers over Glide that load a URL or file path into an ImageView, optionally at a fixed
 * decode size and with a circle crop. Glide ties each load to the context's lifecycle and replaces
 * any earlier load into the same view.
 */
package com.qualeria.culturalChangNing.theThird.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images by URL or path into ImageViews through Glide.
 */
public class GlideUtil {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Decodes the image at width x height pixels.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        Glide.with(context).load(url).apply(new RequestOptions().override(width, height)).into(imageView);
    }

    /**
     * Decodes the image at width x height pixels and crops it to a circle.
     */
    public static void loadImageCircleCrop(Context context, ImageView imageView, String url, int width, int height) {
        // The circle is cut from the image decoded at the override size, so 100 x 100 gives a 100
        // px circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().override(width, height)).into(imageView);
    }
}
