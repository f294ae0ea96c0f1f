/*
 * Gives each loader a ResponseHandler for its slot, plus an inner callback that source-specific
 * code calls to report a success, failure or close to that handler.
 */
package com.tallatix.ad.logic;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdCache;

public abstract class BaseAdLoader extends AdLoader {

    protected ResponseHandler mHandler;

    public BaseAdLoader(ADSlot mPlacementId, int adCount, AdListener adListener) {
        super(mPlacementId, adCount, adListener);
        // Creating the handler resets the slot's cached entries and starts the request timeout, so
        // constructing a loader begins a new request round.
        if (mHandler == null)
            mHandler = new ResponseHandler(mPlacementId, adListener);
    }

    public class ADCallBack {
        private final AdType adType;

        public ADCallBack(AdType adType) {
            this.adType = adType;
        }

        public void onSuccess(AdCache result) {
            mHandler.sendSuccessMessage(result);
        }

        public void onFailure(Exception e) {
            mHandler.sendFailMessage(adType, e);
        }

        public void onAdClosed(AdCache result) {
            mHandler.sendCloseMessage(result);
        }
    }
}
