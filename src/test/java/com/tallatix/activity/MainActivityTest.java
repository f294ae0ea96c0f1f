/*
 * Drives MainActivity in Robolectric against the wallpaper API server. It covers the set-wallpaper
 * button waiting on the engine, applying the preview, sharing, the recommended-apps grid and its
 * fallback list, the ad row's banner, and the exit recommendation. Several tests point the API
 * base elsewhere, so restoreServer runs after each test to set it back to the shared server.
 * waitForEngine and recommendedAppsShown hold the waits the other tests reuse, and AppStart uses
 * waitForEngine too.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.ApiServer;
import com.tallatix.activity.adapter.MoreAdapter;
import com.tallatix.ad.admob.AdmobModel;
import com.tallatix.model.AppModel;
import com.tallatix.ad.ADConfig;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.foundation.framework.storage.LockerConfig;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;
import com.tallatix.wallpaper.LivewWallpaperService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @After
    public void restoreServer() throws Exception {
        ApiServer.start();
    }

    @Test
    public void engineReadyReloadsSceneAndEnablesSetWallpaper() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Button setWallpaper = (Button) controller.get().findViewById(R.id.btn_setpaper);
        // The activity is only created, not started, so the engine has not reported ready yet and
        // the button starts disabled.
        assertFalse(setWallpaper.isEnabled());

        controller.start().resume();
        waitForEngine(controller.get());

        assertTrue(setWallpaper.isEnabled());
    }

    @Test
    public void applyStoresThePreviewAsksForTheWallpaperAndWithoutAnInterstitialOpensTheList() throws Exception {
        // Keeps the server-loaded config so the finally block can put it back for later tests in
        // the same run.
        Object serverConfig = ReflectionHelpers.getStaticField(AdCacheManager.class, "defaultconfig");
        // no ad slot is on: no interstitial loads
        AdCacheManager.init(new ADConfig());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForEngine(activity);

            activity.findViewById(R.id.btn_setpaper).performClick();

            LockerConfig config = LockerConfigDatabase.getInstance(activity);
            assertTrue(config.isPreviewEnabled());
            // The resource dir must be the preview folder under the app's files dir, ending in a
            // slash.
            assertEquals(new File(activity.getFilesDir(), "preview/lwp").getPath() + "/", config.getResDir(true));
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
            ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            assertEquals(LivewWallpaperService.class.getName(), wallpaper.getClassName());

            // The success toast follows the RESULT_OK at once, but the list screen opens only
            // after the looper runs, so the null check comes before idling one second.
            shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent());
            assertEquals(activity.getString(R.string.hint_set_wallpaper_success),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(ResListTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AdCacheManager.init((ADConfig) serverConfig);
        }
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the store page for this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recommendedGridShowsTheServersApps() throws Exception {
        // With the shared server answering, the grid shows four apps, while the fallback cases
        // below expect six, so the count shows which list was used.
        assertEquals(4, recommendedAppsShown());
    }

    @Test
    public void recommendedGridFallsBackToTheBuiltInListOnAnErrorStatus() throws Exception {
        // A 500 with an empty body: ApiServer sends the length as -1 and no body at all.
        HttpServer failing = ApiServer.startAnswering(500, "");
        try {
            assertEquals(6, recommendedAppsShown());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void recommendedGridFallsBackToTheBuiltInListWhenNoServerAnswers() throws Exception {
        // Opening and then closing a socket on a free port gives a port nothing listens on, so
        // connections to it are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty(ApiServer.BASE, "http://127.0.0.1:" + closed.getLocalPort());
        assertEquals(6, recommendedAppsShown());
    }

    @Test
    public void requestBodiesReachTheServerAsUtf8() throws Exception {
        // The model name holds Greek and Chinese characters that survive only if the request body
        // is UTF-8; the 500 answer is irrelevant because the server records each body in BODIES
        // before replying.
        ShadowBuild.setModel("Phone \u03a9 \u4e2d");
        HttpServer failing = ApiServer.startAnswering(500, "");
        try {
            recommendedAppsShown();
            assertTrue(ApiServer.BODIES.toString(), ApiServer.BODIES.toString().contains("\"deviceName\":\"Phone \u03a9 \u4e2d\""));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void anAdRowMovesItsBannerToTheRowThatShowsItNow() {
        AppModel adRow = new AppModel();
        adRow.isad = true;
        AdmobModel ad = new AdmobModel();
        View banner = new View(RuntimeEnvironment.getApplication());
        ad.setBannerView(banner);
        adRow.ad = ad;
        MoreAdapter adapter = new MoreAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(adRow));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // View type 1 is expected to give an AdViewHolder, and the cast fails otherwise; two
        // holders stand for two rows that show the same ad in turn.
        MoreAdapter.AdViewHolder first = (MoreAdapter.AdViewHolder) adapter.onCreateViewHolder(parent, 1);
        MoreAdapter.AdViewHolder second = (MoreAdapter.AdViewHolder) adapter.onCreateViewHolder(parent, 1);

        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(first, 0);
        // Binding the same holder twice must leave one banner, not two.
        assertEquals(1, first.adLayout.getChildCount());
        adapter.onBindViewHolder(second, 0);
        // A view has at most one parent, so binding the second holder has to take the banner out
        // of the first.
        assertEquals(0, first.adLayout.getChildCount());
        assertSame(second.adLayout, banner.getParent());
    }

    @Test
    public void recommendedGridFallsBackToTheBuiltInListOnMalformedJson() throws Exception {
        HttpServer answering = ApiServer.startAnswering(200, "{not json");
        try {
            assertEquals(6, recommendedAppsShown());
        } finally {
            answering.stop(0);
        }
    }

    @Test
    public void backShowsTheExitRecommendation() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Back is pressed only after exitRecommend has been filled in, so there is a
                // recommendation to show.
                return ReflectionHelpers.getField(activity, "exitRecommend") != null;
            }
        });

        activity.onBackPressed();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String title = ((TextView) popup.getContentView().findViewById(R.id.tv_recomm_title)).getText().toString();
        // endsWith allows any lead-in before the recommended app's name, and the message prints
        // the actual title on failure.
        assertTrue(title, title.endsWith("Gold Butterfly"));
    }

    /**
     * Sets up a fresh MainActivity, waits until the grid has an adapter, and returns its item
     * count, so the caller sees whichever list the activity chose.
     */
    private int recommendedAppsShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.lv_more);
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        return grid.getAdapter().getItemCount();
    }

    /**
     * Lets the engine report itself ready and reload the scene, then runs what it posted back to
     * the main thread.
     */
    public static void waitForEngine(MainActivity activity) throws InterruptedException {
        // Drains the GL thread first, in two passes (see drainGlThread), and then runs the main
        // looper for what the engine posted back.
        drainGlThread((Cocos2dxGLSurfaceView) activity.findViewById(R.id.surface_view));
        ShadowLooper.idleMainLooper();
    }
}
