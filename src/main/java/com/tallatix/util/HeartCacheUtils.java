/*
 * Deletes everything under the app's cache directory, folders through ZipUtil and files directly.
 */
package com.tallatix.util;

import android.content.Context;

import java.io.File;

public class HeartCacheUtils {

    /**
     * Empties the app's cache folder; the folder itself stays.
     */
    public static void clearHeartCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // Null when the cache path cannot be listed; then nothing is done.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                ZipUtil.deleteRecursively(file.getPath());
            } else {
                file.delete();
            }
        }
    }
}
