package com.qualeria.culturalChangNing.mvc.view.Main;

import android.Manifest;
import android.os.Looper;

import com.qualeria.culturalChangNing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.backend().setLatestVersion("1.0.0", "1.0.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void noUpdateGoesHomeAfterTheReply() {
        final FirstPageActivity first = TestSupport.open(FirstPageActivity.class, null);
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return first.isFinishing();
        });
        HomeActivity home = TestSupport.openNext(first, HomeActivity.class);
        assertTrue(home != null);
    }
}
