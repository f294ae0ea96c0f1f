/*
 * Base for source-specific registrars that attach an ad's views for interaction and show
 * interstitials. Subclasses get the context, ad model and listener once, through the constructor,
 * and all three stay fixed afterwards.
 */
package com.tallatix.ad.model;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;

import java.util.List;

/**
 * 广告事件的注册类
 */
public abstract class AdRegister {
    protected final Context mContext;
    protected final AdMode mAdMode;
    protected final AdListener madListener;

    public AdRegister(Context context, AdMode adMode, AdListener adListener) {
        mContext = context;
        this.mAdMode = adMode;
        this.madListener = adListener;
    }


    public abstract void registerViewForInteraction(AppAd appad, View clickableView);

    public abstract void registerViewForInteraction(AppAd appAd, List<View> views);

    /**
     * 展示插屏广告
     */
    public abstract void showIntertitialAd(AppAd appad);
}
