/*
 * Tests the static NativeCallbackCenter dispatch, where an event carries a listener and is counted
 * only by the registered listener equal to it, and releasing ends delivery. It also checks that
 * InsideMethodHelper's "GOTO" command, sent while an activity exists, opens its URL through an
 * ACTION_VIEW intent, and that MethodHelper with no listener answers null, false and 0.
 */
package com.tallatix.coc.extra;

import com.tallatix.AppTest;
import android.content.Intent;
import android.net.Uri;

import com.tallatix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EngineCallbacksTest extends AppTest {

    @Test
    public void eventsReachOnlyTheRegisteredEqualListener() {
        CountingListener registered = new CountingListener();
        CountingListener other = new CountingListener();
        NativeCallbackCenter.setListener(registered);
        NativeCallbackCenter.setListener(registered);
        try {
            NativeCallbackCenter.onEngineInitialized(registered);
            // Events carrying a different listener or null must not reach the registered one, so
            // other stays at 0.
            NativeCallbackCenter.onEngineInitialized(other);
            NativeCallbackCenter.onEngineInitialized(null);
            assertEquals(2, registered.initialized);
            assertEquals(0, other.initialized);

            NativeCallbackCenter.release(registered);
            NativeCallbackCenter.onReloadSceneByResDir(registered, "/data/x/", true, OnReplaceSenceListener.NULL);
            NativeCallbackCenter.onCommandSend(registered, "BatteryChange", new String[]{"1", "2"}, OnCommandEventListener.NULL);
            assertEquals(1, registered.reloaded);
            assertEquals(1, registered.commands);
        } finally {
            // Released twice in finally so no registration is left for later tests.
            NativeCallbackCenter.release(registered);
            NativeCallbackCenter.release(registered);
        }
        // After the releases no event is delivered, so the count stays at 2.
        NativeCallbackCenter.onEngineInitialized(registered);
        assertEquals(2, registered.initialized);
    }

    @Test
    public void gotoFromAnActivityOpensTheUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        InsideMethodHelper.runMethodGetVoid("GOTO", new String[]{"https://media.example/app"});
        // Idling runs the task the command posted, which starts the view intent.
        ShadowLooper.idleMainLooper();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://media.example/app"), view.getData());
    }

    @Test
    public void withoutAListenerTheMethodHelperAnswersNullFalseAndZero() {
        // relase drops the listener; each getter then returns its default and the void call
        // returns without throwing.
        MethodHelper.relase();
        assertNull(MethodHelper.runMethodGetString("name", new String[0]));
        assertFalse(MethodHelper.runMethodGetBoolean("name", new String[0]));
        assertEquals(0, MethodHelper.runMethodGetInt("name", new String[0]));
        MethodHelper.runMethodGetVoid("name", new String[0]);
    }

    /**
     * Counts each callback so the tests can check exactly how many events reached it.
     */
    private static class CountingListener implements OnNativeCallbackListener {
        int initialized;
        int reloaded;
        int commands;

        @Override
        public void onEngineInitialized() {
            initialized++;
        }

        @Override
        public void onReloadSceneByResDir(String path, boolean isReleaseVersion, OnReplaceSenceListener listener) {
            reloaded++;
        }

        @Override
        public void onSendCommandEvent(String type, String[] commands, OnCommandEventListener listener) {
            this.commands++;
        }
    }
}
