package com.tallatix;

import com.loopj.android.http.AsyncHttpClient;
import com.tallatix.foundation.http.HttpRequest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import wallpaperapi.WallpaperApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the app runs in Robolectric against the wallpaper API stand-in, which is set
 * as its API base before the first application of the run starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static WallpaperApiServer server;
    private static final ExecutorService ONE_REQUEST_AT_A_TIME = Executors.newSingleThreadExecutor();

    /**
     * Also has the app's HTTP client send one request at a time: it shares one HttpContext between
     * its requests, so of two at once one may fail in httpclient ("No wrapped connection"), which
     * reaches HttpRequest as status 0, a failed request.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
        AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpRequest.class, "client");
        client.setThreadPool(ONE_REQUEST_AT_A_TIME);
    }

    /**
     * Lets the engine view's GL thread run what it was given, and what that queued in turn (the
     * ready report, then the scene load it asks for).
     */
    public static void drainGlThread(Cocos2dxGLSurfaceView glView) throws InterruptedException {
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
    }
}
