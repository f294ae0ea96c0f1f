/*
 * Checks that the splash screen opens the main screen exactly once and then finishes, whether the
 * countdown runs out or the skip view is tapped. Both tests build the activity through setup, run
 * ten seconds of virtual main-looper time, and share one assertion helper. The countdown test also
 * checks that a 32-digit lowercase hex "sid" value is stored in shared preferences.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.content.Intent;

import com.tallatix.util.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void countdownOpensMainOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // no splash ad is shown, so the countdown alone navigates
        controller.get().adCompleted = true;
        // Runs every main-looper task due within ten seconds of virtual time, so a second
        // navigation posted later in that window would also reach the assertions.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertOpensMainOnce(controller.get());
        assertTrue(SharedPrefsUtil.getString2(controller.get(), "sid", "").matches("[0-9a-f]{32}"));
    }

    @Test
    public void skipTapOpensMainOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The tap comes before the looper is idled, so a countdown still pending afterwards would
        // start a second activity, which the helper's null check would catch.
        controller.get().findViewById(R.id.splash_tv_time).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertOpensMainOnce(controller.get());
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so a null on
     * the second call proves only one activity was started.
     */
    private void assertOpensMainOnce(SplashActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
