/*
 * Contract for one loaded ad from a given source: interstitial show and destroy, banner view
 * storage, an ad format, conversion to an AppAd, and an AdRegister for wiring its views.
 */
package com.tallatix.ad.model;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.ADFormat;
import com.tallatix.ad.enums.AdType;

public interface AdMode {

    View getAdChoiceView(Context context, AppAd appAd);

    public void showIntertialAd();

    public void destoryIntertialAd();

    void setBannerView(View view);

    View getBannerView();

    void setAdFormat(ADFormat adFormat);

    ADFormat getAdFormat();

    AppAd convert();

    public AdRegister getAdregister(Context context, AdListener adListener);

    public AdType getAdSource();
}
