/*
 * Hosts the Cocos2d-x engine in a plain Activity whose window dismisses the keyguard. Its final
 * onCreate follows the same hook order as the other engine hosts, but it creates the GL view on
 * the application context and, one second later, pauses that view unless the activity has been
 * resumed or is finishing. A BatteryReceiver is registered on every onResume and unregistered on
 * every onPause, and its updates reach the resource loader as a BatteryChange command. Every
 * finish call also runs the subclass's handleOnExit.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.tallatix.coc.extra.BatteryReceiver;
import com.tallatix.coc.extra.InsideMethodHelper;
import com.tallatix.coc.extra.OnBatteryChangeListener;
import com.tallatix.coc.extra.OnCommandEventListener;
import com.tallatix.coc.extra.OnMethodInsideListener;
import com.tallatix.coc.extra.OnNativeCallbackListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;

abstract class Cocos2dxBaseUnlockActivity extends Activity implements OnBatteryChangeListener,
        OnMethodInsideListener, OnNativeCallbackListener, Cocos2dxHelper.Cocos2dxHelperListener, IResourceLoader {

    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    /**
     * Set once in onCreate and never null afterwards, so the forwarding methods below need no
     * check.
     */
    private IResourceLoader _resLoader = null;
    private Cocos2dxHandler mHandler;
    /**
     * Instance field despite its s prefix, so each activity holds its own view, built in onCreate.
     */
    private Cocos2dxGLSurfaceView sGLSurfaceView;
    private BatteryReceiver bReceiver;
    /**
     * Per-instance, so getContext returns null until this activity's onCreate has run.
     */
    private Context sContext = null;
    /**
     * True between onResume and onPause, and read by the delayed check that may pause the view.
     */
    private boolean mIsVisable = false;

    public Context getContext() {
        return sContext;
    }

    @Override
    public final void onReloadSceneByResDir(final String dirname, final boolean useCache,
                                            final OnReplaceSenceListener listener) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Reads getResourceLoader() afresh on the GL view's queue rather than using
                // _resLoader, so the null replacement does not apply here.
                getResourceLoader().loadResDirAysc(dirname, useCache, listener);
            }
        });
    }

    @Override
    public final void onSendCommandEvent(final String commandName, final String[] params,
                                         final OnCommandEventListener eventListener) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                getResourceLoader().sendCommandEvent(commandName, params, eventListener);
            }
        });
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the window carries it from the start. FLAG_DISMISS_KEYGUARD
        // lets the activity show over a non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        onStartCreateView(savedInstanceState);
        setupResLoader(getResourceLoader());
        // Created before onResume can register it.
        this.bReceiver = new BatteryReceiver(this);
        sContext = this;
        this.mHandler = new Cocos2dxHandler(this);
        InsideMethodHelper.setMethodRunListener(this);
        // Builds the view on the application context when none exists yet. init receives it before
        // Cocos2dxHelper is set up.
        if (sGLSurfaceView == null)
            sGLSurfaceView = new Cocos2dxGLSurfaceView(this.getApplicationContext());
        this.init(sGLSurfaceView);
        Cocos2dxHelper.init(this, this);
        onFinishedCreateView(savedInstanceState);
        pauseEngineIfNeededWhenCreated();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mIsVisable = true;
        Cocos2dxHelper.onResume();
        sGLSurfaceView.onResume();
        // Registration and unregistration pair one-to-one with resume and pause.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this pairing must hold.
        registerReceiver(bReceiver, BatteryReceiver.getFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mIsVisable = false;
        Cocos2dxHelper.onPause();
        sGLSurfaceView.onPause();
        unregisterReceiver(bReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // The subclass's exit handling runs after super.finish() on every finish call.
        handleOnExit();
    }

    protected abstract void init(Cocos2dxGLSurfaceView glView);

    protected abstract void handleOnExit();

    protected IResourceLoader getResourceLoader() {
        return IResourceLoader.NULL;
    }

    protected void onFinishedCreateView(Bundle savedInstanceState) {
    }

    protected void onStartCreateView(Bundle savedInstanceState) {
    }

    private void setupResLoader(IResourceLoader resLoader) {
        if (resLoader == null) {
            _resLoader = IResourceLoader.NULL;
        } else {
            _resLoader = resLoader;
        }
    }

    @Override
    public final void screenShoot(final String[] path, final OnScreenShootListener listener) {
        _resLoader.screenShoot(path, listener);
    }

    @Override
    public void sendCommandEvent(String type, String[] commands,
                                 OnCommandEventListener commandEventListener) {
        _resLoader.sendCommandEvent(type, commands, commandEventListener);
    }

    @Override
    public final void loadUnlockResDirAysc(String path, boolean isReleaseVersion, int size) {
        _resLoader.loadUnlockResDirAysc(path, isReleaseVersion, size);
    }

    @Override
    public final void loadResDirAysc(String path, boolean isReleaseVersion,
                                     OnReplaceSenceListener replaceSenceListener) {
        _resLoader.loadResDirAysc(path, isReleaseVersion, replaceSenceListener);
    }

    @Override
    public final void loadResZipAysc(String path) {
        _resLoader.loadResZipAysc(path);
    }

    @Override
    public void addSpritesByResZip(String plist, String imgName, boolean isRemove) {
        _resLoader.addSpritesByResZip(plist, imgName, isRemove);
    }

    @Override
    public void addSpritesByResDir(String plist, String imgName, boolean isRemove) {
        _resLoader.addSpritesByResDir(plist, imgName, isRemove);
    }

    @Override
    public final void showDialog(final String pTitle, final String pMessage) {
        Message msg = new Message();
        // A value of 1 pairs with a DialogMessage payload, and showEditTextDialog pairs 2 with an
        // EditBoxMessage.
        msg.what = 1;
        msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public final void showEditTextDialog(final java.lang.String pTitle, final java.lang.String pContent,
                                         final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public final void runOnGLThread(final Runnable pRunnable) {
        // Queues the Runnable on this activity's view, which onCreate assigns before init.
        sGLSurfaceView.queueEvent(pRunnable);
    }

    // Pauses the GL view a second after creation unless the activity has become visible.
    private void pauseEngineIfNeededWhenCreated() {
        // The one-second wait runs on a background thread, and the check is posted to mHandler.
        // Example: if the activity is resumed 300 ms after creation, mIsVisable is true when the
        // check runs, so the view keeps running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || mIsVisable) return;
                        sGLSurfaceView.onPause();
                    }
                });
            }
        }).start();
    }


    protected boolean isMakeBackgroundTransparent() {
        return false;
    }

    @Override
    public final void onBatteryChange(String level, String status) {
        // Sends the level and status as the two parameters of a BatteryChange command, with the
        // NULL listener because no reply is expected.
        _resLoader.sendCommandEvent("BatteryChange", new String[]{level, status}, OnCommandEventListener.NULL);
    }

    @Override
    public void runInsideMethodGetVoid(final String methodName, final String[] parms) {
        // Only GOTO is handled, and other method names are ignored. parms[0] is parsed as the URI
        // to view, so an empty array throws inside the posted Runnable.
        if (methodName.equals("GOTO")) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(parms[0]);
                    intent.setData(content_url);
                    // With this flag, the viewer starts in a new task rather than on top of this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    protected final static boolean isAndroidEmulator() {
        return true;
    }
}
