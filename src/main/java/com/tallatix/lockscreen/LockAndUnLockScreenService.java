package com.tallatix.lockscreen;

import android.content.Intent;
import android.os.IBinder;

import com.tallatix.ad.LogUtil;
import com.tallatix.coc.extra.CustomCocos2dxUnLockService;
import com.tallatix.coc.extra.OnScreenShootListener;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;

/**
 * The lock screen: the engine view in a full-screen window, showing the locker scene.
 */
public class LockAndUnLockScreenService extends CustomCocos2dxUnLockService {

    static {
        System.loadLibrary("cocos2dcpp");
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
        loadUnlockResDirAysc(LockerConfigDatabase.getInstance(this).getLockerPath(), false, 0);
    }

    @Override
    public void exit() {
    }

    @Override
    public void changeFontInfo(String defaultFont, String fontFile, String fontName, String showText,
                               String themeName, String language, String extra,
                               OnScreenShootListener onScreenShootListener) {
    }
}
