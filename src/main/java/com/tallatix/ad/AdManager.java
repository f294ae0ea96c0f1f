/*
 * The process-wide entry point that turns slot requests into loader objects and forwards calls on
 * a loaded AppAd to the AdMode stored inside it. Each request builds a fresh AdLogic and a
 * MangaAdLoader that carries the slot, count and listener; interstitial and banner requests fix
 * the count at 1. Register calls and showIntertitial go through the AdRegister that the AdMode
 * returns for a Context and listener. They stop silently when the ad, its AdMode or that register
 * is missing.
 */
package com.tallatix.ad;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.logic.AdLogic;
import com.tallatix.ad.model.AdMode;
import com.tallatix.ad.model.AdRegister;

import java.util.List;

public class AdManager
{
    private static AdManager sAdManager;

    private AdManager()
    {
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AdManager instance()
    {
        if (sAdManager == null)
        {
            synchronized (AdManager.class)
            {
                if (sAdManager == null)
                {
                    sAdManager = new AdManager();
                }
            }
        }
        return sAdManager;
    }

    public void requestNativeAd(ADSlot adSlot, int max, AdListener listener)
    {
        // A new AdLogic for each request, so this singleton holds no state between requests.
        AdLogic adLogic = new AdLogic();

        MangaAdLoader loader = new MangaAdLoader(adSlot, max, listener);
        adLogic.requestNativeAd(loader);
    }

    public void requestinterstitialAd(ADSlot adSlot, AdListener listener)
    {
        AdLogic adLogic = new AdLogic();

        MangaAdLoader loader = new MangaAdLoader(adSlot, 1, listener);
        adLogic.requestinterstitialAd(loader);
    }

    /**
     * 广告点击view 注册
     * 
     * @param context
     *            启动广告的 ctx
     * @param appAds
     *            从缓存取出的广告
     * @param viewCTA
     *            需要注册的view
     * @param adlistener
     *            广告回调
     */
    public void registerViewForInteraction(Context context, AppAd appAds, View viewCTA,
            AdListener adlistener)
    {
        if (appAds == null || viewCTA == null)
        {
            return;
        }

        AdLogic adLogic = new AdLogic();

        AdMode adMode = appAds.getAdMode();
        if (adMode == null)
        {
            return;
        }
        // The AdRegister pairs the ad's own AdMode with the caller's Context and listener for the
        // registration that follows.
        AdRegister adRegister = adMode.getAdregister(context, adlistener);

        if (adRegister != null)
        {
            adLogic.registerViewForInteraction(adRegister, appAds, viewCTA);
        }
    }

    /**
     * 广告点击view 注册
     * 
     * @param context
     *            启动广告的 ctx
     * @param appAds
     *            从缓存取出的广告
     * @param viewList
     *            需要注册的view
     * @param adlistener
     *            广告回调
     */
    public void registerViewForInteraction(Context context, AppAd appAds, List<View> viewList,
            AdListener adlistener)
    {
        // Unlike the single-view overload, this one also needs a non-empty list and a listener,
        // and otherwise returns without effect.
        if (appAds == null || viewList == null || viewList.size() == 0 || adlistener == null)
        {
            return;
        }

        AdLogic adLogic = new AdLogic();

        AdMode adMode = appAds.getAdMode();
        if (adMode == null)
        {
            return;
        }
        AdRegister adRegister = adMode.getAdregister(context, adlistener);

        if (adRegister != null)
        {
            adLogic.registerViewForInteraction(adRegister, appAds, viewList);
        }
    }

    /**
     * 获取广告标识 view
     */
    public View getAdChoiceView(Context context, AppAd appAds)
    {
        View iconView = null;
        AdMode adMode = appAds.getAdMode();
        if (adMode != null)
        {
            iconView = adMode.getAdChoiceView(context, appAds);
        }

        // Null when the ad carries no AdMode.
        return iconView;
    }

    /**
     * 显示插屏广告
     * 
     * @param appAds
     */
    public void show(AppAd appAds)
    {
        // Calls the AdMode directly, with no Context or listener, unlike showIntertitial, which
        // goes through an AdRegister.
        AdMode adMode = appAds.getAdMode();
        if (adMode != null)
        {
            adMode.showIntertialAd();
        }

    }

    public void destory(AppAd appAd)
    {
        // Null ads and ads without an AdMode are ignored.
        if (appAd == null)
        {
            return;
        }

        AdMode adMode = appAd.getAdMode();
        if (adMode != null)
        {
            adMode.destoryIntertialAd();
        }

    }

    public void requestBannerAd(ADSlot adSlot, BannerSize bannerSize, AdListener listener)
    {
        AdLogic adLogic = new AdLogic();

        MangaAdLoader loader = new MangaAdLoader(adSlot, 1, listener);

        adLogic.requestBannerAd(bannerSize,loader);
    }

    /**
     * 显示插屏广告
     * 
     * @param context
     * @param appAds
     * @param listener
     */
    public void showIntertitial(Context context, AppAd appAds, AdListener listener)
    {
        // Returns silently when there is no listener, so nothing is shown and no callback fires.
        if (appAds == null || listener == null)
        {
            return;
        }
        AdLogic adLogic = new AdLogic();
        AdMode adMode = appAds.getAdMode();
        if (adMode == null)
        {
            return;
        }
        AdRegister adRegister = adMode.getAdregister(context, listener);

        if (adRegister != null)
        {
            adRegister.showIntertitialAd(appAds);
        }

    }
}
