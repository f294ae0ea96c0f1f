package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network. An empty ad
 * unit id fails with ERROR_CODE_INVALID_REQUEST; a given one loads on the main thread.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }
}
