package org.cocos2dx.lib;

import com.tallatix.coc.extra.NativeCallbackCenter;
import com.tallatix.coc.extra.OnNativeCallbackListener;

import javax.microedition.khronos.opengles.GL10;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public class Cocos2dxRenderer {
    private OnNativeCallbackListener listener;
    private boolean initialized;

    public Cocos2dxRenderer(boolean transparent) {
    }

    public void setScreenWidthAndHeight(int width, int height) {
    }

    public void setOnNativeCallbackListener(OnNativeCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Called on the GL thread when the surface is first ready: the engine reports itself
     * initialized, once.
     */
    void onSurfaceCreated() {
        if (!initialized) {
            initialized = true;
            NativeCallbackCenter.onEngineInitialized(listener);
        }
    }

    public void onDrawFrame(GL10 gl) {
    }

    public void handleOnExit() {
        initialized = false;
    }
}
