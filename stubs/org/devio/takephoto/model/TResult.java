/* Stand-in for TakePhoto's TResult (org.devio.takephoto; the library is not served). */
package org.devio.takephoto.model;

import java.util.ArrayList;

/**
 * The images of one pick or capture, in order.
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /**
     * The first image, or null when there is none.
     */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
