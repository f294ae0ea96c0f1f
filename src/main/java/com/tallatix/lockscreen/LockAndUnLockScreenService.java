package com.tallatix.lockscreen;

import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.tallatix.ad.LogUtil;
import com.tallatix.coc.extra.CustomCocos2dxUnLockService;
import com.tallatix.coc.extra.NativeCallbackCenter;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.coc.extra.OnScreenShootListener;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;

/**
 * The lock screen: the engine view in a full-screen window, showing the locker scene.
 */
public class LockAndUnLockScreenService extends CustomCocos2dxUnLockService {

    static {
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * The engine reports itself ready through NativeCallbackCenter, to registered listeners only.
     */
    @Override
    protected void onFinishedCreateView() {
        NativeCallbackCenter.setListener(this);
    }

    /**
     * Started means the locker is on: the lock window is shown, which resumes the engine.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getUnlockView().setVisibility(View.VISIBLE);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NativeCallbackCenter.release(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onErrorAddView() {
        LogUtil.e("lock screen window could not be added");
    }

    @Override
    public void havePhoneCall() {
    }

    /**
     * Loads the locker scene saved in the settings once the engine is ready.
     */
    @Override
    public void onEngineInitialized() {
        loadResDirAysc(LockerConfigDatabase.getInstance(this).getLockerPath(), false, OnReplaceSenceListener.NULL);
    }

    @Override
    public void exit() {
    }

    @Override
    public void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName,
                               String stringFactoryName, String language, String isJap, String isZh,
                               OnScreenShootListener onChangeFontListener) {
    }
}
