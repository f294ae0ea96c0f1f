/*
 * Drives the live wallpaper service's engines by hand. createEngine plays the system's part;
 * visibility changes, destruction and native callbacks are then applied and checked through
 * private engine fields and log lines. The scene folder comes from the locker config store,
 * written before the service is built. A later engine pauses an earlier one, and a destroyed
 * engine gets no reload callbacks.
 */
package com.tallatix.wallpaper;

import com.tallatix.AppTest;
import android.content.Intent;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import com.tallatix.coc.extra.InsideMethodHelper;
import com.tallatix.coc.extra.NativeCallbackCenter;
import com.tallatix.coc.extra.OnNativeCallbackListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.foundation.framework.storage.LockerConfig;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LivewWallpaperServiceTest extends AppTest {

    @Test
    public void anEngineLoadsThePreviewSceneAndFollowsVisibility() throws Exception {
        LockerConfig config = LockerConfigDatabase.getInstance(RuntimeEnvironment.getApplication());
        // With the preview flag on, the preview folder is the path handed to the scene loader.
        config.setResDir(true, "/data/preview/lwp/");
        config.setPreviewEnabled(true);
        LivewWallpaperService service = Robolectric.buildService(LivewWallpaperService.class).create().get();
        WallpaperService.Engine engine = createEngine(service);

        // Becoming visible loads the scene: isloaded turns true and both replace callbacks are
        // logged.
        engine.onVisibilityChanged(true);
        assertTrue((Boolean) ReflectionHelpers.getField(engine, "isloaded"));
        assertTrue(logged("ResLoader", "path=/data/preview/lwp/"));
        assertTrue(logged("LivewWallpaperService", "LivewWallpaperService onReplaceStart"));
        assertTrue(logged("LivewWallpaperService", "LivewWallpaperService onReplaceEnd"));
        assertFalse(paused(engine));

        engine.onVisibilityChanged(false);
        assertTrue(paused(engine));
    }

    @Test
    public void withoutAFolderNothingIsLoaded() throws Exception {
        LockerConfig config = LockerConfigDatabase.getInstance(RuntimeEnvironment.getApplication());
        config.setPreviewEnabled(false);
        // Preview off and an empty real folder leave no path to load, so becoming visible loads
        // nothing.
        config.setResDir(false, "");
        LivewWallpaperService service = Robolectric.buildService(LivewWallpaperService.class).create().get();
        WallpaperService.Engine engine = createEngine(service);

        engine.onVisibilityChanged(true);

        assertFalse((Boolean) ReflectionHelpers.getField(engine, "isloaded"));
    }

    @Test
    public void aSecondEnginePausesTheFirstAndADestroyedOneIsReleased() throws Exception {
        LivewWallpaperService service = Robolectric.buildService(LivewWallpaperService.class).create().get();
        WallpaperService.Engine first = createEngine(service);
        first.onVisibilityChanged(true);

        // Creating a second engine pauses the running one, with no visibility change needed.
        WallpaperService.Engine second = service.onCreateEngine();
        assertTrue(paused(first));

        first.onDestroy();
        // After onDestroy the first engine is gone from the running list, leaving only the second.
        List<?> running = ReflectionHelpers.getField(service, "_runningEngineList");
        assertEquals(1, running.size());
        assertTrue(running.contains(second));
        final int[] replaced = new int[1];
        // A reload aimed at the destroyed engine reaches no listener, so onReplaceEnd is never
        // called.
        NativeCallbackCenter.onReloadSceneByResDir((OnNativeCallbackListener) first, "/data/x/", false, new OnReplaceSenceListener() {
            @Override
            public void onReplaceStart() {
            }

            @Override
            public void onReplaceEnd() {
                replaced[0]++;
            }
        });
        assertEquals(0, replaced[0]);
    }

    @Test
    public void gotoFromTheEngineOpensTheUrl() {
        LivewWallpaperService service = Robolectric.buildService(LivewWallpaperService.class).create().get();
        service.onCreateEngine();

        // GOTO with a URL argument asks the service to open it. The main looper is idled so any
        // work posted to it has run before the started activity is read.
        InsideMethodHelper.runMethodGetVoid("GOTO", new String[]{"https://media.example/more"});
        ShadowLooper.idleMainLooper();

        Intent view = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://media.example/more"), view.getData());
        // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aStartWithoutExtrasIsLoggedAndAnUncaughtExceptionToo() throws Exception {
        LivewWallpaperService service = Robolectric.buildService(LivewWallpaperService.class).create().startCommand(0, 1).get();
        // startCommand sends an intent without extras and this call sends a null intent; neither
        // may throw.
        service.onStartCommand(null, 0, 2);

        Thread failing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "failing");
        // join returns only after the thread's uncaught-exception handler has run, so the log line
        // naming the thread is already written.
        failing.start();
        failing.join();
        assertTrue(logged("Cocos2dxWallpaperService", "uncaught in failing"));
    }

    /**
     * What the system does for a wallpaper: makes an engine, attaches it (here: hands it an engine
     * wrapper, which says it is no preview) and creates it on its surface.
     */
    private static WallpaperService.Engine createEngine(WallpaperService service) throws Exception {
        WallpaperService.Engine engine = service.onCreateEngine();
        // sun.misc.Unsafe is taken from its static field theUnsafe so that allocateInstance can
        // create the engine wrapper without calling any constructor. Every field of that wrapper
        // keeps its default value.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        for (Class<?> inner : WallpaperService.class.getDeclaredClasses()) {
            if (inner.getSimpleName().equals("IWallpaperEngineWrapper")) {
                Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, inner);
                ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
            }
        }
        engine.onCreate(null);
        return engine;
    }

    /**
     * Reads the engine's private _isPause flag directly by reflection.
     */
    private static boolean paused(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(engine, "_isPause");
    }

    /**
     * True only if some entry logged under the tag has exactly this message; a partial match does
     * not count.
     */
    public static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
