package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network. An empty ad
 * unit id fails with ERROR_CODE_INVALID_REQUEST; a given one loads on the main thread.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
