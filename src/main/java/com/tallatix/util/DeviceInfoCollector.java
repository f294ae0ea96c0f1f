/*
 * Gathers build fields, screen size and the Wi-Fi MAC into a DeviceInfo; each getDeviceInfo call
 * reads them afresh from the stored metrics and the system.
 */
package com.tallatix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfoCollector {
    private final Context context;
    private final DisplayMetrics metrics;

    /**
     * With null metrics the screen size is read from the context's display.
     */
    public DeviceInfoCollector(Context context, DisplayMetrics metrics) {
        this.context = context;
        this.metrics = metrics != null ? metrics : context.getResources().getDisplayMetrics();
    }

    public DeviceInfo getDeviceInfo() {
        // Screen size is joined as width*height, e.g. 1080 and 1920 give "1080*1920".
        return new DeviceInfo(Build.SERIAL, Build.MODEL, Build.BRAND,
                metrics.widthPixels + "*" + metrics.heightPixels, Build.VERSION.RELEASE, getMac());
    }

    private String getMac() {
        // Looked up through the application context; a missing service or connection info yields
        // an empty string.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
