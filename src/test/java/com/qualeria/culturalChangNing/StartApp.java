/*
 * Runs the app's launch path against a stub backend on its default port. It grants the runtime
 * permissions, opens FirstPageActivity, and advances the main looper one second at a time until
 * that screen finishes, then opens the HomeActivity it started. Once the banner pager and event
 * list have items, it prints the language label, the banner count and position, and each event's
 * name, time and price. It then draws the window into a PNG and stops the backend.
 */
package com.qualeria.culturalChangNing;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalChangNing.mvc.view.Main.FirstPageActivity;
import com.qualeria.culturalChangNing.mvc.view.Main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: the stub backend on port 8090 (GlobalConsts' default), then
 * FirstPageActivity under Robolectric as a device would run it, on to HomeActivity. Prints what
 * the home screen shows and saves it to target/home.png.
 * Run: mvn -B -ntp test -Dtest=StartApp -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unlike TestSupport.backend, which starts on port 0 and rewrites the addresses in
        // GlobalConsts, this leaves the app's default addresses as they are.
        StubBackend backend = StubBackend.start(StubBackend.DEFAULT_PORT);
        // Granted up front, so no permission request holds up the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        final FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        // Each round advances the main clock by one second so the first page's delayed steps run;
        // the wait ends once that screen finishes itself.
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return first.isFinishing();
        });
        // Fails unless HomeActivity is the activity the first page started.
        final HomeActivity home = TestSupport.openNext(first, HomeActivity.class);
        final ViewPager banners = home.findViewById(R.id.banner_vp);
        final RecyclerView events = home.findViewById(R.id.home_rv);
        // Both adapters fill only after the backend's replies arrive, so both counts are polled.
        TestSupport.await(() -> banners.getAdapter().getCount() > 0 && events.getAdapter().getItemCount() > 0);
        // Gives work on other threads real time before the clock is advanced.
        Thread.sleep(1500);
        // the banner's scroll to its next page ends on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("== Home screen ==");
        System.out.println("language: " + ((TextView) home.findViewById(R.id.home_language_tv)).getText());
        int bannerCount = ((LinearLayout) home.findViewById(R.id.banner_dot_ll)).getChildCount();
        // The current item is reduced modulo the dot count and made 1-based; e.g. item 7 with 3
        // banners prints number 2.
        System.out.println("banners: " + bannerCount + ", showing number " + (banners.getCurrentItem() % bannerCount + 1));
        RecyclerView.Adapter adapter = events.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder, so every event is printed, not only the
            // rows laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(events, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("event: " + text(holder.itemView, R.id.item_home_name_tv)
                    + " | " + text(holder.itemView, R.id.item_home_time_tv)
                    + " | " + text(holder.itemView, R.id.home_tv_free_));
        }

        View root = home.getWindow().getDecorView();
        // Sized from the decor view, which has its laid-out size by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Writes into target, which must already exist; try-with-resources closes the file.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        backend.stop();
    }

    /**
     * The id must name a TextView inside the row.
     */
    private static CharSequence text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText();
    }
}
