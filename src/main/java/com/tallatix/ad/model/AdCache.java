/*
 * Holds one ad source's cached state for a slot: its ad models and converted ads, priority level,
 * on/off switch, last error and a flag marking the current round as finished.
 */
package com.tallatix.ad.model;

import com.tallatix.ad.ADError;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.AdType;

import java.util.List;

public class AdCache {

    public List<? extends AdMode> adModes;

    /**
     * 优先级
     */
    public int level;

    public List<AppAd> yodaAdList;

    public boolean adSwitch = true;
    /**
     * 广告源
     */
    public AdType adType;
    /**
     * 本轮轮询是否完成
     */
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }


    public ADError adError;

}
