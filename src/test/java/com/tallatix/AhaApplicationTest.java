/*
 * Checks two things AhaApplication does inside the Robolectric application: it fetches the Google
 * advertising id through a bound Play services binder and stores it, and at start-up it loads the
 * ad configuration from the wallpaper API server. Both results arrive asynchronously, so each test
 * polls with ApiServer.waitFor, which also runs the main looper between checks.
 */
package com.tallatix;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.foundation.core.AppContextHolder;
import com.tallatix.util.DeviceUtils;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class AhaApplicationTest extends AppTest {

    @Test
    public void theGoogleAdIdIsStoredWhenPlayServicesAnswers() throws Exception {
        // Play services is a host: its advertising-id service is handed in as a binder
        Binder playServices = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("ad-id-1");
                return true;
            }
        };
        // Binding an intent with this action and package is routed to the binder above instead of
        // a real service.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), playServices);

        AhaApplication.getInstance().fetchGoogleAdId();

        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ad-id-1".equals(DeviceUtils.getGoogleAdId(AhaApplication.getInstance()));
            }
        });
    }

    @Test
    public void startUpLoadsTheServersAdConfig() throws Exception {
        // The running application must already be stored as the shared context before the config
        // is awaited.
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdCacheManager.hasConfig();
            }
        });

        // The expected ids come from the server's answer, so they pass only after the config has
        // actually loaded.
        assertEquals("admob-splash-19", AdCacheManager.getAdsourceConfig(ADSlot.DIY_SPLASH_INTRESTITIAL, AdType.ADMOB).pid);
        assertEquals("admob-app-1", MobileAds.getApplicationId());
    }
}
