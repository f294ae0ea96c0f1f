/*
 * Wraps one loaded Audience Network ad for the shared ad layer: a native ad, a banner view or an
 * interstitial, whichever FanAdRequest put in. convert turns the model into an AppAd tagged FAN
 * that points back to it, and getAdregister hands the model to a FanAdRegister together with the
 * caller's listener. Showing and destroying act only on the held InterstitialAd, and the AdChoices
 * view needs the held native ad.
 */
package com.tallatix.ad.fan;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.ADFormat;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdMode;
import com.tallatix.ad.model.AdRegister;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

public class FanAdModel implements AdMode {

    /**
     * Set to BANNER or INTERTITIAL by the banner and interstitial loads in FanAdRequest; native
     * loads leave it null.
     */
    private ADFormat adFormat;
    private NativeAd metaNatived;
    private View bannerView;
    private InterstitialAd mIntertialad;

    @Override
    public ADFormat getAdFormat() {
        return this.adFormat;
    }

    @Override
    public void setBannerView(View bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void setAdFormat(ADFormat adFormat) {
        this.adFormat = adFormat;
    }

    @Override
    public AdType getAdSource() {
        return AdType.FAN;
    }

    /**
     * Builds a new AppAd on every call, and through setAdMode the AppAd and this model then refer
     * to each other.
     */
    @Override
    public AppAd convert() {
        AppAd appAd = new AppAd();
        appAd.setAdSource(AdType.FAN);
        appAd.setAdMode(this);
        return appAd;
    }

    @Override
    public AdRegister getAdregister(Context context, AdListener adListener) {
        return new FanAdRegister(context, this, adListener);
    }

    @Override
    public View getAdChoiceView(Context context,AppAd appAd) {
        // Only native models carry metaNatived, so banner and interstitial models get null here.
        if (metaNatived != null) {
            AdChoicesView adChoicesView = new AdChoicesView(context, metaNatived, true);
            Log.d(""+getClass().getName(),"getAdChoicesView----------------"+adChoicesView);
            return adChoicesView;
        }
        return null;
    }

    @Override
    public void showIntertialAd() {
        // Calling this before the ad has loaded, or when no interstitial was set, has no effect.
        if (mIntertialad != null && mIntertialad.isAdLoaded()) {
            mIntertialad.show();
        }
    }

    @Override
    public void destoryIntertialAd() {
        if (mIntertialad != null) {
            mIntertialad.destroy();
        }
    }

    public void setMetaNatived(NativeAd metaNatived) {
        this.metaNatived = metaNatived;
    }

    public NativeAd getMetaNatived() {
        return this.metaNatived;
    }

    public InterstitialAd getIntertialad() {
        return mIntertialad;
    }

    public void setIntertialad(InterstitialAd mIntertialad) {
        this.mIntertialad = mIntertialad;
    }
}
