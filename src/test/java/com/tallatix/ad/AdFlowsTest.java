/*
 * Runs ad flows through real screens, namely splash, main, list, category and detail, plus the
 * banner helper and the native loader. Before each test the ad result cache is cleared and the
 * test waits until AdCacheManager has a config, since every flow reads its slot settings from it.
 * Tests poll reflected fields such as "interstitialAd" until a load completes, act on the screen,
 * and then check that the interstitial's SDK object no longer reports loaded. The MoPub test swaps
 * in a server answering the ad-unit list and resets AdUnitLookup's static cache afterward.
 */
package com.tallatix.ad;

import com.tallatix.AppTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tallatix.ApiServer;
import com.tallatix.activity.MainActivity;
import com.tallatix.activity.MainActivityTest;
import com.tallatix.activity.ResDetailActivity;
import com.tallatix.activity.ResDetailActivityTest;
import com.tallatix.activity.ResListTabActivity;
import com.tallatix.activity.SplashActivity;
import com.tallatix.activity.WallPaperCategoryActivity;
import com.tallatix.ad.admob.AdmobModel;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.fan.FanAdModel;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.model.WallpaperType;
import com.facebook.ads.AdView;
import com.google.gson.JsonObject;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.sun.net.httpserver.HttpServer;
import com.tallatix.adunit.AdUnitLookup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each ad flow as a screen runs it, with the ad config coming from the API stand-in.
 */
public class AdFlowsTest extends AppTest {

