/* Stand-in for android-gif-drawable's GifDrawable (its native decoder cannot load under Robolectric). */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Shows the GIF's first frame only (BitmapFactory decodes a GIF's first frame); start/stop only
 * switch the running flag.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + id);
        }
        return bitmap;
    }

    /**
     * The loop count is ignored in this stub, unlike GifDrawable, which uses it to limit how many
     * times the animation plays.
     */
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * There is only the first frame, so every position shows it.
     */
    public void seekTo(int position) {
    }
}
