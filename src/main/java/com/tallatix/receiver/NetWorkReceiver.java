/*
 * Turns network broadcasts into connected or disconnected calls on the listener given to
 * setListener; the state comes from DeviceInfo, not from the intent.
 */
package com.tallatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.foundation.core.DeviceInfo;

/**
 * Tells its listener whether the device is connected each time a network broadcast arrives.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private OnNetworkChangeListener listener;

    public void setListener(OnNetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        // Asked at delivery time, so each call reflects the state then.
        if (DeviceInfo.getInstance().isNetworkConnected()) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }
}
