/*
 * Holds one loaded AdMob ad, either a banner View or an InterstitialAd, together with the ADFormat
 * the request set, and always reports AdType.ADMOB as its source. convert wraps the model in a new
 * AppAd that points back to it. getAdregister gives an AdmobAdRegister over the same model, which
 * reads the interstitial through getIntertialad.
 */
package com.tallatix.ad.admob;

import android.content.Context;
import android.view.View;

import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.ADFormat;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdMode;
import com.tallatix.ad.model.AdRegister;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobModel implements AdMode {

	private View bannerView;

	private ADFormat adFormat;

	private InterstitialAd intertialad;

	@Override
	public ADFormat getAdFormat() {
		return adFormat;
	}

	@Override
	public void setAdFormat(ADFormat adFormat) {
		this.adFormat = adFormat;
	}

	@Override
	public AdType getAdSource() {
		return AdType.ADMOB;
	}

	@Override
	public AppAd convert() {
		AppAd appAd = new AppAd();
		appAd.setAdSource(AdType.ADMOB);
		appAd.setAdMode(this);
		return appAd;
	}

	@Override
	public AdRegister getAdregister(Context mcontext, AdListener listener) {
		return new AdmobAdRegister(mcontext, this, listener);
	}

	@Override
	public void showIntertialAd() {
		// Uses the same loaded check as AdmobAdRegister, so calling this before the load completes
		// shows nothing.
		if (null != intertialad && intertialad.isLoaded()) {
			intertialad.show();
		}
	}

	@Override
	public void destoryIntertialAd() {
	}

	public void setIntertialad(InterstitialAd intertialad) {
		this.intertialad = intertialad;
	}

	public InterstitialAd getIntertialad() {
		return intertialad;
	}

	@Override
	public void setBannerView(View bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public View getBannerView() {
		return this.bannerView;
	}

	@Override
	public View getAdChoiceView(Context context, AppAd ad) {
		return null;
	}


}
