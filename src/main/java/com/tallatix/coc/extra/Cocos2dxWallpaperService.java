/*
 * Runs a Cocos2d-x scene as an Android live wallpaper. Each onCreateEngine call builds an engine
 * that pauses the engines already in the shared running list. Each engine renders through a GL
 * view that draws into the wallpaper surface, and its paused and finished flags gate frames and
 * queued GL work. Resource loads and native commands go through the one ResLoader the service
 * owns, using the path a subclass supplies. Native code can also ask the service, through the GOTO
 * method, to open a URI.
 */
package com.tallatix.coc.extra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.IResourceLoader;

public abstract class Cocos2dxWallpaperService extends WallpaperService implements OnBatteryChangeListener, OnMethodInsideListener, IResourceLoader {
    private BatteryReceiver bReceiver;
    /**
     * Created in onCreateEngine; GOTO posts its intent launch here.
     */
    private Handler mHandler;


    static {

        // Runs once when the class loads. Every uncaught exception in the process is logged, then
        // handed to the handler that was set before (the system's, which ends the process).
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("Cocos2dxWallpaperService", "uncaught in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    protected abstract String getWallpaperResDirPath();


    /**
     * Loader exceptions are printed and swallowed here and in the two load methods below; the
     * sprite methods let them propagate.
     */
    @Override
    public void sendCommandEvent(String type, String[] commands, OnCommandEventListener commandEventListener) {
        try {
            _loader.sendCommandEvent(type, commands, commandEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadResDirAysc(String path, boolean isReleaseVersion, OnReplaceSenceListener replaceSenceListener) {
        try {
            _loader.loadResDirAysc(path, isReleaseVersion, replaceSenceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadResZipAysc(String path) {
        try {
            _loader.loadResZipAysc(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSpritesByResZip(String plist, String imgName, boolean isRemove) {
        _loader.addSpritesByResZip(plist, imgName, isRemove);
    }

    @Override
    public void addSpritesByResDir(String plist, String imgName, boolean isRemove) {
        _loader.addSpritesByResDir(plist, imgName, isRemove);
    }


    /**
     * Final and empty, so battery updates have no effect.
     */
    @Override
    public final void onBatteryChange(String level, String status) {
    }

    /**
     * Single loader shared by every engine of this service.
     */
    private IResourceLoader _loader = new ResLoader();

    /**
     * A new engine pauses every listed engine; onDestroy removes an engine from the list.
     */
    private List<Cocos2dxEngine> _runningEngineList = new LinkedList<Cocos2dxEngine>();

    protected abstract boolean getWallpaperRelease();

    protected abstract OnReplaceSenceListener getWallpaperOnReplaceSenceListener();

    private Cocos2dxEngine cocos2dxEngine;

    /**
     * One wallpaper instance. It registers itself with NativeCallbackCenter when built and
     * releases itself on destroy. It is also the helper listener, hence the empty dialog
     * callbacks.
     */
    protected class Cocos2dxEngine extends Engine implements OnNativeCallbackListener, Cocos2dxHelper.Cocos2dxHelperListener {
        private MySurfaceView _surfaceView;
        private Cocos2dxRenderer _renderer;
        /**
         * _isFinished and _isPause gate onDrawFrame and runOnGLThread; isloaded is read only by
         * the log line in onEngineInitialized.
         */
        private boolean _isFinished = false;
        private boolean isloaded = false;
        private boolean _isPause = false;

        public Cocos2dxEngine() {
            super();
            // 新引擎启动时暂停其余正在运行的引擎
            Iterator<Cocos2dxEngine> it = _runningEngineList.iterator();
            while (it.hasNext()) {
                it.next()._isPause = true;
            }
            // The contains check keeps the list free of duplicates; the new engine itself starts
            // unpaused.
            if (!_runningEngineList.contains(this)) {
                _runningEngineList.add(this);
            }
            NativeCallbackCenter.setListener(this);
        }

        @Override
        public void showDialog(String pTitle, String pMessage) {
        }

        @Override
        public void showEditTextDialog(String pTitle, String pContent,
                                       int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            try {
                Log.d("LivewWallpaperService", "LivewWallpaperService Cocos2dxEngine onCreate hascode is " + Cocos2dxEngine.this.hashCode());
                // Sizes the renderer to the display width and the real height, then makes an RGBA
                // 8-8-8-8 view with a 16-bit depth buffer and no stencil. Any exception is
                // printed, not rethrown.
                _renderer = new MyRenderer();
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Uses getRealHeight instead of size.y so the height includes system bars when the
                // reflective call succeeds.
                int realHeight = getRealHeight();
                _renderer.setScreenWidthAndHeight(size.x, realHeight);
                _renderer.setOnNativeCallbackListener(this);
                _surfaceView = new MySurfaceView(Cocos2dxWallpaperService.this);
                _surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                _surfaceView.setCocos2dxRenderer(_renderer);
                Cocos2dxHelper.init(Cocos2dxWallpaperService.this, this);
                setTouchEventsEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 通过反射调用 Display.getRealMetrics 取得包含系统栏的真实高度，失败时返回 0
        private int getRealHeight() {
            Display display = ((WindowManager) getSystemService(Cocos2dxWallpaperService.WINDOW_SERVICE)).getDefaultDisplay();
            int realHeight = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            try {
                Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                        .invoke(display, metrics);
                realHeight = metrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
                realHeight = 0;
            }
            return realHeight;
        }

        /**
         * The "passerror" sentinel and an empty path both skip loading and leave resPath as it
         * was. This method also runs on each visible transition, so the directory load repeats
         * every time the wallpaper is shown.
         */
        @Override
        public final void onEngineInitialized() {
            try {
                String tempPath = getWallpaperResDirPath();
                Log.d("LivewWallpaperService", "LivewWallpaperService onEngineInitialized start tempPath is " + tempPath + " hascode is " + Cocos2dxEngine.this.hashCode() + " isloaded is " + isloaded + " isPreview is " + isPreview());
                if ("passerror".equals(tempPath)) {
                    return;
                }

                if ( TextUtils.isEmpty(tempPath) ) {
                    return;
                }
                resPath = tempPath;
                Log.d("LivewWallpaperService", "LivewWallpaperService onEngineInitialized path is " + resPath + " hascode is " + Cocos2dxEngine.this.hashCode());
                loadResDirAysc(resPath, getWallpaperRelease(), getWallpaperOnReplaceSenceListener());
                isloaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onSendCommandEvent(String command, String[] params, OnCommandEventListener listener) {
            try {
                Cocos2dxWallpaperService.this.sendCommandEvent(command, params, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Calls the shared loader directly, so an override of the service's loadResDirAysc is
         * bypassed for native reloads.
         */
        @Override
        public final void onReloadSceneByResDir(String path, boolean isCleanOldSrite, OnReplaceSenceListener cb) {
            try {
                Log.d("LivewWallpaperService", "LivewWallpaperService onReloadSceneByResDir hascode is " + Cocos2dxEngine.this.hashCode());
                _loader.loadResDirAysc(path, isCleanOldSrite, cb);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private String resPath = "";

        /**
         * On show it reloads resources, resumes the helper and view, then clears the pause flag so
         * frames draw. On hide it pauses both and sets the flag, which also drops runOnGLThread
         * work. The service's onResume or onPause hook runs last.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d("LivewWallpaperService", "LivewWallpaperService Cocos2dxEngine onVisibilityChanged=" + visible + " hascode is " + Cocos2dxEngine.this.hashCode());
            if (visible) {
                onEngineInitialized();
                Cocos2dxHelper.onResume();
                _surfaceView.onResume();
                _isPause = false;

                Cocos2dxWallpaperService.this.onResume();
            } else {
                Cocos2dxHelper.onPause();
                _surfaceView.onPause();
                _isPause = true;

                Cocos2dxWallpaperService.this.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            _surfaceView.onTouchEvent(event);
        }

        /**
         * Flags are set first so later frames and GL runnables are skipped. Then the engine leaves
         * the list, detaches its view and unregisters from the callback center.
         */
        @Override
        public void onDestroy() {
            Log.d("LivewWallpaperService", "LivewWallpaperService Cocos2dxEngine onDestroy  hascode is " + Cocos2dxEngine.this.hashCode());
            _isFinished = true;
            _isPause = true;
            isloaded = false;
            _runningEngineList.remove(this);
            super.onDestroy();
            _surfaceView.onDestory();
            Cocos2dxWallpaperService.this.exit();
            NativeCallbackCenter.release(this);
        }

        /**
         * Runnables offered while paused or finished are dropped rather than deferred.
         */
        @Override
        public void runOnGLThread(Runnable r) {
            if (!_isFinished && !_isPause) {
            _surfaceView.queueEvent(r);
            }
        }

        /**
         * Returns the engine's holder so GL draws into the wallpaper surface. onDestory invokes
         * the detach hook directly because the view is not placed in a window here.
         */
        private class MySurfaceView extends Cocos2dxGLSurfaceView {
            public MySurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return Cocos2dxEngine.this.getSurfaceHolder();
            }

            public void onDestory() {
                super.onDetachedFromWindow();
            }

        }

        /**
         * Skips rendering while its engine is paused or finished, so hidden or superseded engines
         * do no per-frame GL work.
         */
        private class MyRenderer extends Cocos2dxRenderer {
            public MyRenderer() {
                super(false);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (!_isFinished && !_isPause) {
                    super.onDrawFrame(gl);
                }
            }
        }
    }

    /**
     * Empty hooks that subclasses can override; engines call them last on each visibility change.
     */
    protected void onResume() {

    }

    protected void onPause() {

    }

    /**
     * Ends the helper and terminates the whole process once the service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Cocos2dxHelper.end();
        Cocos2dxHelper.terminateProcess();
    }

    @Override
    public void exit() {
    }


    /**
     * Final, so subclasses cannot change the engine type. Each call replaces the handler and
     * re-registers this service as the inside-method listener.
     */
    @Override
    public final WallpaperService.Engine onCreateEngine() {
        Log.d("LivewWallpaperService", "LivewWallpaperService onCreateEngine");
        mHandler = new Handler();
        InsideMethodHelper.setMethodRunListener(this);
        cocos2dxEngine = new Cocos2dxEngine();
        return cocos2dxEngine;
    }

    /**
     * Only GOTO is handled: parms[0] becomes the URI of a VIEW intent, launched from the handler.
     * NEW_TASK is needed to start an activity from a service context. Other method names are
     * ignored.
     */
    @Override
    public void runInsideMethodGetVoid(String methodName, final String[] parms) {
        if (methodName.equals("GOTO")) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(parms[0]);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

}
