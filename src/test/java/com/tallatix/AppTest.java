package com.tallatix;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import wallpaperapi.WallpaperApiServer;

/**
 * Base of the tests: the app runs in Robolectric against the wallpaper API stand-in, which is set
 * as its API base before the first application of the run starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static WallpaperApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }
}
