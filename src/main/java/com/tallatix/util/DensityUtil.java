package com.tallatix.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px for the display density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