    @Before
    public void waitForConfig() throws Exception {
        // Without clearing, a load could be answered from an ad cached by an earlier test instead
        // of a new request.
        AdCacheManager.resultAds.clear();
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdCacheManager.hasConfig();
            }
        });
    }

    @Test
    public void splashInterstitialShowsAndItsCloseOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling with no time advance runs only tasks due now, so the main-screen start seen here
        // must come from the interstitial's close, not the countdown.
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(splash);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Ten more seconds of virtual time let the countdown run out; a null then shows it does
        // not open main a second time.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void mainBannerLandsInItsAreaAndTheApplyInterstitialLeadsToTheList() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FrameLayout adArea = (FrameLayout) main.findViewById(R.id.main_ad_layout);
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are polled together so the assertions below see the banner view
                // and the interstitial field already set.
                return adArea.getChildCount() == 1 && ReflectionHelpers.getField(main, "interstitialAd") != null;
            }
        });
        assertEquals(View.VISIBLE, adArea.getVisibility());
        assertTrue(adArea.getChildAt(0) instanceof AdView);
        AppAd interstitial = ReflectionHelpers.getField(main, "interstitialAd");
        // With the server's config unchanged, AdMob is the source chosen for the apply
        // interstitial.
        assertTrue(interstitial.getAdMode() instanceof AdmobModel);

        applyOpensTheListOnTheInterstitialsClose(main);
        // A shown interstitial reports not loaded, which is how the test tells that it was
        // displayed.
        assertFalse(((AdmobModel) interstitial.getAdMode()).getIntertialad().isLoaded());
    }

    @Test
    public void aFanApplyInterstitialLeadsToTheListToo() throws Exception {
        // Slot 22's AdMob source (level 2) switched off, so FAN (level 1) wins.
        ADConfig.PconfigsBean.PidsBean admob = AdCacheManager.getAdSlotConfig(ADSlot.DIY_MAIN_APPLY_INTERSTITIAL).pids.get(1);
        admob.sw = "off";
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ApiServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ReflectionHelpers.getField(main, "interstitialAd") != null;
                }
            });
            AppAd interstitial = ReflectionHelpers.getField(main, "interstitialAd");

            applyOpensTheListOnTheInterstitialsClose(main);
            assertFalse(((FanAdModel) interstitial.getAdMode()).getIntertialad().isAdLoaded());
        } finally {
            // getAdSlotConfig hands back the object inside the static config, so the switch must
            // be restored for later tests.
            admob.sw = "on";
        }
    }

    /**
     * Applies the wallpaper; the list must open at once, on the interstitial's close, and not from
     * the 1 s fallback that runs without an interstitial.
     */
    private static void applyOpensTheListOnTheInterstitialsClose(MainActivity main) throws Exception {
        MainActivityTest.waitForEngine(main);
        main.findViewById(R.id.btn_setpaper).performClick();
        // The preview is started for a result; feeding RESULT_OK back through receiveResult acts
        // as the user confirming the wallpaper.
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(preview, Activity.RESULT_OK, new Intent());
        // No time is advanced here, so a one-second fallback cannot have run and the list start
        // below must come from the close.
        ShadowLooper.idleMainLooper();

        assertEquals(ResListTabActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listInterstitialIsShownOnBack() throws Exception {
        final ResListTabActivity list = Robolectric.buildActivity(ResListTabActivity.class).setup().get();
        // The list screen keeps its interstitial under "interstitialAppAd", while the category
        // screen uses "loadedInterstitialAd".
        FanAdModel ad = waitForFanInterstitial(list, "interstitialAppAd");

        list.findViewById(R.id.reslisttab_iv_back).performClick();

        // Back both finishes the list screen and shows the loaded interstitial.
        assertTrue(list.isFinishing());
        assertFalse(ad.getIntertialad().isAdLoaded());
    }

    @Test
    public void categoryInterstitialIsShownOnBack() throws Exception {
        WallpaperType type = new WallpaperType();
        type.code = 1;
        type.name = "Butterfly";
        Intent intent = new Intent().putExtra("param_name", type);
        WallPaperCategoryActivity category = Robolectric.buildActivity(WallPaperCategoryActivity.class, intent).setup().get();
        // Type 1 with name "Butterfly" matches the category used in WallPaperCategoryActivityTest.
        FanAdModel ad = waitForFanInterstitial(category, "loadedInterstitialAd");

        category.findViewById(R.id.reslisttab_iv_back).performClick();

        // Only the interstitial's display is checked on back here, not that the screen finishes.
        assertFalse(ad.getIntertialad().isAdLoaded());
    }

    @Test
    public void nativeAdsAreGatheredFromEveryPlacement() throws Exception {
        final List<AppAd> loaded = new ArrayList<>();
        // Asks for 2 ads per placement; four results, starting with fan-20a and ending with
        // fan-20b, show both placements were used.
        new ADNatived(RuntimeEnvironment.getApplication(), ADSlot.DIY_MAIN_INTERSTITIAL, 2).loadNativeAd(new Listener() {
            @Override
            public void onAdLoaded(List<AppAd> ads) {
                loaded.addAll(ads);
            }
        });
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends at the first onAdLoaded call, so the size check below holds only
                // if all four ads arrive in that single call.
                return !loaded.isEmpty();
            }
        });

        assertEquals(4, loaded.size());
        assertEquals("fan-20a", loaded.get(0).pid);
        assertEquals("fan-20b", loaded.get(3).pid);
        assertTrue(((FanAdModel) loaded.get(0).getAdMode()).getMetaNatived() != null);
    }

    @Test
    public void bannerUtilsPutsABannerIntoTheContainer() throws Exception {
        final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // The container starts hidden, so the VISIBLE check shows the helper itself makes it
        // visible once the banner is added.
        container.setVisibility(View.GONE);
        BannerUtils.showAdMobBannerAd(container, RuntimeEnvironment.getApplication());
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return container.getChildCount() == 1;
            }
        });
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /**
     * With the ad config endpoint answering the ad-unit list (ad_slot, pid), the detail screen's
     * first opening starts the lookup's fetch, and the second gets both MoPub unit ids.
     */
    @Test
    public void detailScreenShowsMoPubAdsOnceTheLookupHasTheAdUnits() throws Exception {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        // The result field holds the unit list as a JSON string inside the envelope, not as a
        // nested array.
        envelope.addProperty("result", "[{\"ad_slot\":\"3\",\"pid\":\"mopub-banner-3\"},"
                + "{\"ad_slot\":\"2\",\"pid\":\"mopub-interstitial-2\"}]");
        HttpServer adUnits = ApiServer.startAnswering(200, envelope.toString());
        try {
            // The first opening only starts the lookup's fetch; the wait then polls until its
            // static "adUnits" is filled.
            ResDetailActivityTest.open(1, 101);
            ApiServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ReflectionHelpers.getStaticField(AdUnitLookup.class, "adUnits") != null;
                }
            });

            // The second opening finds the units already fetched, so it can load the MoPub banner
            // and interstitial.
            ResDetailActivity detail = ResDetailActivityTest.open(1, 101);
            final FrameLayout adArea = (FrameLayout) detail.findViewById(R.id.main_ad_layout);
            ApiServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return adArea.getChildCount() == 1;
                }
            });
            assertTrue(adArea.getChildAt(0) instanceof MoPubView);
            MoPubInterstitial interstitial = ReflectionHelpers.getField(detail, "interstitialAd");
            assertTrue(interstitial.isReady());

            // Back shows the interstitial, after which it no longer reports ready.
            detail.onBackPressed();
            assertFalse(interstitial.isReady());
        } finally {
            adUnits.stop(0);
            ApiServer.start();
            // Clearing the static cache makes later tests fetch the ad-unit list again instead of
            // keeping these ids.
            ReflectionHelpers.setStaticField(AdUnitLookup.class, "adUnits", null);
        }
    }

    /**
     * Polls until the activity's reflected field is set, then asserts the FAN interstitial is
     * loaded before returning its model for the show check.
     */
    private static FanAdModel waitForFanInterstitial(final Activity activity, final String field) throws Exception {
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(activity, field) != null;
            }
        });
        AppAd ad = ReflectionHelpers.getField(activity, field);
        FanAdModel model = (FanAdModel) ad.getAdMode();
        assertTrue(model.getIntertialad().isAdLoaded());
        return model;
    }

    /**
     * Empty defaults for error, click and shown, so tests override only what they collect;
     * AdMediationTest reuses it too.
     */
    abstract static class Listener extends AdListener {
        @Override
        public void onError(ADError error) {
        }

        @Override
        public void onClick(AppAd ads) {
        }

        @Override
        public void onShown(AppAd ads) {
        }
    }
}
