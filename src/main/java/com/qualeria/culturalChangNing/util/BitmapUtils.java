/*
 * Bitmap helpers for scaling, cropping, blurring, rounding, decoding and saving, plus a helper
 * that prefixes relative image paths with the backend address. None of the helpers recycles the
 * bitmaps it takes or makes, so freeing them is up to the caller.
 */
package com.qualeria.culturalChangNing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qualeria.culturalChangNing.application.GlobalConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int width, int height) {
        // Example: 400 x 200 fitted into 100 x 100 gives scale min(0.25, 0.5) = 0.25, so the
        // result is 100 x 50; the scale can exceed 1, so small bitmaps are enlarged.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max(1, ...) keeps a very thin result from rounding to 0, which createScaledBitmap
        // rejects.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * A box blur of the given radius (in pixels), run once across and once down.
     */
    public static Bitmap createBlurBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Two one-dimensional passes. The first runs along each row, with neighbours 1 apart and
        // rows w apart. The second runs along each column, with neighbours w apart and columns 1
        // apart, and writes back into pixels.
        boxBlur(pixels, temp, w, h, radius, 1, w);
        boxBlur(temp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction. length is the
     * number of pixels along that direction, lines the number of such lines; step is the index
     * distance between neighbours and lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                // The window is clipped at the edges, so edge pixels average fewer neighbours; for
                // example, radius 2 at i = 0 averages indices 0 to 2, so n = 3.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                long a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int p = in[base + j * step];
                    // >>> keeps alpha unsigned; >> would carry the sign bit in, making an alpha of
                    // 255 count as -1.
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int n = to - from + 1;
                // Each channel's average is at most 255, so the shifted fields never overlap.
                out[base + i * step] = (int) ((a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n));
            }
        }
    }

    public static Bitmap loadLocationBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Cuts the centred square of the shorter side and scales it to edgeLength.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // Example: a 300 x 200 bitmap gives side 200, x = 50 and y = 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
        return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }

    /**
     * Rounds the corners with a radius of half the shorter side, so a square becomes a circle.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Example: a 200 x 100 bitmap gives a radius of 50, which makes a pill shape.
        float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap only where the rounded rectangle was drawn; everything outside
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * null gives ""; an address without a scheme is taken relative to the backend.
     */
    public static String checkImgUrl(String url) {
        if (url == null) {
            return "";
        }
        // An empty string passes through unchanged rather than being prefixed.
        if (url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A leading slash is dropped before appending, so "/img/a.png" becomes GlobalConsts.IP +
        // "img/a.png".
        return GlobalConsts.IP + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    /**
     * Writes the bitmap as a JPEG.
     */
    public static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality is 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }

    /**
     * Decodes the file scaled down by a power of two until it fits inside width x height.
     */
    public static Bitmap decodeFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass reads outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Example: 4000 x 3000 into 1000 x 1000 tries 2 (2000 x 1500), then 4 (1000 x 750), so
        // sampleSize is 4. An undecodable file leaves outWidth and outHeight at -1, and the loop
        // stops at 1.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
