/*
 * Loads the native library cocos2dcpp when the class is first initialized, and ignores every
 * broadcast it receives.
 */
package com.tallatix.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PreviewReceiver extends BroadcastReceiver {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
