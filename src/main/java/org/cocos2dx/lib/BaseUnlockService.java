/*
 * Runs the Cocos2d-x engine inside an Android Service rather than an activity. onCreate builds one
 * process-wide GL surface view on the application context, hands it to the subclass's init, and
 * registers this object with Cocos2dxHelper and InsideMethodHelper so engine calls come back here.
 * Resource operations are forwarded to the loader chosen by getResourceLoader, with
 * IResourceLoader.NULL used in place of null. Dialog requests become messages to Cocos2dxHandler,
 * and engine work is queued on the GL view. A BatteryReceiver is registered while resumed, and its
 * updates reach the loader as a BatteryChange command.
 */
package org.cocos2dx.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.tallatix.coc.extra.BatteryReceiver;
import com.tallatix.coc.extra.InsideMethodHelper;
import com.tallatix.coc.extra.OnBatteryChangeListener;
import com.tallatix.coc.extra.OnCommandEventListener;
import com.tallatix.coc.extra.OnMethodInsideListener;
import com.tallatix.coc.extra.OnNativeCallbackListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;

abstract class BaseUnlockService extends Service implements OnBatteryChangeListener, OnMethodInsideListener, OnNativeCallbackListener, Cocos2dxHelper.Cocos2dxHelperListener, IResourceLoader {
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();
    /**
     * Set once in onCreate from getResourceLoader and never null after that, so the forwarding
     * methods below need no check.
     */
    private IResourceLoader _resLoader = null;
    private Cocos2dxHandler mHandler;
    private BatteryReceiver bReceiver;
    /**
     * Static, so it points at the most recently created instance and outlives it. getContext
     * returns null before the first onCreate.
     */
    private static Context sContext = null;
    /**
     * Tracks whether bReceiver is currently registered, so repeated onResume or onPause calls
     * register or unregister it at most once.
     */
    private boolean hadRegister = false;
    /**
     * Static and created only while still null, so every instance in the process shares one view,
     * built on the application context rather than on the service.
     */
    private static Cocos2dxGLSurfaceView sGLSurfaceView;
    private boolean mIsVisable = false;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public final void onReloadSceneByResDir(final String dirname, final boolean useCache,
                                            final OnReplaceSenceListener listener) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Reads getResourceLoader() again when the queued Runnable runs, rather than using
                // _resLoader. It therefore calls whatever the subclass returns at that moment,
                // with no null replacement.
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
    public void onCreate() {
        super.onCreate();

        // The subclass hook runs before getResourceLoader is consulted, so it can prepare whatever
        // that loader needs.
        onStartCreateView();
        setupResLoader(getResourceLoader());
        sContext = this;
        this.mHandler = new Cocos2dxHandler(this);
        if (sGLSurfaceView == null)
            sGLSurfaceView = new Cocos2dxGLSurfaceView(this.getApplicationContext());
        this.bReceiver = new BatteryReceiver(this);
        // The shared view must exist before init and before any runOnGLThread call, which queues
        // onto it.
        this.init(sGLSurfaceView);
        Cocos2dxHelper.init(this, this);
        onFinishedCreateView();
        pauseEngineIfNeededWhenCreated();
        InsideMethodHelper.setMethodRunListener(this);
    }

    /**
     * Service has no onResume or onPause callback of its own, so these run only when called
     * explicitly. Any exception from registration is printed and swallowed.
     */
    protected void onResume() {
        this.mIsVisable = true;
        Cocos2dxHelper.onResume();
        sGLSurfaceView.onResume();
        try {
            if (!hadRegister) {
                registerReceiver(bReceiver, BatteryReceiver.getFilter());
                hadRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        this.mIsVisable = false;
        Cocos2dxHelper.onPause();
        sGLSurfaceView.onPause();
        try {
            if (hadRegister) {
                // Clearing the flag lets the next onResume register the receiver again.
                unregisterReceiver(bReceiver);
                hadRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void init(Cocos2dxGLSurfaceView glView);

    protected abstract void handleOnExit();

    protected IResourceLoader getResourceLoader() {
        return IResourceLoader.NULL;
    }

    protected void onFinishedCreateView() {
    }

    protected void onStartCreateView() {
    }

    private void setupResLoader(IResourceLoader resLoader) {
        // A subclass returning null gets the NULL loader, so forwarding calls become calls on that
        // object instead of failing.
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
        // Queues the Runnable on the static shared view, so calls from any instance go to the same
        // view.
        sGLSurfaceView.queueEvent(pRunnable);
    }

    private void pauseEngineIfNeededWhenCreated() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits about one second on a new thread, then posts a Runnable to mHandler.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
        // to view, so a GOTO with an empty array throws inside the posted Runnable.
        if (methodName.equals("GOTO")) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(parms[0]);
                    intent.setData(content_url);
                    // A Service is not an activity context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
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
