/*
 * Starts the ad layer once per process: init keeps the Application in a static field and fetches
 * the remote configuration. initConfig parses the response and starts the Google Mobile Ads
 * library with the AdMob app id of the DIY_SPLASH_INTRESTITIAL slot. It then saves the timeout in
 * shared preferences and hands the config to AdCacheManager before telling the optional listener.
 */
package com.tallatix.ad;

import android.app.Application;
import android.text.TextUtils;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.logic.AdCacheManager;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.parser.AdConfigParser;
import com.tallatix.request.AdConfigRequest;
import com.tallatix.util.SharedPrefsUtil;
import com.google.android.gms.ads.MobileAds;

public class ADSDK
{
    private static Application mapplication;

    public static void init(Application application)
    {

        // Later calls do nothing, even with a different Application; initConfig can still be
        // called on its own to fetch again.
        if (mapplication == null)
        {

            mapplication = application;

            initConfig(null);

            initMVAD();
        }
    }

    public static void initConfig(final ConfigListener listener)
    {

        // Before init there is no Application, so no request is made and the listener gets no
        // callback.
        if (mapplication == null)
        {

            return;
        }

        AdConfigRequest adConfigRequest = new AdConfigRequest();
        adConfigRequest.fetch(new HttpCallback()
        {

            @Override
            public void onCallback(String content)
            {
                try
                {

                    LogUtil.i("AD content:" + content);
                    AdConfigParser adConfigParser = new AdConfigParser();
                    ADConfig adConfig = adConfigParser.parse(content);

                    if (adConfig == null)
                    {

                        // An unparseable response ends here without calling either listener
                        // method.
                        return;
                    }

                    ADConfig.PconfigsBean pconfigsBean = adConfig.getAdSlotConfig(ADSlot.DIY_SPLASH_INTRESTITIAL);

                    // Admob app id
                    ADConfig.PconfigsBean.PidsBean pidsBean = pconfigsBean.getAdSourceConfig(AdType.ADMOB);
                    if (pidsBean != null)
                    {

                        if (!TextUtils.isEmpty(pidsBean.app_id))
                        {

                            MobileAds.initialize(mapplication, pidsBean.app_id);

                            LogUtil.w("MobileAds appId =" + pidsBean.app_id + "  timeout =" + adConfig.ad_time_out);
                        }
                    } 
                    SharedPrefsUtil.putInt2(mapplication, "sp_key_ad_timeout", adConfig.ad_time_out);

                    // The cache is built before onsuccess, so a listener may load ads from inside
                    // that callback.
                    AdCacheManager.init(adConfig);
                    if (listener != null)
                    {

                        listener.onsuccess(adConfig);
                    }
                }
                catch (Exception e)
                {
                    // Any exception here is printed, and the listener gets neither onsuccess nor
                    // onerror.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail()
            {

                if (listener != null)
                {
                    listener.onerror();
                }
            }
        });
    }

    public interface ConfigListener
    {
        public void onsuccess(ADConfig config);

        public void onerror();
    }

    public static Application getContext()
    {

        return mapplication;
    }

    private static void initMVAD()
    {

    }

}
