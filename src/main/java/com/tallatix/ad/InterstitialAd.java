/*
 * Loads and shows interstitial ads for one slot. loadInterstitialAd checks the Context and
 * listener and always asks AdManager for one ad. show and destory pass a loaded AppAd straight to
 * AdManager.
 */
package com.tallatix.ad;

import android.content.Context;

import com.tallatix.ad.enums.ADSlot;

import java.lang.ref.SoftReference;

public class InterstitialAd
{
    private final SoftReference<Context> mContext;

    private final ADSlot madSlot;

    private int adCount;

    private SoftReference<AdListener> madlistener;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param adslot
     *            广告位
     * @param adCount
     *            要请求的广告数量
     */
    public InterstitialAd(Context context, ADSlot adslot, int adCount)
    {
        mContext = new SoftReference<Context>(context);
        // Values of zero or below become 1, and loadInterstitialAd resets the count to 1 in any
        // case.
        if (adCount > 0)
        {
            this.adCount = adCount;
        }
        else
        {
            this.adCount = 1;
        }
        madSlot = adslot;

    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(AdListener adListener)
    {
        // 校验参数：context、adCount、adListener是否空值
        if (mContext.get() == null || (adCount <= 0) || (adListener == null))
        {
            LogUtil.e("load ad with invalid params");
            return;
        }
        adCount = 1;
        madlistener = new SoftReference<>(adListener);
        AdManager.instance().requestinterstitialAd(madSlot, madlistener.get());
    }

    /**
     * 显示插屏广告
     */
    public void show(AppAd appAds)
    {
        // Shows through the ad's AdMode directly, so no listener or Context is passed for this
        // call.
        AdManager.instance().show(appAds);
    }

    public void destory(AppAd appAds)
    {
        // AdManager ignores null ads and ads without an AdMode.
        AdManager.instance().destory(appAds);
    }
}
