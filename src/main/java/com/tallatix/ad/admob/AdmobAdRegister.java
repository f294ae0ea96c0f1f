/*
 * Shows an AdMob interstitial for the AdMode this register was built with, and the AppAd argument
 * is not consulted. Both view-registration methods do nothing for AdMob.
 */
package com.tallatix.ad.admob;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.model.AdMode;
import com.tallatix.ad.model.AdRegister;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdmobAdRegister extends AdRegister {

	public AdmobAdRegister(Context mcontext, AdMode mAdMode, AdListener listener) {
		super(mcontext, mAdMode, listener);
	}

	@Override
	public void registerViewForInteraction(AppAd ad, View mView) {

	}

	@Override
	public void registerViewForInteraction(AppAd ad, List<View> views) {

	}

	@Override
	public void showIntertitialAd(AppAd ad) {
		if (mAdMode != null && mAdMode instanceof AdmobModel) {
			AdmobModel adModel = (AdmobModel) mAdMode;
			InterstitialAd mIntertialAd = adModel.getIntertialad();
			// Shows the ad only once it has loaded; otherwise the call returns with nothing shown.
			if (null != mIntertialAd && mIntertialAd.isLoaded()) {
				mIntertialAd.show();
			}
		}
	}
}
