/*
 * Exercises the lock screen from three sides: the application's start-up path, the lock service,
 * and the unlock activity. The service puts the shared engine view into its own window and loads
 * the locker scene. The activity forwards battery broadcasts while resumed. Tests that need the
 * locker on call enableLocker first, and scene loading is checked through log lines.
 */
package com.tallatix.lockscreen;

import com.tallatix.AppTest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.AhaApplication;
import com.tallatix.engine.locker.BaseUnlockActivity;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;


import static com.tallatix.wallpaper.LivewWallpaperServiceTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends AppTest {

    @Test
    public void theLockerServiceIsNotStartedFromApi26On() {
        enableLocker("/data/locker/");
        AhaApplication app = (AhaApplication) RuntimeEnvironment.getApplication();
        // Clears the services recorded earlier, so the loop below only sees starts made by this
        // call.
        shadowOf(app).clearStartedServices();

        ReflectionHelpers.callInstanceMethod(app, "startLockScreenService");

        // start-up binds Play services meanwhile; no start may name the lock service
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            // filterEquals compares action, data, type, component and categories, so only an
            // intent aimed at the lock service fails the check.
            assertFalse(new Intent(app, LockAndUnLockScreenService.class).filterEquals(started));
        }
    }

    @Test
    public void theServiceShowsTheEngineInItsWindowAndLoadsTheLockerScene() throws Exception {
        enableLocker("/data/locker/");
        LockAndUnLockScreenService service = Robolectric.buildService(LockAndUnLockScreenService.class)
                .create().startCommand(0, 1).get();

        ViewGroup window = service.getUnlockView();
        assertEquals(View.VISIBLE, window.getVisibility());
        // The shadow window manager records each view added, so the service's root view must be
        // among them.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getUnlockWindowManager());
        assertTrue(windows.getViews().contains(window));
        Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) window.getChildAt(1);
        drainGlThread(glView);
        assertTrue(logged("ResLoader", "path=/data/locker/"));
    }

    @Test
    public void aServiceWhoseWindowCannotBeAddedStillStarts() throws Exception {
        // the engine view, shared by all services, still sits in an earlier service's window
        Robolectric.buildService(LockAndUnLockScreenService.class).create();
        // The first service is only created, while the second is created and started. The second's
        // view must still be visible.
        LockAndUnLockScreenService second = Robolectric.buildService(LockAndUnLockScreenService.class).create().startCommand(0, 1).get();

        assertEquals(View.VISIBLE, second.getUnlockView().getVisibility());
        // Detaches the static engine view afterwards, so it is not left inside this test's window.
        Cocos2dxGLSurfaceView glView = ReflectionHelpers.getStaticField(Class.forName("org.cocos2dx.lib.BaseUnlockService"), "sGLSurfaceView");
        ((ViewGroup) glView.getParent()).removeView(glView);
    }

    @Test
    public void theUnlockActivityForwardsBatteryChangesWhileResumed() {
        ActivityController<BaseUnlockActivity> controller = Robolectric.buildActivity(BaseUnlockActivity.class).setup();
        // setup() takes the activity through create, start and resume, after which the engine view
        // is the first child of the content frame.
        assertTrue(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_STATUS, 2));
        // Runs the queued broadcast delivery, so level 40 and status 2 have reached the receiver
        // before the log is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(logged("cocos2dcpp", "BatteryChange"));

        controller.pause();
        // After pause, no registered receiver may mention BatteryReceiver, so leaving the resumed
        // state must unregister it.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().toString().contains("BatteryReceiver"));
    }

    /**
     * Replaces every row in the config table with one row (id 0, switch "1", the given path), so
     * the locker reads as on with that path.
     */
    private static void enableLocker(String path) {
        SQLiteDatabase db = ((SQLiteOpenHelper) LockerConfigDatabase.getInstance(RuntimeEnvironment.getApplication()))
                .getWritableDatabase();
        db.delete("config", null, null);
        ContentValues values = new ContentValues();
        values.put("id", 0);
        values.put("locker_switch", "1");
        values.put("locker_path", path);
        db.insert("config", null, values);
    }
}
