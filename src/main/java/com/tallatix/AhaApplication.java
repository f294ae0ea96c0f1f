/*
 * Application subclass that registers itself as a static singleton when the process starts, then
 * moves setup off the main thread. The background job fills fields from device info, fetches the
 * advertising id on yet another thread into shared preferences, initialises the ad SDK and image
 * loader, and may start the lock-screen service. Code that calls getInstance() depends on onCreate
 * having set the singleton first. getDeviceInfo later assembles device attributes into a map on
 * demand.
 */
package com.tallatix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tallatix.ad.ADSDK;
import com.tallatix.ad.LogUtil;
import com.tallatix.foundation.core.AppContextHolder;
import com.tallatix.foundation.image.ImageLoader;
import com.tallatix.foundation.framework.storage.LockerConfigDatabase;
import com.tallatix.lockscreen.LockAndUnLockScreenService;
import com.tallatix.util.AdIdClient;
import com.tallatix.util.AsyncTaskPool;
import com.tallatix.util.DeviceInfo;
import com.tallatix.util.DeviceInfoCollector;
import com.tallatix.util.DeviceUtils;
import com.tallatix.util.SharedPrefsUtil;

import java.util.HashMap;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class AhaApplication extends MultiDexApplication {
    /**
     * Null until onCreate assigns it, so getInstance() returns null for anything that runs
     * earlier.
     */
    public static AhaApplication instance;

    public static AhaApplication getInstance() {
        return instance;
    }

    /**
     * Replaced with the real package name by loadConfig on the background thread, so early readers
     * may still see this default.
     */
    private String packageName = "LiveWallpaperAPK";
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static int bootCount;

    /**
     * Filled by loadConfig with the version code, while deviceId gets the device model.
     */
    private int channelId;
    private String deviceId;

    public boolean debugMode = false;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    @Override
    public void onCreate() {
        // Registers the application context before the superclass onCreate and before any other
        // setup here runs.
        AppContextHolder.init(this);
        super.onCreate();

        // Must be set before initInBackground and logDisplayInfo, since both reach the application
        // through getInstance().
        instance = this;
        initInBackground();

        logDisplayInfo();
    }

    /**
     * Relies on instance already being set. Any exception, such as a missing string resource, only
     * prints a stack trace, so logging can never stop startup.
     */
    public static void logDisplayInfo() {
        try {
            //log width * height
            DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
            LogUtil.i("screen width*height=" + dm.widthPixels + "*" + dm.heightPixels);
            LogUtil.i("facebook_app_id = " + getInstance().getString(R.string.facebook_app_id));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initInBackground() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // These steps run in order on the pool thread. fetchGoogleAdId only starts its own
                // thread and returns, so ADSDK.init may run before the advertising id has been
                // stored.
                loadConfig();
                fetchGoogleAdId();
                prepareNetwork();
                prepareStorage();
                ADSDK.init(AhaApplication.this);
                // Called only to create the loader singleton early; the returned value is
                // discarded.
                ImageLoader.getInstance();

                startLockScreenService();
            }
        };
        // onCreate returns without waiting, so channelId, deviceId and packageName may briefly
        // hold their defaults.
        AsyncTaskPool.getExecutor().execute(runnable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files here, before onCreate, so classes in them can be loaded
        // during startup.
        MultiDex.install(base);
    }

    private void startLockScreenService() {
        // From API 26 Android restricts starting background services, so the service is started
        // only when the locker is enabled and the device runs an older version.
        if (LockerConfigDatabase.getInstance(this).isLockerEnabled() && Build.VERSION.SDK_INT < 26) {
            Intent service = new Intent(this, LockAndUnLockScreenService.class);
            startService(service);
        }
    }

    private void loadConfig() {
        com.tallatix.foundation.core.DeviceInfo info = com.tallatix.foundation.core.DeviceInfo.getInstance();
        channelId = info.getVersionCode();
        deviceId = info.getModel();
        packageName = getPackageName();
    }

    private void prepareNetwork() {
    }

    private void prepareStorage() {

    }

    /**
     * Returns at once. The worker thread stores the id under the "googleId" preference, and any
     * failure, including a null result, only prints a stack trace and stores nothing.
     */
    public void fetchGoogleAdId() {
        new Thread() {
            @Override
            public void run() {
                try {
                    final String id = AdIdClient.getAdvertisingInfo(getInstance()).getId();
                    SharedPrefsUtil.putString2(getInstance(), "googleId", id);

                    LogUtil.d("get device info, get adId ::::" + id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds a new collector on every call. The "sort" entry falls back to "popularSort" when no
     * list sort type has been saved, and "resolution" is taken from getExtraInfo.
     */
    public HashMap<String, Object> getDeviceInfo() {
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(getInstance(), null);
        DeviceInfo deviceInfo = deviceInfoCollector.getDeviceInfo();
        com.tallatix.foundation.core.DeviceInfo systemDeviceInfo = com.tallatix.foundation.core.DeviceInfo.getInstance();

        HashMap<String, Object> info = new HashMap<>();
        info.put("aid", DeviceUtils.getAndroidId(getInstance()));
        info.put("gid", DeviceUtils.getGoogleAdId(getInstance()));
        info.put("serialNumber", deviceInfo.getSerialNumber());
        info.put("deviceName", deviceInfo.getProductModel());
        info.put("deviceManufacturer", systemDeviceInfo.getBrand());
        info.put("brand", deviceInfo.getProductBrand());
        info.put("resolution", deviceInfo.getExtraInfo());
        info.put("osVersion", deviceInfo.getOsVersion());
        info.put("networkType", DeviceUtils.getNetworkType2(getInstance()));
        info.put("mac", deviceInfo.getMac());
        info.put("language", DeviceUtils.getLanguage(getInstance()));
        info.put("sort", SharedPrefsUtil.getString2(getInstance(), "list_sort_type", "popularSort"));
        return info;
    }
}
