/*
 * Exercises the mediation rules on configs built in the test, each with one slot holding sources
 * that carry a switch, a level, a platform and a pid. Before each test it waits for the server's
 * config, keeps it, and clears the result cache; after each test it restores that config through
 * AdCacheManager.init. Loads go through ADBanner, AD and ADNatived with a listener collecting into
 * the loaded and errors lists, which are read after polling or after idling the main looper.
 * Further tests cover request gating, handles used before any load, and cache reuse.
 */
package com.tallatix.ad;

import com.tallatix.AppTest;
import com.tallatix.ApiServer;
import android.view.View;

import com.tallatix.ad.admob.AdmobModel;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.fan.FanAdRequest;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.ad.logic.BaseAdLoader;
import com.tallatix.util.SharedPrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The mediation rules, on ad configs set here; the ad SDK stand-ins fail an empty unit id, and
 * FAN's interstitial sends nothing for one.
 */
public class AdMediationTest extends AppTest {
    /**
     * Every config and load in this class uses this slot, so configure only needs to set its
     * sources.
     */
    private static final ADSlot SLOT = ADSlot.DIY_EDIT_BANNER;
    private ADConfig serverConfig;
    private final List<AppAd> loaded = new ArrayList<>();
    private final List<ADError> errors = new ArrayList<>();

