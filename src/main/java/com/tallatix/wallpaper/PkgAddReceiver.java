/*
 * Broadcast receiver whose onReceive is empty, so every intent it gets is ignored.
 */
package com.tallatix.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PkgAddReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
	}
}
