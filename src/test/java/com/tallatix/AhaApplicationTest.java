package com.tallatix;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.foundation.core.AppContextHolder;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class AhaApplicationTest extends AppTest {

    @Test
    public void startUpLoadsTheServersAdConfig() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdCacheManager.hasConfig();
            }
        });

        assertEquals("admob-splash-19", AdCacheManager.getAdsourceConfig(ADSlot.DIY_SPLASH_INTRESTITIAL, AdType.ADMOB).pid);
        assertEquals("admob-app-1", MobileAds.getApplicationId());
    }
}
