/*
 * Wraps one ad slot for a screen. Each load method checks that the Context is still reachable and
 * that a listener was given. It then keeps that listener in a SoftReference and hands the slot,
 * count and listener to the AdManager singleton. Later register, show and choice-view calls send a
 * loaded AppAd back through AdManager, together with this Context and the last stored listener.
 * Results of a load arrive only on the listener, and the timed-out lookup reads the shared
 * AdCacheManager for this slot.
 */
package com.tallatix.ad;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.logic.AdCacheManager;

import java.lang.ref.SoftReference;
import java.util.List;

public class AD
{
    /**
     * Held softly, so once the Context is reclaimed the load calls fail their check and the
     * register or show calls pass a null Context.
     */
    private final SoftReference<Context> mContext;

    private final ADSlot madSlot;

    private int adCount;

    /**
     * Empty until the first load, so register and show calls before it pass no listener.
     */
    private SoftReference<AdListener> madlistener = new SoftReference<AdListener>(null);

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
    public AD(Context context, ADSlot adslot, int adCount)
    {
        mContext = new SoftReference<Context>(context);
        // Zero or negative counts become 1, so new AD(ctx, slot, 0) requests one ad.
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
     * 加载原生广告
     */
    public void loadNativeAd(AdListener adListener)
    {
        // 校验参数：context、adCount、adListener是否空值
        if (mContext.get() == null || (adCount <= 0) || (adListener == null))
        {
            LogUtil.e("load ad with invalid params");
            return;
        }

        madlistener = new SoftReference<AdListener>(adListener);
        AdManager.instance().requestNativeAd(madSlot, adCount, madlistener.get());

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
        // The reset stays on the object, so a later loadNativeAd from this instance also asks for
        // one ad.
        adCount = 1;
        madlistener = new SoftReference<AdListener>(adListener);
        AdManager.instance().requestinterstitialAd(madSlot, madlistener.get());

    }

    /**
     * 加载横幅广告
     */
    public void loadIBannerAd(AdListener adListener)
    {
        // 校验参数：context、adCount、adListener是否空值
        if (mContext.get() == null || (adCount <= 0) || (adListener == null))
        {
            LogUtil.e("load ad with invalid params");
            return;
        }
        adCount = 1;
        madlistener = new SoftReference<AdListener>(adListener);

        // Banners from this class are always requested at SMALL; ADBanner lets the caller choose
        // the size.
        AdManager.instance().requestBannerAd(madSlot, BannerSize.SMALL, madlistener.get());

    }

    /*
     * 从当前广告位的缓存中取出超时的广告
     */
    public AppAd getTimeOutIntertitialAds()
    {
        // Returns the first timed-out ad of this slot, or null when the cache has no entry for the
        // slot or returns no list.
        if (AdCacheManager.resultAds.containsKey(madSlot))
        {
            List<AppAd> ads = AdCacheManager.instance(madSlot).getTimeOutAds();
            if (ads != null)
            {
                LogUtil.d("adslot " + madSlot + " get time out ad");
                return ads.get(0);
            }
        }

        return null;
    }

    /**
     * 广告点击view 注册
     */
    public void registerViewForInteraction(AppAd appAds, View viewCTA)
    {
        AdManager.instance().registerViewForInteraction(mContext.get(), appAds, viewCTA, madlistener.get());
    }

    /**
     * 广告点击view 注册
     */
    public void registerViewForInteraction(AppAd appAds, List<View> viewList)
    {
        // AdManager ignores this overload when the listener is null, so calling it before any load
        // does nothing.
        AdManager.instance().registerViewForInteraction(mContext.get(), appAds, viewList, madlistener.get());
    }

    /**
     * 获取广告标识 view
     */
    public View getAdChoiceView(Context context, AppAd appAds)
    {
        return AdManager.instance().getAdChoiceView(context, appAds);
    }

    /**
     * 显示插屏广告
     */
    public void showIntertitial(AppAd appAds)
    {
        AdManager.instance().showIntertitial(mContext.get(), appAds, madlistener.get());
    }

    public void destory(AppAd appAds)
    {
        if (appAds != null)
        {
            // Any exception thrown while releasing the ad is printed and swallowed, so teardown
            // code does not fail here.
            try
            {
                AdManager.instance().destory(appAds);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
