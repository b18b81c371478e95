/*
 * Draws the drawable through displayMatrix, which is baseMatrix (fit and centre) followed by the
 * zoom around the view centre and the translation. fitImage rebuilds the base when the drawable or
 * size changes, zoomTo and postMove change scale or translation, and every change goes through
 * applyMatrix, which clamps the translation before setting the matrix.
 */
package com.qualeria.culturalChangNing.customView.GigPicView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image fitted and centred in the view, which can be zoomed around the view centre (scale 1 = fitted,
 * up to getMaxZoom) and, while zoomed, moved with postMove.
 */
public class MyImageView extends ImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private float scale = MIN_ZOOM;
    private float transX;
    private float transY;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        return scale;
    }

    public float getMiniZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    /**
     * Zooms to the given scale around the view centre; the image is centred again.
     */
    public void zoomTo(float scale) {
        // Example: zoomTo(5) gives scale 3 and zoomTo(0.5) gives 1.
        this.scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
        transX = 0;
        transY = 0;
        applyMatrix();
    }

    /**
     * Moves a zoomed image by dx, dy, keeping its edges outside the view. Returns false when
     * the image is not zoomed, so the caller can scroll instead.
     */
    public boolean postMove(float dx, float dy) {
        if (scale <= MIN_ZOOM || getDrawable() == null) {
            return false;
        }
        transX += dx;
        transY += dy;
        applyMatrix();
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts fitted: zoom and translation are reset before the base is rebuilt.
        scale = MIN_ZOOM;
        transX = 0;
        transY = 0;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Views are 0 by 0 before layout, so fitting is retried once the size is known; the
        // current zoom is kept and the translation clamped again.
        fitImage();
    }

    /**
     * Base matrix: the drawable scaled to fit inside the view and centred.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Drawables with no intrinsic size, or a view not yet laid out, leave the matrix as it
        // was.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example: a 1000 x 500 drawable in a 1080 x 1920 view gives fit 1.08, so it shows 1080 x
        // 540 and is moved down by 690.
        float fit = Math.min(vw / dw, vh / dh);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d != null && vw > 0 && vh > 0) {
            // Limit the move so a zoomed image still covers the view where it is larger than it.
            float[] values = new float[9];
            baseMatrix.getValues(values);
            float shownW = d.getIntrinsicWidth() * values[Matrix.MSCALE_X] * scale;
            float shownH = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y] * scale;
            float maxX = Math.max(0, (shownW - vw) / 2f);
            // Continuing the example at scale 2: 2160 x 1080 is shown, so x may move up to 540
            // each way while y, smaller than the view, stays at 0.
            float maxY = Math.max(0, (shownH - vh) / 2f);
            transX = Math.max(-maxX, Math.min(transX, maxX));
            transY = Math.max(-maxY, Math.min(transY, maxY));
        }
        displayMatrix.set(baseMatrix);
        displayMatrix.postScale(scale, scale, vw / 2f, vh / 2f);
        displayMatrix.postTranslate(transX, transY);
        setImageMatrix(displayMatrix);
    }
}
