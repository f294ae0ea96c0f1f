/*
 * Loads ads for one slot through the FAN and AdMob request classes, after making sure the ad
 * configuration exists. Each request method first checks AdCacheManager.hasConfig(). If no config
 * is present, it calls ADSDK.initConfig and issues the requests only from onsuccess, so on onerror
 * nothing is requested. Native requests go to FAN alone on a background thread and are skipped
 * when the slot already has a fresh cached ad. Interstitial and banner requests go to both
 * networks, each with its own ADCallBack tagged by AdType.
 */
package com.tallatix.ad;

import com.tallatix.ad.admob.AdmobRequest;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.fan.FanAdRequest;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.ad.logic.BaseAdLoader;
import com.tallatix.ad.model.AdMode;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MangaAdLoader extends BaseAdLoader {

	public MangaAdLoader(ADSlot slot, int adCount, AdListener adListener) {
		super(slot, adCount, adListener);
	}

	@Override
	protected void requestNativeAd() {
		if (checkCache()) {
			return;
		}

		if (AdCacheManager.hasConfig()) {
			doRequestNativedAd();
		} else {
			ADSDK.initConfig(new ADSDK.ConfigListener() {

				@Override
				public void onsuccess(ADConfig config) {
					doRequestNativedAd();
				}

				@Override
				public void onerror() {

				}
			});
		}
	}

	private void doRequestNativedAd() {
		try {
			// A new cached pool is created on each call, so the FAN native request runs off the
			// calling thread.
			ExecutorService executor = Executors.newCachedThreadPool();
			executor.execute(new Runnable() {

				@Override
				public void run() {
					new FanAdRequest(madSlot, mAdCount).requestNativedAd(new ADCallBack(AdType.FAN));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void requestinterstitialAd() {
		if (AdCacheManager.hasConfig()) {
			doRequestInterstitialAd();
		} else {
			ADSDK.initConfig(new ADSDK.ConfigListener() {
				@Override
				public void onsuccess(ADConfig config) {
					doRequestInterstitialAd();
				}

				@Override
				public void onerror() {

				}
			});
		}
	}

	private void doRequestInterstitialAd() {
		// Both requests start one after the other without waiting, and each reports through its
		// own ADCallBack.
		new FanAdRequest(madSlot, mAdCount).requestIntertialAd(new ADCallBack(AdType.FAN));
		new AdmobRequest(madSlot, mAdCount).requestIntertialAd(new ADCallBack(AdType.ADMOB));
	}

	@Override
	protected void requestBannerAd(final BannerSize bannerSize) {
		if (AdCacheManager.hasConfig()) {
			new FanAdRequest(madSlot, mAdCount).requestBannerAd(bannerSize, new ADCallBack(AdType.FAN));
			new AdmobRequest(madSlot, mAdCount).requestBannerAd(bannerSize, new ADCallBack(AdType.ADMOB));
		} else {
			ADSDK.initConfig(new ADSDK.ConfigListener() {

				@Override
				public void onsuccess(ADConfig config) {
					new FanAdRequest(madSlot, mAdCount).requestBannerAd(bannerSize, new ADCallBack(AdType.FAN));
					new AdmobRequest(madSlot, mAdCount).requestBannerAd(bannerSize, new ADCallBack(AdType.ADMOB));
				}

				@Override
				public void onerror() {

				}
			});
		}

	}

	/**
	 * 检查缓存
	 */
	@SuppressWarnings("unchecked")
	public static AdMode checkCache(ADSlot adSlot) {
		// Looks up the slot's cached List<AppAd> in AdCacheManager.resultAds. Entries already
		// shown (hasImpl) are removed during the walk. The first other entry created less than 60
		// * 1000 * 60 = 3,600,000 ms (one hour) away from now, in either direction, has its AdMode
		// returned and stays in the list. An exception on one entry is printed and the walk goes
		// on. Null means no fresh ad was found.
		if (AdCacheManager.resultAds.containsKey(adSlot) && AdCacheManager.resultAds.get(adSlot) != null) {
			Object value = AdCacheManager.resultAds.get(adSlot);
			List<AppAd> cacheResults = (List<AppAd>) value;
			if (cacheResults != null) {
				long currentTime = System.currentTimeMillis();
				for (Iterator<AppAd> iterator = cacheResults.iterator(); iterator.hasNext();) {
					AppAd appAd = iterator.next();
					try {
						if (appAd != null && appAd.hasImpl) {
							iterator.remove();
							continue;
						}
						long distance = Math.abs(currentTime - appAd.createTime);
						if (distance < 60 * 1000 * 60) {
							LogUtil.e("ad slot " + adSlot.value + ",pid=" + appAd.pid + " has cache return ...");
							return appAd.getAdMode();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 检查缓存
	 */
	@SuppressWarnings("unchecked")
	private boolean checkCache() {
		// Runs the same walk for this loader's slot, and only when a listener is set. On the first
		// fresh entry it hands the whole remaining list to onAdLoaded, removes pending handler
		// messages of what 3, and returns true so requestNativeAd makes no network request.
		// Entries after the first fresh one are neither checked nor pruned.
		if (AdCacheManager.resultAds.containsKey(madSlot) && AdCacheManager.resultAds.get(madSlot) != null) {
			Object value = AdCacheManager.resultAds.get(madSlot);
			List<AppAd> cacheResults = (List<AppAd>) value;
			if (cacheResults != null && mAdListener != null) {
				long currentTime = System.currentTimeMillis();
				for (Iterator<AppAd> iterator = cacheResults.iterator(); iterator.hasNext();) {
					AppAd appAd = iterator.next();
					if (appAd != null && appAd.hasImpl) {
						iterator.remove();
						continue;
					}
					long distance = Math.abs(currentTime - appAd.createTime);
					if (distance < 60 * 1000 * 60) {
						LogUtil.e("ad slot " + madSlot.value + ",pid=" + appAd.pid + " has cache return ...");
						mAdListener.onAdLoaded(cacheResults);
						mHandler.removeMessages(3);
						return true;
					}
				}
			}
		}
		return false;
	}

}
