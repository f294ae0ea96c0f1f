/*
 * Forwards ad requests to a given AdLoader and view registration to a given AdRegister, and does
 * nothing when either is null.
 */
package com.tallatix.ad.logic;

import android.view.View;

import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.model.AdRegister;

import java.util.List;

public class AdLogic {

    public void requestNativeAd(AdLoader adLoader) {
        if (adLoader != null) adLoader.requestNativeAd();
    }

    public void requestinterstitialAd(AdLoader adLoader) {
        if (adLoader != null) adLoader.requestinterstitialAd();
    }

    public void registerViewForInteraction(AdRegister adRegister, AppAd ad, List<View> clickViewList) {
        // Returns early when the ad is null or there are no views, so the register never receives
        // an empty click list.
        if (ad == null || clickViewList == null || clickViewList.size() == 0) return;
        if (adRegister != null)
            adRegister.registerViewForInteraction(ad, clickViewList);
    }

    public void registerViewForInteraction(AdRegister adRegister, AppAd ad, View clickView) {
        if (ad == null || clickView == null) return;
        if (adRegister != null)
            adRegister.registerViewForInteraction(ad, clickView);
    }

    public void requestBannerAd(BannerSize size, AdLoader adLoader) {
        if (adLoader != null) adLoader.requestBannerAd(size);
    }

}
