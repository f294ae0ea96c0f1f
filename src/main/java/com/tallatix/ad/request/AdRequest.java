/*
 * Gates ad loading for one slot and one ad source before handing off to a subclass. Each public
 * request method re-reads the slot config and this source's cache entry from AdCacheManager and
 * stores them in fields. It then checks the source switch and the per-slot request interval, and
 * calls the matching realRequest hook only when every check passes. Missing config or cache only
 * logs and returns, without calling the callback. Switch-off, too-frequent and, for native ads, an
 * empty placement id are reported through onFailure. Subclasses read the stored config through
 * getAdLevel and getRealPid.
 */
package com.tallatix.ad.request;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tallatix.ad.ADConfig;
import com.tallatix.ad.ADError;
import com.tallatix.ad.ADSDK;
import com.tallatix.ad.LogUtil;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.ad.logic.BaseAdLoader;
import com.tallatix.ad.model.AdCache;
import com.tallatix.util.SharedPrefsUtil;

/**
 * 说明:ad request
 */
public abstract class AdRequest {

    /**
     * Slot whose config and cache are looked up; its string form is also part of the preference
     * key for the last request time.
     */
    protected final ADSlot madSlot;

    protected final int mAdcount;
    /**
     * 广告位的配置
     */
    protected ADConfig.PconfigsBean adSlotConfig;
    /**
     * Overwritten on every request call, and getAdSwitch reads it, so it reflects the most recent
     * request.
     */
    protected AdCache adCache;

    public AdRequest(ADSlot slot, int adCount) {
        this.madSlot = slot;
        this.mAdcount = adCount;
    }

    public void requestIntertialAd(BaseAdLoader.ADCallBack adCallBack) {
        //请求条件不足，直接返回
        if (madSlot == null) {
            LogUtil.e("ad slot  is null");
            return;
        }
        LogUtil.d("ad slot  " + madSlot.toString() + " type=" + getAdType() + " request ad");

        // Read again on each call rather than kept from an earlier request, so a config change is
        // seen by the next request.
        adSlotConfig = AdCacheManager.getAdSlotConfig(madSlot);
        if (adSlotConfig == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " config is null");
            return;
        }
        adCache = AdCacheManager.instance(madSlot).queryCache(madSlot, getAdType());

        if (adCache == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " adCache is null");
            return;
        }
        // Order matters: the switch is checked before frequency, so a disabled source reports
        // LOAD_SWITCH_OFF even when it was also requested too recently.
        if (!getAdSwitch()) {
            if (adCallBack != null)
                adCallBack.onFailure(ADError.LOAD_SWITCH_OFF);
            return;
        }
        if (isLoadFreq(ADSDK.getContext())) {
            if (adCallBack != null) {
                adCallBack.onFailure(ADError.LOAD_TOO_FREQUENTLY);
            }
            return;
        }
        realRequestIntertialAd(adCallBack);
    }


    /**
     * Runs the same checks as the interstitial path, then passes the requested banner size through
     * to the subclass.
     */
    public void requestBannerAd(BannerSize bannerSize, BaseAdLoader.ADCallBack adCallBack) {
        LogUtil.d("ad slot  " + madSlot.toString() + " type=" + getAdType() + " request ad");

        adSlotConfig = AdCacheManager.getAdSlotConfig(madSlot);
        if (adSlotConfig == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " config is null");
            return;
        }
        adCache = AdCacheManager.instance(madSlot).queryCache(madSlot, getAdType());

        if (adCache == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " adCache is null");
            return;
        }
        if (!getAdSwitch()) {
            if (adCallBack != null)
                adCallBack.onFailure(ADError.LOAD_SWITCH_OFF);
            return;
        }
        if (isLoadFreq(ADSDK.getContext())) {
            if (adCallBack != null) {
                adCallBack.onFailure(ADError.LOAD_TOO_FREQUENTLY);
            }
            return;
        }
        realRequestBannerAd(bannerSize, adCallBack);
    }

    protected abstract void realRequestBannerAd(BannerSize bannerSize, BaseAdLoader.ADCallBack adCallBack);

    protected abstract void realRequestIntertialAd(BaseAdLoader.ADCallBack adCallBack);

    protected abstract AdType getAdType();

    /**
     * This source's switch in the slot config. Treated as off while no config is loaded.
     */
    protected boolean getAdSwitch() {
        return adCache != null ? adCache.adSwitch : false;
    }

    /**
     * Configured level for this source, or -1 when there is no slot config or no entry for this
     * source in it.
     */
    protected int getAdLevel() {
        if (adSlotConfig != null && adSlotConfig.getAdSourceConfig(getAdType()) != null) {
            return adSlotConfig.getAdSourceConfig(getAdType()).level;
        }
        return -1;
    }

    /**
     * Configured placement id, or an empty string when the config or source entry is absent;
     * requestNativedAd turns that empty value into LOAD_PID_NULL after the frequency check.
     */
    protected String getRealPid(Context context) {
        if (adSlotConfig != null && adSlotConfig.getAdSourceConfig(getAdType()) != null) {
            return adSlotConfig.getAdSourceConfig(getAdType()).pid;
        }
        return "";
    }

    protected abstract void realRequestNatived(BaseAdLoader.ADCallBack adCallBack);

    public void requestNativedAd(BaseAdLoader.ADCallBack adCallBack) {
        //请求条件不足，直接返回
        if (madSlot == null) {
            LogUtil.e("ad slot  is null");
            return;
        }
        LogUtil.d("ad slot  " + madSlot.toString() + " type=" + getAdType() + " request ad");

        adSlotConfig = AdCacheManager.getAdSlotConfig(madSlot);
        if (adSlotConfig == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " config is null");
            return;
        }
        adCache = AdCacheManager.instance(madSlot).queryCache(madSlot, getAdType());
        if (adCache == null) {
            LogUtil.e("ad slot " + madSlot.toString() + " type=" + getAdType() + " adCache is null");
            return;
        }
        if (!getAdSwitch()) {
            if (adCallBack != null)
                adCallBack.onFailure(ADError.LOAD_SWITCH_OFF);
            return;
        }
        Application context = ADSDK.getContext();
        if (isLoadFreq(context)) {
            if (adCallBack != null) {
                adCallBack.onFailure(ADError.LOAD_TOO_FREQUENTLY);
            }
            return;
        }
        String pid = getRealPid(context);
        if (TextUtils.isEmpty(pid)) {
            if (adCallBack != null) {
                adCallBack.onFailure(ADError.LOAD_PID_NULL);
            }
            return;
        }
        realRequestNatived(adCallBack);
    }


    //判断是否真的要发送这次请求
    protected boolean isLoadFreq(Context context) {
        // A request is too frequent when a nonzero last request time is stored for this slot and
        // at most adReqFreq seconds have passed (default 3). For example, with 3 and a last
        // request 2500 ms ago, 2500 <= 3000, so the request is refused; a stored 0 counts as no
        // prior request.
        long lastReqTime = SharedPrefsUtil.getLong2(context, "lastAdReqTime" + madSlot.toString(), 0L);
        int delaytime = SharedPrefsUtil.getInt2(context, "adReqFreq", 3);
        return lastReqTime != 0 && (System.currentTimeMillis() - lastReqTime) <= (delaytime * 1000);
    }


}
