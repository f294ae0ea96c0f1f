/*
 * Loads Audience Network ads for one slot as native ads, an interstitial or a banner, and reports
 * them to a BaseAdLoader.ADCallBack by filling the inherited adCache with the ad type, the
 * FanAdModels and the matching AppAd list. The native path blocks its thread: it starts one
 * NativeAdsManager per comma-separated placement id, waits on a CountDownLatch that each listener
 * counts down, then reports once. Interstitial and banner requests return at once and report from
 * the SDK listener, turning SDK error codes into ADError values through convertError. The
 * placement id comes from getRealPid and the ad count from mAdcount.
 */
package com.tallatix.ad.fan;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallatix.ad.ADError;
import com.tallatix.ad.ADSDK;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.ADFormat;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.logic.BaseAdLoader;
import com.tallatix.ad.model.AdMode;
import com.tallatix.ad.request.AdRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FanAdRequest extends AdRequest {

    public FanAdRequest(ADSlot adSlot, int adcount) {
        super(adSlot, adcount);
    }

    @Override
    protected void realRequestNatived(final BaseAdLoader.ADCallBack callBack) {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Application application = ADSDK.getContext();
            String pid = this.getRealPid(application);
            // With a zero count or an empty pid, no request and no callback happen, but
            // Looper.loop below still runs what is queued.
            if (mAdcount > 0 && !TextUtils.isEmpty(pid)) {
                final List<AppAd> yodaAdList = new ArrayList<>();



                // several placement ids may be given, separated by commas
                final String[] pids = pid.split(",");
                final CountDownLatch countDownLatch;
                // For example "id1,id2,id3" gives a latch of 3 and three requests, while a single
                // id gives a latch of 1 and one request.
                if (pids != null && pids.length > 1) {
                    countDownLatch = new CountDownLatch(pids.length);
                    for (int i = 0; i < pids.length; i++) {
                        doRequest(application,pids[i], yodaAdList, countDownLatch);
                    }

                }else{
                    countDownLatch = new CountDownLatch(1);
                    doRequest(application,pid, yodaAdList, countDownLatch);
                }
                try {
                    // Waits for the latch to reach zero; each listener counts down once when it
                    // loads ads, when it loads none and when it fails.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // With no adCache there is nowhere to put results, so the load is reported as no
                // fill even if ads came back.
                if (adCache == null) {
                    if (callBack != null) {
                        callBack.onFailure(ADError.LOAD_NO_FILL);
                    }
                    return;
                }


                // yodaAdList gathers the AppAds of every placement id, but adCache.adModes holds
                // only the models set by whichever listener finished last.
                adCache.yodaAdList = yodaAdList;
                if (callBack != null) {
                    // Success needs at least one ad across all placement ids; zero ads from every
                    // id is reported as no fill.
                    if (yodaAdList.isEmpty()) {
                        callBack.onFailure(ADError.LOAD_NO_FILL);
                    }else {
                        callBack.onSuccess(adCache);
                    }

                }


            }
            // The looper quits once what is queued on this thread has run, so Looper.loop returns
            // and the thread ends.
            Looper.myLooper().quitSafely();
            Looper.loop();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one NativeAdsManager for a single placement id, asking for mAdcount ads with all
     * media cached, and registers a listener that adds its results to the shared yodaAdList and
     * counts the latch down.
     */
    private void doRequest(Application application,final String pid,final List<AppAd> yodaAdList, final CountDownLatch countDownLatch){
        final NativeAdsManager nativeAdsManager = new NativeAdsManager(application, pid,mAdcount);
        Log.d("FanNativeAd","--------LoadAd-------pid="+pid+":::::number="+mAdcount);
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                try {
                    Log.d(""+getClass().getName(),"------onAdsLoaded-------");
                    if (nativeAdsManager.isLoaded()) {
                        int adcounts = nativeAdsManager.getUniqueNativeAdCount();
                        List<NativeAd>  nativeAdList = new ArrayList<>();
                        // nextNativeAd is called once per unique ad, so 3 unique ads yield a list
                        // of 3.
                        for (int index = adcounts; index > 0; index--) {
                            NativeAd nativeAd = nativeAdsManager.nextNativeAd();
                            nativeAdList.add(nativeAd);
                        }
                        if (nativeAdList.isEmpty()) {
                            // Counting down before each early return keeps the latch able to reach
                            // zero.
                            countDownLatch.countDown();
                            return;
                        }
                        List<AdMode> adModes = new ArrayList<>();
                        for (NativeAd nativedAd : nativeAdList) {
                            FanAdModel fanAdModel = new FanAdModel();
                            fanAdModel.setMetaNatived(nativedAd);
                            adModes.add(fanAdModel);
                            AppAd appAd = fanAdModel.convert();
                            if (appAd != null) {
                                // pid records which of several placement ids this ad came from.
                                appAd.pid = pid;
                                appAd.setAdSource(getAdType());
                                appAd.setAdMode(fanAdModel);
                                yodaAdList.add(appAd);
                            }
                        }
                        // Ads already added to yodaAdList stay there; realRequestNatived then
                        // reports no fill because adCache is null.
                        if (adCache == null) {
                            countDownLatch.countDown();
                            return;
                        }
                        adCache.adType = getAdType();
                        adCache.adModes = adModes;
                        countDownLatch.countDown();
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Log.d("FanNativeAd","------onAdError-------"+adError.getErrorMessage());
                // The SDK error is only logged, not passed on; the countdown lets the waiting
                // thread go on.
                countDownLatch.countDown();
            }
        });

    }


    @Override
    protected AdType getAdType() {
        return AdType.FAN;
    }

    /**
     * Maps 1001, 2000, 2001 and 2002 to LOAD_NO_FILL, 1000 to NETWORK_ERROR and 1002 to
     * LOAD_TOO_FREQUENTLY; any other code becomes a new ADError 3008 whose message joins code and
     * text, so code 7 with text "x" gives "7:x".
     */
    private ADError convertError(AdError error){
        ADError adError;
        switch (error.getErrorCode()) {
            case 1000:
                adError = ADError.NETWORK_ERROR;
                break;
            case 1001:
                adError = ADError.LOAD_NO_FILL;
                break;
            case 1002:
                adError = ADError.LOAD_TOO_FREQUENTLY;
                break;
            case 2000:
            case 2001:
            case 2002:
                adError = ADError.LOAD_NO_FILL;
                break;
            default:
                adError = new ADError(3008, error.getErrorCode()+":"+error.getErrorMessage());
        }
        return adError;
    }


    @Override
    public void realRequestIntertialAd(final BaseAdLoader.ADCallBack finalCallBack) {
        Application mContext = ADSDK.getContext();
        final String mPlacementID = this.getRealPid(mContext);
        if (mAdcount > 0 && !TextUtils.isEmpty(mPlacementID)) {
            // Instantiate an InterstitialAd object.
            final InterstitialAd interstitialAd = new InterstitialAd(mContext, mPlacementID);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Passes adCache to onAdClosed when the interstitial is dismissed.
                    finalCallBack.onAdClosed(adCache);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if(finalCallBack!=null){
                        finalCallBack.onFailure(convertError(adError));
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if(finalCallBack!=null){
                        // The model keeps the InterstitialAd so FanAdModel.showIntertialAd or
                        // FanAdRegister.showIntertitialAd can show it later.
                        FanAdModel fanAdModel = new FanAdModel();
                        fanAdModel.setIntertialad(interstitialAd);
                        fanAdModel.setAdFormat(ADFormat.INTERTITIAL);
                        List<AdMode> adModes = new ArrayList<>();
                        adModes.add(fanAdModel);
                        if(adCache == null){
                            if(finalCallBack!=null){
                                finalCallBack.onFailure(ADError.LOAD_NO_FILL);
                            }
                            return;
                        }

                        List<AppAd> adList = new ArrayList<>();
                        AppAd appAd = fanAdModel.convert();
                        if(appAd != null){
                            appAd.setAdSource(getAdType());
                            appAd.setAdMode(fanAdModel);
                            adList.add(appAd);
                        }
                        // adCache ends up with exactly one model and one AppAd, both for this
                        // interstitial.
                        adCache.adType = getAdType();
                        adCache.adModes = adModes;
                        adCache.yodaAdList = adList;
                        if(finalCallBack!=null){
                            finalCallBack.onSuccess(adCache);
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            // set the interstitial callback
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void realRequestBannerAd(BannerSize bannerSize, final BaseAdLoader.ADCallBack finalCallBack) {
        AdSize adSize;
        // Only heights equal to those of AdSize.BANNER_HEIGHT_50 or AdSize.RECTANGLE_HEIGHT_250
        // are served; any other height returns before a request is made and without calling the
        // callback.
        if (bannerSize.getheight() == AdSize.BANNER_HEIGHT_50.getHeight()) {
            adSize = AdSize.BANNER_HEIGHT_50;
        } else if (bannerSize.getheight() == AdSize.RECTANGLE_HEIGHT_250.getHeight()) {
            adSize = AdSize.RECTANGLE_HEIGHT_250;
        } else {
            return;
        }
        // The AdView is created before the listener so onAdLoaded can put this same view into the
        // model.
        final AdView adView = new AdView(ADSDK.getContext(), getRealPid(ADSDK.getContext()), adSize);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("Admob","------onAdError-------"+adError.getErrorCode());
                if(finalCallBack!=null){
                    finalCallBack.onFailure(convertError(adError));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(finalCallBack!=null){
                    FanAdModel fanAdModel = new FanAdModel();
                    fanAdModel.setAdFormat(ADFormat.BANNER);
                    // getBannerView on this model then returns the loaded AdView.
                    fanAdModel.setBannerView(adView);
                    List<AdMode> appAdList = new ArrayList<>();
                    appAdList.add(fanAdModel);
                    if(adCache == null){
                        if(finalCallBack!=null){
                            finalCallBack.onFailure(ADError.LOAD_NO_FILL);
                        }
                        return;
                    }

                    List<AppAd> adList = new ArrayList<>();
                    // Here only convert sets the source and mode on the AppAd, while the
                    // interstitial path sets them again after convert.
                    AppAd appAd = fanAdModel.convert();
                    if(appAd != null){
                        adList.add(appAd);
                    }
                    adCache.adType = getAdType();
                    adCache.adModes = appAdList;
                    adCache.yodaAdList = adList;
                    if(finalCallBack!=null){
                        finalCallBack.onSuccess(adCache);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is attached before loadAd so the result of the load reaches it.
        adView.setAdListener(adListener);

        // Initiate a request to load an ad.
        adView.loadAd();
    }
}
