/*
 * Links a FanAdModel, a context and a listener through the shared AdRegister base, and shows the
 * interstitial held by that model.
 */
package com.tallatix.ad.fan;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.model.AdRegister;
import com.facebook.ads.InterstitialAd;

import java.util.List;

public class FanAdRegister extends AdRegister {


    public FanAdRegister(Context context, FanAdModel fanAdMode, AdListener adListener) {
        super(context, fanAdMode, adListener);
    }

    @Override
    public void registerViewForInteraction(AppAd adBase, List<View> views) {
        if (views == null || views.isEmpty()) {
            return;
        }
    }

    @Override
    public void showIntertitialAd(AppAd adBase) {
        // The interstitial is taken from mAdMode, not from adBase, and is shown without the
        // isAdLoaded check that FanAdModel.showIntertialAd makes.
        if (mAdMode != null && mAdMode instanceof FanAdModel) {
            InterstitialAd interstitialAd = ((FanAdModel) mAdMode).getIntertialad();
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void registerViewForInteraction(AppAd adBase, View view) {
        if (view == null) {
            return;
        }
    }
}
