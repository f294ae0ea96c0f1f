/*
 * Collects the outcomes of one request round for a slot on the main thread and makes a single
 * final delivery to the listener. The send methods record each result in the slot's AdCacheManager
 * on the calling thread and then post a message. On each message, handleMessage decides whether
 * the best ads can be delivered now or whether every source has failed; when the timeout message
 * arrives, it decides what to deliver from what has come in. The isFinish and isTimeout flags are
 * read and set only in handleMessage, and they block any further delivery once a result or error
 * has gone out.
 */
package com.tallatix.ad.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallatix.ad.ADError;
import com.tallatix.ad.ADSDK;
import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.LogUtil;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdCache;
import com.tallatix.util.SharedPrefsUtil;

import java.util.List;

public class ResponseHandler extends Handler {
    private static final int AD_REQ_SUCCESS = 1;
    private static final int AD_REQ_FAIL = 2;
    public static final int AD_REQ_TIMEOUT = 3;
    public static final int AD_CLOSE = 4;
    private AdListener adListener;
    private boolean isFinish;
    private boolean isTimeout;
    private final ADSlot mPlacementId;

    ResponseHandler(ADSlot mPlacementId, AdListener adListener) {
        super(Looper.getMainLooper());
        this.adListener = adListener;
        this.mPlacementId = mPlacementId;
        // Clears entries left from an earlier round on this slot, since every handler for the slot
        // shares the same manager instance.
        AdCacheManager.instance(this.mPlacementId).resetCache();
        initTimeout();
    }


    protected void initTimeout() {
        // The delay is the stored seconds value times 1000; a value of 10 gives 10000 ms.
        sendEmptyMessageDelayed(AD_REQ_TIMEOUT, SharedPrefsUtil.getInt2(ADSDK.getContext(), "sp_key_ad_timeout", 10) * 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case AD_REQ_SUCCESS:
                AdCache reqResult = (AdCache) msg.obj;
                if (reqResult != null) {
                    if (isFinish) {
                        LogUtil.e("request ads return type=" + reqResult.adType + "|but  has finished...adslot:" + mPlacementId);
                        return;
                    }
                    if (isTimeout) {
                        LogUtil.e("request ads return type=" + reqResult.adType + "|but  time out...adslot:" + mPlacementId);
                        return;
                    }
                    // The reporting type is passed so that its level decides whether a result may
                    // be delivered before slower sources finish; a null result means keep waiting.
                    List<AppAd> ads = AdCacheManager.instance(mPlacementId).getMaxLevelAds(reqResult.adType);
                    if (ads != null && !ads.isEmpty() && adListener != null) {
                        isFinish = true;
                        // isFinish is set before the listener is called, so any message handled
                        // afterwards is ignored.
                        LogUtil.e("request ads final success,type=" + ads.get(0).getAdSource() + "|size=" + ads.size() + "--adslot:" + mPlacementId);
                        AdCacheManager.resultAds.put(mPlacementId, ads);
                        adListener.onAdLoaded(ads);
                    } else {
                        LogUtil.e("request ads  success but without max level,type=" + reqResult.adType + "|size=" + (reqResult.yodaAdList != null ? reqResult.yodaAdList.size() : 0) + "--adslot:" + mPlacementId);
                    }
                }
                break;
            case AD_REQ_FAIL:
                if (isFinish) {
                    LogUtil.d("Request Fail ----------isFinish---------- " + isFinish + "--adslot:" + mPlacementId);
                    return;
                }
                if (isTimeout) {
                    LogUtil.e("Request Fail time out...--adslot:" + mPlacementId);
                    return;
                }
                // The failing source's entry already carries its error from putError, so this
                // check sees the failure.
                boolean allFail = AdCacheManager.instance(mPlacementId).checkAllFail();
                LogUtil.d("Request Fail -------------------- allFail=" + allFail + "--adslot:" + mPlacementId);
                if (allFail) {
                    isFinish = true;
                    ADError error = AdCacheManager.instance(mPlacementId).getGlobalError();
                    if (adListener != null && error != null)
                        adListener.onError(error);
                    LogUtil.e(error);
                } else {
                    // Another source may already hold ads at the highest valid level. The failed
                    // type is invalid, but its level still serves as the comparison level in
                    // getMaxLevelAds.
                    List<AppAd> result = AdCacheManager.instance(mPlacementId).getMaxLevelAds((AdType) msg.obj);
                    if (result != null && !result.isEmpty() && adListener != null) {
                        isFinish = true;
                        LogUtil.e("request ads final success,type=" + result.get(0).getAdSource() + "|size=" + result.size() + "--adslot:" + mPlacementId);
                        AdCacheManager.resultAds.put(mPlacementId, result);
                        adListener.onAdLoaded(result);
                    }
                }
                break;
            case AD_REQ_TIMEOUT:
                if (isFinish) {
                    LogUtil.e("request ads time out...isFinish=" + isFinish + "--adslot:" + mPlacementId);
                    return;
                }
                // On timeout, the best ads received so far are delivered. With none, the listener
                // gets LOAD_NO_FILL. Results that arrive later are only logged.
                isTimeout = true;
                List<AppAd> result = AdCacheManager.instance(mPlacementId).getTimeOutAds();
                if (adListener != null && !isFinish) {
                    if (result == null || result.isEmpty()) {
                        LogUtil.e("request ads  time out,fail without max level--adslot:" + mPlacementId);
                        adListener.onError(ADError.LOAD_NO_FILL);
                    } else {
                        LogUtil.e("request ads time out,final return type=" + result.get(0).getAdSource() + "|size=" + result.size() + "--adslot:" + mPlacementId);
                        AdCacheManager.resultAds.put(mPlacementId, result);
                        adListener.onAdLoaded(result);
                    }
                }
                break;
            case AD_CLOSE:
                // Close notifications reach the listener even after the round has finished or
                // timed out.
                if (adListener != null)
                    adListener.onAdClose();
                break;
        }
    }

    public void sendCloseMessage(AdCache result) {
        if (result == null) return;
        LogUtil.e("Req Ads close:type= " + result.adType + " |level= " + result.level + " |size= " + (result.yodaAdList != null ? result.yodaAdList.size() : 0) + "--adslot:" + mPlacementId);
        Message msg = Message.obtain(this, AD_CLOSE, result);
        sendMessage(msg);
    }

    public void sendSuccessMessage(AdCache result) {
        if (result == null) return;
        // The result is marked finished and saved before posting, so the manager's state is
        // current by the time handleMessage calls getMaxLevelAds.
        result.setFinish(true);
        LogUtil.e("Req Ads success:type= " + result.adType + " |level= " + result.level + " |size= " + (result.yodaAdList != null ? result.yodaAdList.size() : 0) + "--adslot:" + mPlacementId);
        AdCacheManager.instance(mPlacementId).saveTemp(result.adType, result);
        Message msg = Message.obtain(this, AD_REQ_SUCCESS, result);
        sendMessage(msg);
    }

    public void sendFailMessage(AdType adType, Exception e) {
        // The error is recorded before the message is posted, so checkAllFail and getGlobalError
        // in handleMessage see it.
        AdCacheManager.instance(mPlacementId).putError(adType, e);
        LogUtil.e("Req Ads failure:type= " + adType + " |msg= " + e.getMessage() + "--adslot:" + mPlacementId);
        Message msg = Message.obtain(this, AD_REQ_FAIL, adType);
        sendMessage(msg);
    }
}
