/*
 * Abstract base for ad loaders: it holds the slot, the number of ads to request and the listener,
 * and declares the native, interstitial and banner request methods that subclasses implement.
 */
package com.tallatix.ad.logic;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.BannerSize;

public abstract class AdLoader {

    protected AdListener mAdListener;

    protected ADSlot madSlot = null;

    protected int mAdCount = 1;

    AdLoader(ADSlot mPlacementId, int adCount, AdListener adListener) {
        this.madSlot = mPlacementId;
        this.mAdCount = adCount;
        this.mAdListener = adListener;
    }

    protected abstract void requestNativeAd();

    protected abstract void requestinterstitialAd();

    protected abstract void requestBannerAd(BannerSize size);
}
