/*
 * Hosts the Cocos2d-x engine in an AppCompatActivity. The final onCreate runs a fixed sequence:
 * the start hook, loader selection, handler creation, a per-activity GL view from
 * getCocos2dxGlSurfaceView, the subclass's init, registration with InsideMethodHelper and
 * Cocos2dxHelper, then the finish hook. Resource calls are forwarded to the selected loader,
 * dialogs go to Cocos2dxHandler as messages, and engine work is queued on the GL view. onDestroy
 * releases this activity from NativeCallbackCenter. This class registers no battery receiver.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.tallatix.coc.extra.InsideMethodHelper;
import com.tallatix.coc.extra.NativeCallbackCenter;
import com.tallatix.coc.extra.OnBatteryChangeListener;
import com.tallatix.coc.extra.OnCommandEventListener;
import com.tallatix.coc.extra.OnMethodInsideListener;
import com.tallatix.coc.extra.OnNativeCallbackListener;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;

abstract class Cocos2dxBaseActivity extends AppCompatActivity implements OnBatteryChangeListener, OnMethodInsideListener, OnNativeCallbackListener, Cocos2dxHelper.Cocos2dxHelperListener, IResourceLoader {

    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    /**
     * Set once in onCreate and never null afterwards, since setupResLoader replaces null with
     * IResourceLoader.NULL.
     */
    private IResourceLoader _resLoader = null;
    private Cocos2dxHandler mHandler;
    private Cocos2dxGLSurfaceView mGLSurfaceView;
    /**
     * Static, so it keeps the most recently created activity and returns null before any onCreate.
     */
    private static Context sContext = null;

    public static Context getContext() {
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
    public final void sendCommandEvent(String type, String[] commands,
                                       OnCommandEventListener commandEventListener) {
        _resLoader.sendCommandEvent(type, commands, commandEventListener);
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // onCreate is final, so subclasses shape setup only through onStartCreateView,
        // getResourceLoader, getCocos2dxGlSurfaceView, init and onFinishedCreateView, which are
        // called in that order.
        super.onCreate(savedInstanceState);
        onStartCreateView(savedInstanceState);
        setupResLoader(getResourceLoader());
        sContext = this;
        this.mHandler = new Cocos2dxHandler(this);
        // Assigned before init, because runOnGLThread and the lifecycle methods dereference this
        // field.
        this.mGLSurfaceView = this.getCocos2dxGlSurfaceView();
        this.init(this.mGLSurfaceView);
        InsideMethodHelper.setMethodRunListener(this);
        Cocos2dxHelper.init(this, this);
        onFinishedCreateView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper and the view are resumed and paused right after the framework callbacks, so
        // both follow this activity's lifecycle.
        Cocos2dxHelper.onResume();
        this.mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.onPause();
        this.mGLSurfaceView.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from NativeCallbackCenter once the framework teardown has run.
        NativeCallbackCenter.release(this);
    }

    @Override
    public void exit() {
    }

    protected abstract void init(Cocos2dxGLSurfaceView glView);

    protected abstract void handleOnExit();

    /**
     * Overridable factory for the view that onCreate stores. The default builds a new view on this
     * activity's context, one per activity.
     */
    protected Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }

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

    /**
     * Forwards the font settings unchanged. The Japanese and Chinese flags travel as strings, not
     * booleans.
     */
    @Override
    public final void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName,
                                     String stringFactoryName, String language, String isJap, String isZh,
                                     OnScreenShootListener onChangeFontListener) {
        _resLoader.changeFontInfo(contryStr, fontFactoryPath, fontFactoryPngName, stringFactoryName, language,
                isJap, isZh, onChangeFontListener);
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
        // Queues on this activity's own view. A call made before onCreate assigns the field throws
        // NullPointerException.
        this.mGLSurfaceView.queueEvent(pRunnable);
    }

    protected boolean isMakeBackgroundTransparent() {
        return false;
    }

    @Override
    public final void onBatteryChange(String level, String status) {
    }

    @Override
    public void runInsideMethodGetVoid(final String methodName, final String[] parms) {
        // Only GOTO is handled. parms[0] is parsed as the URI to view, so a GOTO with an empty
        // array throws inside the posted Runnable.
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
