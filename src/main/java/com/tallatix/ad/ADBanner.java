/*
 * Requests a banner for one slot at a size the caller chooses. loadAd checks that the Context is
 * still reachable and that a listener was given, then passes the slot, size and listener to
 * AdManager, which asks for a single ad.
 */
package com.tallatix.ad;

import android.content.Context;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.BannerSize;

import java.lang.ref.SoftReference;

public class ADBanner
{
    private final SoftReference<Context> mContext;

    private final ADSlot madSlot;

    private SoftReference<AdListener> madlistener;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param adslot
     *            广告位
     */
    public ADBanner(Context context,ADSlot adslot)
    {
        mContext = new SoftReference<Context>(context);
        madSlot = adslot;
    }

    /**
     * 加载横幅广告
     */
    public void loadAd(BannerSize bannerSize,AdListener adListener)
    {
        // 校验参数：context、adListener是否空值
        if (mContext.get() == null || (adListener == null))
        {
            LogUtil.e("load ad with invalid params");
            return;
        }

        madlistener = new SoftReference<AdListener>(adListener);

        AdManager.instance().requestBannerAd(madSlot, bannerSize, madlistener.get());

    }

}
