package com.tallatix.ad;

import java.util.List;

/**
 * Callbacks for one load request. onAdClose is optional and does nothing unless overridden.
 */
public abstract class AdListener
{

    /**
     * 广告请求成功
     * 
     * @param adRes
     */
    public abstract void onAdLoaded(List<AppAd> adRes);

    /**
     * 广告请求失败
     * 
     * @param error
     */
    public abstract void onError(ADError error);

    /**
     * 广告点击
     * 
     * @param ads
     */
    public abstract void onClick(AppAd ads);

    /**
     * 广告展示
     */
    public abstract void onShown(AppAd ads);

    /**
     * 广告关闭 回调
     */
    public void onAdClose()
    {

    }
}
