/*
 * Small bitmap helpers: a guarded recycle and decoding of a raw resource.
 */
package com.tallatix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so repeat calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeRaw(Context context, int rawId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(rawId));
    }
}
