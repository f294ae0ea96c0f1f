package com.mopub.mobileads;

/*
 * Stand-in for the MoPub SDK (an ad service, not rebuilt): no network. An empty ad unit id fails
 * with MISSING_AD_UNIT_ID; a given one loads on the main thread.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
