package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): no network. An
 * empty placement id fails through the SDK error path; a given one loads on the main thread.
 */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
