package com.tallatix.activity;

import android.widget.Button;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void engineReadyReloadsSceneAndEnablesSetWallpaper() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Button setWallpaper = (Button) controller.get().findViewById(R.id.btn_setpaper);
        assertFalse(setWallpaper.isEnabled());

        controller.start().resume();
        waitForEngine(controller.get());

        assertTrue(setWallpaper.isEnabled());
    }

    /**
     * Lets the engine's GL thread run what it was given (the ready report, then the scene reload
     * that it asks for), then runs what it posted back to the main thread.
     */
    static void waitForEngine(MainActivity activity) throws InterruptedException {
        Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) activity.findViewById(R.id.surface_view);
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        ShadowLooper.idleMainLooper();
    }
}
