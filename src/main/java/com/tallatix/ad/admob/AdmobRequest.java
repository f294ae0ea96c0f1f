/*
 * Fetches AdMob banner and interstitial ads for a slot and reports them to a
 * BaseAdLoader.ADCallBack. On load, each request wraps the ad in an AdmobModel and converts it to
 * an AppAd. It stores the type, the model list and the AppAd list on the inherited adCache, then
 * calls onSuccess with it. A missing adCache or any load failure is reported as LOAD_NO_FILL. The
 * ad unit id comes from getRealPid and the context from ADSDK.getContext.
 */
package com.tallatix.ad.admob;

import android.app.Application;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdmobRequest extends AdRequest {

	public AdmobRequest(ADSlot adSlot, int adCount) {
		super(adSlot, adCount);
	}

	@Override
	protected AdType getAdType() {
		return AdType.ADMOB;
	}

	@Override
	protected void realRequestNatived(BaseAdLoader.ADCallBack finalCallBack) {

	}

	@Override
	protected void realRequestBannerAd(BannerSize bannerSize, final BaseAdLoader.ADCallBack finalCallBack) {
		final AdView adView = new AdView(ADSDK.getContext());
		// Only two sizes are served. Width and height equal to AdSize.MEDIUM_RECTANGLE (300x250)
		// give that size, and equal to AdSize.BANNER (320x50) give SMART_BANNER. Any other
		// BannerSize returns here, so no load starts and the callback gets neither success nor
		// failure.
		if (bannerSize.getwidth() == AdSize.MEDIUM_RECTANGLE.getWidth() && bannerSize.getheight() == AdSize.MEDIUM_RECTANGLE.getHeight()) {
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		} else if (bannerSize.getwidth() == AdSize.BANNER.getWidth() && bannerSize.getheight() == AdSize.BANNER.getHeight()) {
			adView.setAdSize(AdSize.SMART_BANNER);
		} else {
			return;
		}
		adView.setAdUnitId(getRealPid(ADSDK.getContext()));
		com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (finalCallBack != null) {
					AdmobModel bannerAdModeImpl = new AdmobModel();
					bannerAdModeImpl.setBannerView(adView);
					bannerAdModeImpl.setAdFormat(ADFormat.BANNER);
					List<AdMode> mAdModes = new ArrayList<AdMode>();
					mAdModes.add(bannerAdModeImpl);
					// Checked after the model is built: without adCache there is nowhere to put
					// the result, so the loaded banner is reported as a no-fill.
					if (adCache == null) {
						if (finalCallBack != null) {
							finalCallBack.onFailure(ADError.LOAD_NO_FILL);
						}
						return;
					}
					List<AppAd> mYodaAdList = new ArrayList<AppAd>();
					AppAd appAd = bannerAdModeImpl.convert();
					if (appAd != null) {
						mYodaAdList.add(appAd);
					}
					adCache.adType = getAdType();
					adCache.adModes = mAdModes;
					adCache.yodaAdList = mYodaAdList;
					if (finalCallBack != null) {
						finalCallBack.onSuccess(adCache);
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The AdMob error code is only logged, and every failure maps to the same
				// LOAD_NO_FILL.
				Log.d("Admob", "------onAdError-------" + errorCode);
				if (finalCallBack != null) {
					finalCallBack.onFailure(ADError.LOAD_NO_FILL);
				}
			}

		});
		adView.loadAd(request);
	}

	@Override
	protected void realRequestIntertialAd(final BaseAdLoader.ADCallBack finalCallBack) {
		Application context = ADSDK.getContext();
		// The listener captures this InterstitialAd so the model can hold it and show it later
		// through AdmobModel or AdmobAdRegister.
		final InterstitialAd mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(getRealPid(context));
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (finalCallBack != null) {
					AdmobModel admobModel = new AdmobModel();
					admobModel.setAdFormat(ADFormat.INTERTITIAL);
					admobModel.setIntertialad(mInterstitialAd);
					List<AdMode> mAdModes = new ArrayList<AdMode>();
					mAdModes.add(admobModel);
					if (adCache == null) {
						if (finalCallBack != null) {
							finalCallBack.onFailure(ADError.LOAD_NO_FILL);
						}
						return;
					}
					List<AppAd> mYodaAdList = new ArrayList<AppAd>();
					AppAd appAd = admobModel.convert();
					if (appAd != null) {
						mYodaAdList.add(appAd);
					}
					adCache.adType = getAdType();
					adCache.adModes = mAdModes;
					adCache.yodaAdList = mYodaAdList;
					if (finalCallBack != null) {
						finalCallBack.onSuccess(adCache);
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d("Admob", "------onAdError-------" + errorCode);
				if (finalCallBack != null) {
					finalCallBack.onFailure(ADError.LOAD_NO_FILL);
				}
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Closing the shown interstitial is forwarded to the callback together with the
				// same adCache.
				finalCallBack.onAdClosed(adCache);
			}

		});
	}

}
