/*
 * Shows a splash screen that leaves for MainActivity after a countdown, a tap on the skip label,
 * or the close of an AdMob interstitial, whichever comes first. onCreate reads an optional
 * notification resource from the launch extras and clears a cache on a background thread. It then
 * starts a one-second countdown on the shared handler, looks up the splash ad slot config and,
 * when an AdMob id is present, loads an interstitial. A loaded ad stops the countdown and is
 * shown, so closing it becomes the exit. The navigated flag lets goToMain launch the main screen
 * once, however many of these paths fire, and each launch stores a fresh session id.
 */
package com.tallatix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tallatix.ad.ADConfig;
import com.tallatix.ad.ADSDK;
import com.tallatix.ad.LogUtil;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.core.HashUtil;
import com.tallatix.model.DiyResModel;
import com.tallatix.model.LocalAdModel;
import com.tallatix.model.ResMode;
import com.tallatix.util.BitmapUtil;
import com.tallatix.util.DensityUtil;
import com.tallatix.util.HeartCacheUtils;
import com.tallatix.util.SessionCounter;
import com.tallatix.util.SharedPrefsUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.UUID;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class SplashActivity extends BaseActivity {

    //加载插屏广告view
    private MoPubInterstitial interstitialAd;
    /**
     * Starts at 5 and drops by one each tick; navigation happens when it reaches 1, so after four
     * ticks, about four seconds after onCreate.
     */
    private int countdownSeconds = 5;
    private TextView skipView;
    private ResMode resMode;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    private Cancelable adHandler;
    /**
     * Handed to BitmapUtil.recycle in onDestroy.
     */
    private Bitmap splashBitmap;
    /**
     * Posted on the handler every second; goToMain and onAdLoaded remove it, so the timeout cannot
     * leave the screen while an ad is up.
     */
    private Runnable countdownRunnable;
    private DiyResModel diyResModel;
    @SuppressWarnings("all")
    private LocalAdModel localAdModel = new LocalAdModel();
    private boolean splashFinished = false;
    /**
     * Set by the first goToMain call; later calls return early, and onAdLoaded checks it so an ad
     * arriving after navigation is not shown.
     */
    private boolean navigated = false;
    /**
     * When true, the next countdown tick finishes the activity without opening the main screen.
     */
    private boolean finishRequested;
    /**
     * When true, a splash ad that finishes loading is not shown.
     */
    public boolean adCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //获取启动类型
        Bundle bundle = getIntent().getExtras();
        // Without extras both resMode and diyResModel stay null.
        if (bundle != null) {
            String resourcePkgName = bundle.getString("pkgName");
            String resourceType = bundle.getString("resourceType");
            String resourceId = bundle.getString("resourceId");

            int type = -1;
            int id = -1;
            // Both strings must be non-empty before parsing, otherwise type stays -1 and no model
            // is built; non-numeric text makes parseInt throw.
            if (!TextUtils.isEmpty(resourceId)
                    && !TextUtils.isEmpty(resourceType)) {
                type = Integer.parseInt(resourceType);
                id = Integer.parseInt(resourceId);
            }

            // Type 1 builds a ResMode flagged as from a notification, type 4 a DiyResModel; for
            // example resourceType "4" with resourceId "12" gives a DiyResModel with id 12, and
            // any other type builds nothing.
            if (type == 1) {
                resMode = new ResMode();
                resMode.resourceId = id;
                resMode.pkgName = resourcePkgName;
                resMode.resourceType = 1;
                resMode.isNotification = 1;
            } else if (type == 4) {
                diyResModel = new DiyResModel();
                diyResModel.pkgName = resourcePkgName;
                diyResModel.resourceId = id;
                diyResModel.resourceType = type;
                diyResModel.isNotification = true;
            }
        }

        if (!"release".equals("release")) {
            //非release包单独上报
            reportPageName("test");
        } else {
            reportPageName("diy_news");
        }

        //启动缓存清理
        startPreloading();

        //初始化控件
        initViews();

        //启动倒计时
        countdownRunnable = new Runnable() {

            @Override
            public void run() {

                // Decrements before checking, so starting from 5 the ticks see 4, 3, 2 and 1, and
                // the fourth tick navigates.
                countdownSeconds--;

                LogUtil.d("go to Home countDownRunnable - > " + countdownSeconds);

                // Checked before the text update so a pending finish request ends the activity on
                // this tick.
                if (finishRequested) {
                    finish();
                    return;
                }

                updateCountdownText();

                if (countdownSeconds == 1) {  //时间到
                    LogUtil.i("splash countdown time is over , go to Home");
                    goToMain();
                } else {
                    // Reposts itself only while the count has not reached 1, so the chain stops
                    // once goToMain runs.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first tick fires one second after onCreate.
        handler.postDelayed(countdownRunnable, 1000);

        // Requested after the countdown is posted, so the countdown acts as the fallback while the
        // ad loads.
        loadSplashAd();
        //生成sessionID
        initSessionId();

        setupLayout();

        testPhoneSize();
    }

    /**
     * Binds the skip label; tapping it calls goToMain, which ignores repeat taps after the first.
     */
    protected void initViews() {
        skipView = (TextView) findViewById(R.id.splash_tv_time);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("splash click , go to Home");
                goToMain();
            }
        });
        updateCountdownText();
    }

    private void updateCountdownText() {
        //加载提示界面
        String text = getString(R.string.splash_skip);
        skipView.setText(text);
    }


    @Override
    protected void onDestroy() {

        try {
            // Kept in its own try so a failure here does not stop the bitmap and handler cleanup
            // below.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //释放启动图占用的Bitmap内存
            BitmapUtil.recycle(splashBitmap);

            if (adHandler != null) {
                adHandler.cancel(true);
                adHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs the cache clear on a new thread so onCreate and the countdown are not held up.
     */
    private void startPreloading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HeartCacheUtils.clearHeartCache(SplashActivity.this);
            }
        }).start();
    }

    private void reportPageName(String api) {

    }

    /**
     * Reads the splash slot config from the cache; if it is not cached yet, initialises config
     * through ADSDK and repeats the lookup on success, while an error leaves the countdown to
     * finish alone. Either way the ad is requested only when the ADMOB source has a non-null pid.
     */
    private void loadSplashAd() {

        // A one-element array lets the anonymous listener store the config looked up after
        // initialisation.
        @SuppressWarnings("all")
        final ADConfig.PconfigsBean configs[] = {
                AdCacheManager.getAdSlotConfig(ADSlot.DIY_SPLASH_INTRESTITIAL),
        };

        if (configs[0] == null) {
            ADSDK.initConfig(new ADSDK.ConfigListener() {
                @Override
                public void onsuccess(ADConfig config) {

                    configs[0] = AdCacheManager.getAdSlotConfig(ADSlot.DIY_SPLASH_INTRESTITIAL);
                    if (configs[0] != null && configs[0].getAdSourceConfig(AdType.ADMOB).pid != null) {
                        showSplashAd(configs[0]);
                    }

                }

                @Override
                public void onerror() {
                }
            });
        } else if (configs[0].getAdSourceConfig(AdType.ADMOB).pid != null) {
            showSplashAd(configs[0]);
        }
    }

    /**
     * Builds an AdMob interstitial for the slot's pid and starts loading it; an empty pid returns
     * before any request is made.
     */
    private void showSplashAd(ADConfig.PconfigsBean bean) {

                final InterstitialAd interstitial = new InterstitialAd(SplashActivity.this);
                String pid = bean.getAdSourceConfig(AdType.ADMOB).pid;

                if (TextUtils.isEmpty(pid)) {
                    return;
                }

                interstitial.setAdUnitId(pid);
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Removing the countdown before show keeps the timeout from navigating
                        // underneath the ad; if navigation already happened or adCompleted is set,
                        // the ad is dropped.
                        if (!navigated && !adCompleted) {
                            handler.removeCallbacks(countdownRunnable);
                            interstitial.show();
                        } else {
                            LogUtil.d(" splash countdown time is over, exit!");
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        LogUtil.i("splash close ad, go to Home");
                        // Once the countdown has been removed, closing the ad is the way out of
                        // the splash screen.
                        goToMain();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                interstitial.loadAd(new AdRequest.Builder().build());
    }

    private void setupLayout() {

    }

    //生成sessionID：随机生成一个UUID，加上当前时间做Hash后存储
    public void initSessionId() {

        SessionCounter.count = 0;

        //UUID(随机生成唯一标识)
        UUID uuid = UUID.randomUUID();
        String guId = HashUtil.hash(uuid.toString() + System.currentTimeMillis());
        LogUtil.d("----->UUID = " + uuid);
        //存入到sharedPreference中
        SharedPrefsUtil.putString2(SplashActivity.this, "sid", guId);
    }

    /**
     * 跳转至首页
     */
    private void goToMain() {
        // Guard so the countdown, the skip tap and the ad close together open the main screen
        // once.
        if (navigated) {
            return;
        }
        navigated = true;

        try {
            // Removing the countdown stops a later tick from running after navigation.
            handler.removeCallbacks(countdownRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("SplashActivity", "没有数据");
        launchActivity(MainActivity.class);
        finish();
    }

    /**
     * Logs the screen diagonal in inches, for example 1080 by 1920 pixels at 480 dpi gives a
     * diagonal of about 2203 pixels, about 4.59 inches, and also logs 100 dp converted to pixels.
     */
    private void testPhoneSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 屏幕宽度（像素）
        int width = dm.widthPixels;
        // 屏幕高度（像素）
        int height = dm.heightPixels;
        // 屏幕的密度
        float density = dm.density;
        // 屏幕密度DPI
        int densityDpi = dm.densityDpi;

        // 屏幕尺寸
        double diagonalPixels = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        double screenSize = diagonalPixels / densityDpi;

        Log.d("app", "screen inches : " + screenSize);
        Log.d("app", "real size : " + DensityUtil.dip2px(this, 100.0F));
    }
}
