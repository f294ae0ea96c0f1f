package com.google.android.gms.ads;

import android.content.Context;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network. An empty ad
 * unit id fails with ERROR_CODE_INVALID_REQUEST; a given one loads on the main thread.
 */
public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
