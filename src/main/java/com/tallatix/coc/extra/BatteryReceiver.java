/*
 * Turns each battery-changed broadcast into two strings for the listener; register an instance
 * with the filter from getFilter, and every delivery forwards the level and status extras as
 * decimal text.
 */
package com.tallatix.coc.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Passes each battery change on as its level and status, both as text.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final OnBatteryChangeListener listener;

    public BatteryReceiver(OnBatteryChangeListener listener) {
        this.listener = listener;
    }

    public static IntentFilter getFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The raw level: the scale extra is not read. Missing extras give "0" and the unknown
        // status.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        listener.onBatteryChange(String.valueOf(level), String.valueOf(status));
    }
}
