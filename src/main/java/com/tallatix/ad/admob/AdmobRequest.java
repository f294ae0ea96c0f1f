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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests Admob banners and interstitials for one slot. The native request method is empty.
 */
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
		// Only two banner sizes are accepted, matched on exact width and height. Any other size
		// returns with no request and no callback.
		if (bannerSize.getwidth() == d.e.b() && bannerSize.getheight() == d.e.a()) {
			adView.setAdSize(d.e);
		} else if (bannerSize.getwidth() == d.a.b() && bannerSize.getheight() == d.a.a()) {
			adView.setAdSize(d.g);
		} else {
			return;
		}
		// The unit id is resolved on every request from the application context.
		adView.setAdUnitId(getRealPid(ADSDK.getContext()));
		c request = new c.a_2().a();
		adView.setAdListener(new a_2() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (finalCallBack != null) {
					AdmobModel bannerAdModeImpl = new AdmobModel();
					bannerAdModeImpl.setBannerView(adView);
					bannerAdModeImpl.setAdFormat(ADFormat.BANNER);
					List<AdMode> mAdModes = new ArrayList<AdMode>();
					mAdModes.add(bannerAdModeImpl);
					// Without adCache the load is reported as LOAD_NO_FILL even though an ad
					// arrived.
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
					// Each success fills adCache with exactly one mode and one AppAd, replacing
					// the earlier lists.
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
				// Every error code is mapped to LOAD_NO_FILL. The code itself is only logged.
				super.onAdFailedToLoad(errorCode);
				Log.d("Admob", "------onAdError-------" + errorCode);
				if (finalCallBack != null) {
					finalCallBack.onFailure(ADError.LOAD_NO_FILL);
				}
			}

		});
		adView.a(request);
	}

	@Override
	protected void realRequestIntertialAd(final BaseAdLoader.ADCallBack finalCallBack) {
		Application context = ADSDK.getContext();
		final g mInterstitialAd = new g(context);
		mInterstitialAd.a(getRealPid(context));
		c adRequest = new c.a_2().a();
		mInterstitialAd.a(adRequest);
		mInterstitialAd.a(new a_2() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (finalCallBack != null) {
					AdmobModel admobModel = new AdmobModel();
					admobModel.setAdFormat(ADFormat.INTERTITIAL);
					// The interstitial object is kept on the model so it can be shown later
					// through showIntertialAd().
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
				// The close is reported with the same adCache that onSuccess delivered.
				finalCallBack.onAdClosed(adCache);
			}

		});
	}

}
