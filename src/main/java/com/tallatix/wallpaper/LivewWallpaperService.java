/*
 * Live wallpaper service that gives the engine base class its resource folder and listens for its
 * scene-replacement events. The folder comes from LockerConfigDatabase, which picks the preview or
 * the regular directory by the preview flag each time it is asked. The service is its own replace
 * listener and logs how long loading took, from onCreate to onReplaceEnd; the font,
 * unlock-resource and screenshot callbacks do nothing.
 */
package com.tallatix.wallpaper;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tallatix.ad.LogUtil;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;
import com.tallatix.engine.wallpaper.CoCoBaseLiveWallpaperService;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;

public class LivewWallpaperService extends CoCoBaseLiveWallpaperService implements OnReplaceSenceListener {
    private String wallpaperPath = "";
    private static boolean previewEnabled;
    private Handler handler;
    long startTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Start of the load timer that onReplaceEnd reads.
        startTime = System.currentTimeMillis();
        handler = new Handler();
        LogUtil.d("LivewWallpaperService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("LivewWallpaperService onStartCommand:"+(intent != null ? intent.getExtras() : null));
        return  super.onStartCommand(intent,flags,startId);
    }

    @Override
    protected String getWallpaperResDirPath() {
        // The flag is read on every call, so switching preview on or off changes the folder
        // returned on the next call.
        if(LockerConfigDatabase.getInstance(this).isPreviewEnabled() ) {
            wallpaperPath = LockerConfigDatabase.getInstance(this).getResDir(true);
            LogUtil.d("LivewWallpaperService getWallpaperResDirPath preview is true,path="+wallpaperPath);
        }else{
            wallpaperPath = LockerConfigDatabase.getInstance(this).getResDir(false);
            LogUtil.d("LivewWallpaperService getWallpaperResDirPath preview is false,path="+wallpaperPath);
        }
        // A null or empty path becomes the fixed text passerror, so this method never returns an
        // empty value.
        if(TextUtils.isEmpty(wallpaperPath)){
            wallpaperPath = "passerror";
        }
        return wallpaperPath;
    }

    @Override
    protected OnReplaceSenceListener getWallpaperOnReplaceSenceListener(){

        return this;
    }

    @Override
    protected boolean getWallpaperRelease() {
        return false;
    }

    @Override
    public void onReplaceStart() {
        Log.d("LivewWallpaperService","LivewWallpaperService onReplaceStart");
    }

    @Override
    public void onReplaceEnd() {
        // Milliseconds since onCreate: a service created at 10000 ms that ends its replace at
        // 11500 ms logs 1500.
        Log.i("loadtimer","壁纸加载时长:"+(System.currentTimeMillis() - startTime));
        Log.d("LivewWallpaperService","LivewWallpaperService onReplaceEnd");
    }

    @Override
    public void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName, String
            stringFactoryName, String language, String isJap, String
                                       isZh, OnScreenShootListener onChangeFontListener) {

    }

    @Override
    public void loadUnlockResDirAysc(String path, boolean isReleaseVersion, int size) {

    }

    @Override
    public void  screenShoot(final String[] path, final OnScreenShootListener listener) {

    }
}