    @Before
    public void keepTheServersConfig() throws Exception {
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdCacheManager.hasConfig();
            }
        });
        // Kept so the @After step can put it back; otherwise configs set here would stay in effect
        // for later test classes.
        serverConfig = ReflectionHelpers.getStaticField(AdCacheManager.class, "defaultconfig");
        AdCacheManager.resultAds.clear();
    }

    @After
    public void restoreTheServersConfig() {
        AdCacheManager.init(serverConfig);
        AdCacheManager.resultAds.clear();
    }

    @Test
    public void theHigherLevelWinsWhenBothAnswer() throws Exception {
        // Both sources answer, and level 2 beats level 1, so a higher level number wins.
        configure(source(AdType.FAN, 1, "fan"), source(AdType.ADMOB, 2, "admob"));
        loadBanner();
        waitForAnswer();
        assertEquals(AdType.ADMOB, loaded.get(0).getAdSource());
    }

    @Test
    public void aLowerLevelIsDeliveredWhenTheHigherFails() throws Exception {
        // AdMob's empty pid fails, so the lower FAN source is delivered instead of an error.
        configure(source(AdType.FAN, 1, "fan"), source(AdType.ADMOB, 2, ""));
        loadBanner();
        waitForAnswer();
        assertEquals(AdType.FAN, loaded.get(0).getAdSource());
    }

    @Test
    public void allFailedGivesTheCombinedError() throws Exception {
        configure(source(AdType.FAN, 1, ""), source(AdType.ADMOB, 2, ""));
        loadBanner();
        waitForAnswer();
        String message = errors.get(0).getMessage();
        // Passing the message as the assertion text shows what the combined error actually held if
        // the check fails.
        assertTrue(message, message.contains("source=FAN") && message.contains("source=ADMOB"));
    }

    @Test
    public void theTimeoutDeliversTheBestSoFar() throws Exception {
        // FAN's interstitial never answers for an empty unit id
        configure(source(AdType.FAN, 2, ""), source(AdType.ADMOB, 1, "admob"));
        // Idling now runs what is due, but nothing is delivered: the higher FAN source is still
        // awaited.
        new AD(RuntimeEnvironment.getApplication(), SLOT, 1).loadInterstitialAd(listener());
        ShadowLooper.idleMainLooper();
        assertTrue(loaded.isEmpty());

        // Within ten seconds the timeout fires and hands over the best answer so far, the AdMob
        // one.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(AdType.ADMOB, loaded.get(0).getAdSource());
    }

    @Test
    public void theTimeoutWithNothingGivesNoFill() throws Exception {
        configure(source(AdType.FAN, 2, ""));
        new AD(RuntimeEnvironment.getApplication(), SLOT, 1).loadInterstitialAd(listener());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // assertSame requires the shared LOAD_NO_FILL constant itself, not an equal copy.
        assertSame(ADError.LOAD_NO_FILL, errors.get(0));
    }

    @Test
    public void aResultAfterTheTimeoutIsOnlyLogged() {
        configure(source(AdType.ADMOB, 1, "admob"));
        // A timeout of 0 lets it fire before AdMob answers, so the late answer must not reach the
        // listener.
        SharedPrefsUtil.putInt2(ADSDK.getContext(), "sp_key_ad_timeout", 0);
        try {
            loadBanner();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            // Restores the server's own timeout so later tests keep the configured value.
            SharedPrefsUtil.putInt2(ADSDK.getContext(), "sp_key_ad_timeout", serverConfig.ad_time_out);
        }
        // Exactly one no-fill error and no ads: the answer after the timeout is dropped from the
        // listener.
        assertEquals(Collections.singletonList(ADError.LOAD_NO_FILL), errors);
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void theNativeRequestThreadEndsWithItsAnswer() throws Exception {
        configure(source(AdType.FAN, 1, "fan"));
        // A count of 2 yields two ads from the one FAN source.
        new AD(RuntimeEnvironment.getApplication(), SLOT, 2).loadNativeAd(listener());
        waitForAnswer();
        assertEquals(2, loaded.size());
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every live thread's stack for a realRequestNatived frame; the wait ends
                // once none remains, meaning the request thread has finished.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getMethodName().equals("realRequestNatived")) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void aHandleThatNeverLoadedCanRegisterAndShow() {
        // An AppAd converted from a fresh AdmobModel was never loaded; the calls below pass as
        // long as none of them throws.
        AppAd ad = new AdmobModel().convert();
        View view = new View(RuntimeEnvironment.getApplication());
        AD handle = new AD(RuntimeEnvironment.getApplication(), SLOT, 1);
        handle.registerViewForInteraction(ad, view);
        handle.registerViewForInteraction(ad, Collections.singletonList(view));
        handle.showIntertitial(ad);
        ADNatived nativeHandle = new ADNatived(RuntimeEnvironment.getApplication(), SLOT, 1);
        nativeHandle.registerViewForInteraction(ad, view);
        nativeHandle.registerViewForInteraction(ad, Collections.singletonList(view));
        nativeHandle.showIntertitial(ad);
    }

    @Test
    public void switchOffTooFrequentAndEmptyPidGiveTheirErrors() {
        ADConfig.PconfigsBean.PidsBean off = source(AdType.FAN, 1, "fan");
        off.sw = "off";
        configure(off);
        // The source's own switch being off is reported before any request is sent.
        assertSame(ADError.LOAD_SWITCH_OFF, requestFanBanner());

        // the app reads its settings through the context ADSDK was started with

        configure(source(AdType.FAN, 1, "fan"));
        // Storing now as this slot's last request time makes the next request count as too
        // frequent.
        SharedPrefsUtil.putLong2(ADSDK.getContext(), "lastAdReqTime" + SLOT, System.currentTimeMillis());
        assertSame(ADError.LOAD_TOO_FREQUENTLY, requestFanBanner());

        // Resetting the time to 0 keeps the frequency check from masking the empty-pid case.
        SharedPrefsUtil.putLong2(ADSDK.getContext(), "lastAdReqTime" + SLOT, 0L);
        configure(source(AdType.FAN, 1, ""));
        final Exception[] failure = new Exception[1];
        new FanAdRequest(SLOT, 1).requestNativedAd(callback(failure));
        // The failure is read right after the call, so the empty pid must be reported
        // synchronously.
        assertSame(ADError.LOAD_PID_NULL, failure[0]);
    }

    @Test
    public void aFreshCachedAdIsReusedAndAShownOneDropped() {
        configure(source(AdType.FAN, 1, "fan"));
        AppAd shown = cached(System.currentTimeMillis());
        // hasImpl marks an ad as shown, so the cache must skip it and return only the fresh one.
        shown.hasImpl = true;
        AppAd fresh = cached(System.currentTimeMillis());
        AdCacheManager.resultAds.put(SLOT, new ArrayList<>(Arrays.asList(shown, fresh)));

        new AD(RuntimeEnvironment.getApplication(), SLOT, 1).loadNativeAd(listener());

        assertEquals(Collections.singletonList(fresh), loaded);
        // An ad created 61 minutes ago counts as stale, so checkCache returns null.
        AdCacheManager.resultAds.put(SLOT, new ArrayList<>(Collections.singletonList(cached(System.currentTimeMillis() - 61 * 60 * 1000))));
        assertNull(MangaAdLoader.checkCache(SLOT));
    }

    private void loadBanner() {
        new ADBanner(RuntimeEnvironment.getApplication(), SLOT).loadAd(BannerSize.SMALL, listener());
    }

    private void waitForAnswer() throws Exception {
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loaded.isEmpty() || !errors.isEmpty();
            }
        });
    }

    private Exception requestFanBanner() {
        // A one-element array lets the anonymous callback hand its exception back to this method.
        Exception[] failure = new Exception[1];
        new FanAdRequest(SLOT, 1).requestBannerAd(BannerSize.SMALL, callback(failure));
        return failure[0];
    }

    /**
     * The loader only supplies the outer instance that the inner ADCallBack needs; the override
     * records failures instead of passing them on.
     */
    private BaseAdLoader.ADCallBack callback(final Exception[] failure) {
        MangaAdLoader loader = new MangaAdLoader(SLOT, 1, listener());
        return loader.new ADCallBack(AdType.FAN) {
            @Override
            public void onFailure(Exception e) {
                failure[0] = e;
            }
        };
    }

    private AdListener listener() {
        return new AdFlowsTest.Listener() {
            @Override
            public void onAdLoaded(List<AppAd> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onError(ADError error) {
                errors.add(error);
            }
        };
    }

    private static AppAd cached(long createTime) {
        AppAd ad = new AppAd();
        ad.createTime = createTime;
        return ad;
    }

    /**
     * The platform is stored as the string of the AdType's value, for example FAN becomes
     * String.valueOf(AdType.FAN.value()).
     */
    private static ADConfig.PconfigsBean.PidsBean source(AdType type, int level, String pid) {
        ADConfig.PconfigsBean.PidsBean source = new ADConfig.PconfigsBean.PidsBean();
        source.sw = "on";
        source.level = level;
        source.platform = String.valueOf(type.value());
        source.pid = pid;
        return source;
    }

    /**
     * Switches the app and the slot on, so only the sources' own settings decide each outcome.
     */
    private static void configure(ADConfig.PconfigsBean.PidsBean... sources) {
        ADConfig.PconfigsBean slot = new ADConfig.PconfigsBean();
        slot.ad_slot = SLOT.toString();
        slot.sw = "on";
        slot.pids = Arrays.asList(sources);
        ADConfig config = new ADConfig();
        config.app_ad_sw = "on";
        config.pconfigs = Collections.singletonList(slot);
        AdCacheManager.init(config);
    }
}
