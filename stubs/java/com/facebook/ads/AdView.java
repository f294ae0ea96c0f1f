package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network. An
 * empty placement id fails through the SDK error path; a given one loads on the main thread.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(AdView.this, AdError.NO_FILL);
                } else {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

}
