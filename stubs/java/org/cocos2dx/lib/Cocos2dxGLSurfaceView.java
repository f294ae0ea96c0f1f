package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceView;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    private Cocos2dxRenderer renderer;
    private HandlerThread glThread;
    private Handler glHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
    }

    /**
     * The surface is ready once the view resumes: the renderer then tells the engine's listener.
     */
    public void onResume() {
        final Cocos2dxRenderer current = renderer;
        if (current != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    current.onSurfaceCreated();
                }
            });
        }
    }

    public void onPause() {
    }

    /**
     * Runs the event on this view's one GL thread, started on first use.
     */
    public synchronized void queueEvent(Runnable event) {
        if (glHandler == null) {
            glThread = new HandlerThread("GL");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
        glHandler.post(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (this) {
            if (glThread != null) {
                glThread.quitSafely();
                glThread = null;
                glHandler = null;
            }
        }
        super.onDetachedFromWindow();
    }
}
