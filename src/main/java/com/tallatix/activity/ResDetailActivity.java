/*
 * Shows the detail screen for one resource, which arrives through the launching intent. The screen
 * has a horizontal strip of preview images, a two-column grid of related resources, and two ad
 * placements. onCreate takes the ResMode out of the extras and wires the views. It then fires two
 * independent network requests, whose callbacks fill the shared lists results and bannerPaths and
 * notify their adapters. Taps on a preview, on the download button or on a related item without
 * previews open the store page and report an event, while related items with previews reopen this
 * screen through openDetail.
 */
package com.tallatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tallatix.AhaApplication;
import com.tallatix.adunit.AdUnitLookup;
import com.tallatix.activity.adapter.ResBannerAdapter;
import com.tallatix.activity.adapter.ResultAdapter;
import com.tallatix.ad.LogUtil;
import com.tallatix.request.MateRequest;
import com.tallatix.request.PreviewDetailRequest;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.model.ResMode;
import com.tallatix.model.ResponseModel;
import com.tallatix.util.DeviceUtils;
import com.tallatix.util.DensityUtil;
import com.tallatix.util.EventReporter;
import com.tallatix.widget.DividerGridItemDecoration;
import com.tallatix.widget.DividerLinerDecoration;
import com.tallatix.widget.GravitySnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The resource being shown, set once in onCreate from the "param_name" extra and read by every
	 * request and click handler, so none of them can run before onCreate has passed its early
	 * finish check.
	 */
	private ResMode resMode;
	/**
	 * The same list instance is handed to resultAdapter, so it is cleared and refilled in place
	 * rather than replaced; replacing it would leave the adapter showing the old list.
	 */
	private List<ResMode> results = Collections.synchronizedList(new ArrayList<ResMode>());
	/**
	 * Preview image paths shared with bannerAdapter; only appended to, one path per entry of the
	 * preview response.
	 */
	private List<String> bannerPaths = Collections.synchronizedList(new ArrayList<String>());
	private RecyclerView resultRecyclerView;
	private ResultAdapter resultAdapter;
	private RelativeLayout associatedLayout;
	private RecyclerView bannerRecyclerView;
	private ResBannerAdapter bannerAdapter;
	/**
	 * Gap between preview items in pixels, converted from 19dp and handed to the item decoration.
	 */
	private int bannerSpacing;

	private MoPubView bannerAd;
	private MoPubInterstitial interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_detail);
		Bundle extras = getIntent().getExtras();
		// Without the "param_name" extra there is no resource to show, so the screen closes before
		// any view setup or request runs; the return matters because every later step dereferences
		// resMode.
		if (extras == null || !extras.containsKey("param_name")) {
			finish();
			return;
		}
		resMode = extras.getParcelable("param_name");
		// Views and adapters must exist before the two loads, because the load callbacks call
		// notifyDataSetChanged on the adapters and toggle associatedLayout.
		initViews();
		loadBannerPaths();
		loadRelatedResources();

		loadBannerAd();
		loadInterstitialAd();
		EventReporter.reportEvent("SingleDetail", "PreviewShow", getPackageName(), 0L);
	}

	private void initViews() {
		findViewById(R.id.iv_reslistdetail_back).setOnClickListener(this);
		findViewById(R.id.bt_reslistdetail_download).setOnClickListener(this);
		/**
		 *  associated PKG result
		 */
		associatedLayout = (RelativeLayout) findViewById(R.id.rl_associa);
		resultRecyclerView = (RecyclerView) findViewById(R.id.resdetail_rv);
		GridLayoutManager manager = new GridLayoutManager(ResDetailActivity.this,2);
		resultAdapter = new ResultAdapter(ResDetailActivity.this, results);
		resultAdapter.setOnResultClickListener(new ResultAdapter.OnResultClickListener() {
			@Override
			public void onResultClick(View v, ResMode mode) {
				// A hasPreviews value of 1 opens another detail screen on top of this one; any
				// other value sends the user straight to the store page for that package.
				if (mode.hasPreviews == 1) {
					openDetail(ResDetailActivity.this, null, mode);
				} else {
					EventReporter.reportEvent("SingleDetail", "PreviewListClick", mode.pkgName, 0L);
					DeviceUtils.openAppInStore(getContext(), mode.pkgName);
				}
			}
		});
		resultRecyclerView.setLayoutManager(manager);
		resultRecyclerView.addItemDecoration(new DividerGridItemDecoration(this,10,2));
		resultRecyclerView.setAdapter(resultAdapter);

		/**
		 * banner
		 */
		bannerRecyclerView = (RecyclerView) findViewById(R.id.resdetail_banner);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ResDetailActivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		bannerRecyclerView.setLayoutManager(linearLayoutManager);
		bannerAdapter = new ResBannerAdapter(ResDetailActivity.this, bannerPaths);
		bannerRecyclerView.setAdapter(bannerAdapter);
		bannerAdapter.setOnBannerClickListener(new ResBannerAdapter.OnBannerClickListener() {
			@Override
			public void onBannerClick() {
				EventReporter.reportEvent("SingleDetail", "PreviewListClick", resMode.pkgName, 0L);
				DeviceUtils.openAppInStore(getContext(), resMode.pkgName);
			}
		});
		// The 74dp padding on both sides of the strip, together with the 19dp item gap and the
		// snap helper set to Gravity.END below, shapes how the horizontally scrolled previews sit
		// on screen.
		int padding = DensityUtil.dip2px(this, 74.0F);
		bannerSpacing = DensityUtil.dip2px(this, 19.0F);
		bannerRecyclerView.setPadding(padding, 0, padding, 0);
		DividerLinerDecoration itemDecoration = new DividerLinerDecoration(bannerSpacing);
		bannerRecyclerView.addItemDecoration(itemDecoration);
		GravitySnapHelper linearSnapHelper = new GravitySnapHelper(Gravity.END);
		linearSnapHelper.attachToRecyclerView(bannerRecyclerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_reslistdetail_back:
				finish();
				showInterstitial();
				break;
			case R.id.bt_reslistdetail_download:
				EventReporter.reportEvent("SingleDetail", "PreviewDownClick", resMode.pkgName, 0L);
				DeviceUtils.openAppInStore(getContext(), resMode.pkgName);
				break;
			default:
				break;
		}
	}

	/**
	 * Requests the previews of this resource by type and id. The response's "result" field is
	 * itself a JSON string holding an array whose entries each carry a "previewPath".
	 */
	private void loadBannerPaths() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("deviceId", AhaApplication.bootCount);
		params.put("resourceType", resMode.resourceType);
		params.put("resourceId", resMode.resourceId);
		PreviewDetailRequest request = new PreviewDetailRequest();
		request.initParams(params);
		request.fetch(new HttpCallback() {
			@Override
			public void onCallback(String str) {
				ResponseModel respObj = new ResponseModel();
				try {
					JSONObject jsonObject = new JSONObject(str);
					respObj.code = jsonObject.getInt("code");
					respObj.message = jsonObject.getString("message");
					respObj.result = jsonObject.getString("result");

					// Only a successful response adds paths. An exception part way through the
					// array leaves the earlier paths in the list and skips the notify call; the
					// error is only logged.
					if (respObj.success()) {
						JSONArray array = new JSONArray(respObj.result);
						for (int i = 0; i < array.length(); i++) {
							JSONObject preview = array.getJSONObject(i);
							bannerPaths.add(preview.getString("previewPath"));
						}
						bannerAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					LogUtil.e("res detail banner error :" + e.getMessage());
				}
			}

			@Override
			public void onFail() {

			}
		});
	}

	/**
	 * Loads a banner for the ad unit that AdUnitLookup gives for slot "3". Once it arrives, it is
	 * placed into main_ad_layout, and that container and its divider line are made visible.
	 */
	private void loadBannerAd() {
		bannerAd = new MoPubView(this);
		AdUnitLookup lookup = new AdUnitLookup();
		bannerAd.setAdUnitId(lookup.getPidForSlot("3"));
		bannerAd.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(final MoPubView banner) {
				LogUtil.d("AD onAdLoaded:");
				// Placement is skipped when the activity is already finishing; otherwise it runs
				// 500 ms later on resultRecyclerView's handler, and any exception there is caught
				// and printed.
				if (!isFinishing()) {
					resultRecyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								if (banner != null) {
									FrameLayout adLayout = (FrameLayout) findViewById(R.id.main_ad_layout);// this is the adLayout in your interface that contains the ad.
									SoftReference<FrameLayout> frameLayoutSoftReference = new SoftReference<>(adLayout);
									if(frameLayoutSoftReference.get() == null){
										return;
									}
									frameLayoutSoftReference.get().setVisibility(View.VISIBLE);
									findViewById(R.id.line).setVisibility(View.VISIBLE);
									// After confirming the View is not null, make it visible and add it to interface
									if (banner.getParent() != null) {
										((ViewGroup) banner.getParent()).removeAllViews();
									}
									// addView throws if the banner still has a parent, which is
									// why any earlier parent is emptied just above.
									frameLayoutSoftReference.get().addView(banner);

									ViewTreeObserver viewTreeObserver = banner.getViewTreeObserver();
									if (viewTreeObserver != null) {
										// The listener removes itself on the first layout pass
										// after the banner is added and does nothing else.
										viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

											@Override
											public void onGlobalLayout() {
												viewTreeObserver.removeOnGlobalLayoutListener(this);
											}

										});
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 500);
				}

			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

			}

			@Override
			public void onBannerClicked(MoPubView banner) {

			}

			@Override
			public void onBannerExpanded(MoPubView banner) {

			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {

			}
		});
		bannerAd.loadAd();
	}

	/**
	 * Requests resources related to this one and returns the Cancelable from fetch. The result
	 * either fills the grid or hides the whole related section. The parameters are only filled
	 * when resMode is set.
	 */
	public Cancelable loadRelatedResources() {
		MateRequest request = new MateRequest();
		HashMap<String, Object> params = new HashMap<>();
		if (resMode != null) {
			params.put("resourceType", resMode.resourceType);
			params.put("resourceId", resMode.resourceId);
			params.put("pkgName", getPackageName());
			// showTheme is true only when the application is not in debug mode.
			params.put("showTheme", !AhaApplication.getInstance().debugMode);
		}
		request.initParams(params);
		return request.fetch(new HttpCallback() {
			@Override
			public void onCallback(String content) {
				Log.i("ResDetail", "content = " + content);
				ResponseModel respObj = new ResponseModel();
				try {
					JSONObject jsonObject = new JSONObject(content);
					respObj.code = jsonObject.getInt("code");
					respObj.message = jsonObject.getString("message");
					respObj.result = jsonObject.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (respObj.success()) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<ResMode>>() {
					}.getType();
					// The "result" string is decoded by Gson into a list of ResMode items.
					List<ResMode> list = gson.fromJson(respObj.result, type);
					// A null or empty list hides the related section rather than showing an empty
					// grid.
					if (list == null || list.isEmpty()) {
						associatedLayout.setVisibility(View.GONE);
						return;
					}
					associatedLayout.setVisibility(View.VISIBLE);
					// Clearing before adding means a repeated load replaces the old items instead
					// of appending to them.
					results.clear();
					results.addAll(list);
					resultAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail() {
				// On network failure the related section is hidden.
				associatedLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads the interstitial for slot "2" when the screen starts, so it can be ready by the time
	 * the user leaves. Every listener callback is empty; readiness is checked through isReady when
	 * showing.
	 */
	void loadInterstitialAd() {
		interstitialAd = new MoPubInterstitial(this, new AdUnitLookup().getPidForSlot("2"));
		interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) {

			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) {

			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) {

			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) {

			}
		});
		interstitialAd.load();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is shown after the default back handling has started finishing this
		// activity.
		showInterstitial();
	}

	private void showInterstitial() {
		// Nothing is shown if the ad has not finished loading.
		if (interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Each ad is destroyed in its own try block, so an exception from one still lets the other
		// be released and super.onDestroy run.
		try {
			if (interstitialAd != null) {
				interstitialAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (bannerAd != null) {
				bannerAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Entry point used by other screens and by this one's related grid. When the caller, the
	 * resource or its package name is missing, it opens the store page for mPkgName if one is
	 * given, otherwise it shows a short error toast. Otherwise it starts this activity with the
	 * resource under "param_name", the key onCreate requires, and applies the right-in transition.
	 */
	public static void openDetail(Activity act, String mPkgName, ResMode resMode) {
		if (act == null || resMode == null || TextUtils.isEmpty(resMode.pkgName)) {
			if (!TextUtils.isEmpty(mPkgName)) {
				EventReporter.reportEvent("SingleStore", "ListClick", mPkgName, 0L);
				DeviceUtils.openAppInStore(AhaApplication.getInstance(), mPkgName);
			} else {
				Toast.makeText(AhaApplication.getInstance(), "Error Params!", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		Intent i = new Intent(act, ResDetailActivity.class);
		if (resMode != null) {
			i.putExtra("param_name", resMode);
		}
		act.startActivity(i);
		act.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
	}

}
