/*
 * Reads and writes string, int and long values in the private preferences file diy_collection.
 * Every method opens that same file, so a value written by one setter is visible to the matching
 * getter. A null context turns a write into a no-op and a read into the caller's default.
 */
package com.tallatix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static void putString2(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("diy_collection",
                Context.MODE_PRIVATE);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static String getString2(Context context, String key, String defValue) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("diy_collection",
                    Context.MODE_PRIVATE);
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    public static void putInt2(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("diy_collection",
                Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt2(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        } else {
            SharedPreferences sp = context.getSharedPreferences("diy_collection",
                    Context.MODE_PRIVATE);
            // A key stored under a different type, such as a string, makes getInt throw
            // ClassCastException instead of returning the default.
            return sp.getInt(key, defValue);
        }
    }

    public static void putLong2(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences("diy_collection",
                Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    public static long getLong2(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            SharedPreferences sp = context.getSharedPreferences("diy_collection",
                    Context.MODE_PRIVATE);
            return sp.getLong(key, defaultValue);
        }
    }
}
