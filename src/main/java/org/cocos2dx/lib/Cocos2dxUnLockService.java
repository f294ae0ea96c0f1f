/*
 * Builds a full-screen overlay window that holds a Cocos2dx GL surface and an edit text, and
 * attaches it through the WindowManager. init creates the frame layout and renderer once, then
 * adds the layout to the window manager hidden. Showing or hiding that layout is what pauses and
 * resumes the service. If the add fails, the subclass is told through onErrorAddView and one more
 * add is tried. handleOnExit and updateViewLayout depend on state set up by init.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class Cocos2dxUnLockService extends BaseUnlockService {

    /**
     * Created inside init together with the frame layout, so it stays null until init has run;
     * handleOnExit checks for that.
     */
    private Cocos2dxRenderer _renderer;

    /**
     * Null until init has run.
     */
    public WindowManager getUnlockWindowManager() {
        return wm;
    }

    public FrameLayout getUnlockView() {
        return framelayout;
    }

    @Override
    final protected void init(Cocos2dxGLSurfaceView mGLSurfaceView) {

        try {
            if (framelayout == null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Subclassed so that a visibility change of the overlay drives onPause and
                // onResume; callers change its visibility rather than calling those methods.
                framelayout = new FrameLayout(this) {
                    @Override
                    protected void onVisibilityChanged(View changedView, int visibility) {
                        super.onVisibilityChanged(changedView, visibility);
                        if (visibility != View.VISIBLE) {
                            Log.i("unlocker", "framelayout-pause");
                            onPause();
                        } else {
                            Log.i("unlocker", "framelayout-resume");
                            onResume();
                        }
                    }
                };
                framelayout.setLayoutParams(params);


                ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Cocos2dxEditText edittext = new Cocos2dxEditText(this);
                edittext.setLayoutParams(edittext_layout_params);
                // The edit text is added before the GL view, so the FrameLayout draws the GL view
                // on top of it.
                framelayout.addView(edittext);
                framelayout.addView(mGLSurfaceView);


                if (isAndroidEmulator()) {
                    // On emulators, asks for 8 bits per colour channel and alpha, a 16-bit depth
                    // buffer and no stencil buffer.
                    mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                }
                // The flag from isMakeBackgroundTransparent is handed straight to the renderer.
                _renderer = new Cocos2dxRenderer(isMakeBackgroundTransparent());
                _renderer.setOnNativeCallbackListener(this);

                mGLSurfaceView.setCocos2dxRenderer(_renderer);
                mGLSurfaceView.setCocos2dxEditText(edittext);
            }

            /*addview*/
            wm = (WindowManager) getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
            wmParams = new WindowManager.LayoutParams();
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            wmParams.format = PixelFormat.RGBA_8888;

            Log.i("unlocker_info:", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
            // API 16 and above uses only the fullscreen and in-screen flags; older releases force
            // non-fullscreen and make the window unfocusable and non-modal to touch.
            if (Build.VERSION.SDK_INT >= 16) {
                wmParams.flags = wmParams.FLAG_FULLSCREEN | wmParams.FLAG_LAYOUT_IN_SCREEN;
            } else {
                wmParams.flags = wmParams.FLAG_FORCE_NOT_FULLSCREEN | wmParams.FLAG_LAYOUT_NO_LIMITS | wmParams.FLAG_LAYOUT_IN_SCREEN | wmParams.FLAG_NOT_TOUCH_MODAL | wmParams.FLAG_NOT_FOCUSABLE;
            }
            wmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            wmParams.x = 0;
            wmParams.y = 0;
            wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Added hidden, so the visibility callback fires onResume only once the layout is
            // later made VISIBLE.
            framelayout.setVisibility(View.GONE);
            wm.addView(framelayout, wmParams);
            hasAddToWM = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The subclass is notified first, then the window, removed if it was added, is added
            // again with the same parameters. If that fails too, the service runs without it.
            onErrorAddView();
            try {
                // Removes the layout only if the first add got through, so the retry does not add
                // the same view twice.
                removeDetachedView();
                wm.addView(framelayout, wmParams);
                hasAddToWM = true;
            } catch (Exception again) {
                again.printStackTrace();
            }
        }

        // Relayout happens only while the layout is attached, since updateViewLayout needs a view
        // that is in the window manager.
        if (hasAddToWM) {
            updateViewLayout();
        }
    }

    public abstract void onErrorAddView();

    public void updateViewLayout() {
        wm.updateViewLayout(framelayout, wmParams);
    }

    @Override
    final protected void handleOnExit() {
        if (_renderer != null) {
            _renderer.handleOnExit();
        }
    }

    private void removeDetachedView() {
        if (hasAddToWM) {
            wm.removeView(framelayout);
            hasAddToWM = false;
        }
    }

    public abstract void havePhoneCall();

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private FrameLayout framelayout;

    /**
     * True from a successful addView until removeDetachedView takes the layout out again.
     */
    private boolean hasAddToWM = false;
    private BroadcastReceiver incomingSMSReceiver = null;
    private BroadcastReceiver phoneStatReceiver = null;

}
