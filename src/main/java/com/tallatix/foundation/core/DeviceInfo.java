/*
 * Reports facts about the device and the app: the brand and model with spaces turned into
 * underscores, the SDK level, the app's version code and whether a network is connected. One
 * instance is created on first use. It keeps the application context, which the package and
 * connectivity lookups need.
 */
package com.tallatix.foundation.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class DeviceInfo {
    private static DeviceInfo instance;
    private static String cachedValue;

    /**
     * The first call builds the instance from AppContextHolder's context, and later calls return
     * that same object.
     */
    public static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo(AppContextHolder.getContext());
        return instance;
    }

    private final Context appContext;

    private DeviceInfo(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public String getBrand() {
        return Build.BRAND.replaceAll(" ", "_");
    }

    public String getModel() {
        return Build.MODEL.replaceAll(" ", "_");
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int getVersionCode() {
        // Stays -1 when there is no package manager or the lookup of the app's own package fails.
        int result = -1;
        PackageManager pm = appContext.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(appContext.getPackageName(), 0);
                result = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when no network is active, because getActiveNetworkInfo then returns null.
        return info != null && info.isConnected();
    }

}
