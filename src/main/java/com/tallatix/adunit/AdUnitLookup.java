/*
 * Maps ad slot names to pids using a list held in a static field, so every instance shares one
 * cache. On a miss it starts an asynchronous fetch and returns "" at once, so a pid can appear
 * only on a later call, after the fetch has filled the list.
 */
package com.tallatix.adunit;

import android.text.TextUtils;

import com.tallatix.ad.LogUtil;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.model.AdUnitBean;
import com.tallatix.parser.AdUnitListParser;
import com.tallatix.request.AdConfigRequest;

import java.util.List;

/**
 * AdUnit list look up, match the given slot against ad_slot, and return the pid
 */
public class AdUnitLookup {
    /**
     * Null until the first successful fetch, then replaced as a whole each time a response parses.
     */
    private static List<AdUnitBean> adUnits;

    public String getPidForSlot(String slotName){
        if (TextUtils.isEmpty(slotName)) return "";
        if(adUnits != null){
            for (AdUnitBean entry: adUnits) {
                if(slotName.equals(entry.ad_slot)){
                    return entry.pid;
                }
            }
        }

        //if not found, get the ad configurations
        fetchAdUnits();

        // Every miss, including a slot absent from an already-loaded list, triggers another fetch.
        return "";
    }

    public void fetchAdUnits(){
        AdConfigRequest request = new AdConfigRequest();
        request.fetch(new HttpCallback() {
            @Override
            public void onCallback(String adConfig) {
                try {
                    LogUtil.i("AD content:" + adConfig);
                    AdUnitListParser adUnitListParser = new AdUnitListParser();
                    // If parsing throws, the previous list is kept, and onFail likewise leaves the
                    // cache unchanged.
                    adUnits = adUnitListParser.parse(adConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

}
