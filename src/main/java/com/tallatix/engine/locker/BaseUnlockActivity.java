/*
 * Supplies an unlock-screen activity whose engine, phone-call, exit and font callbacks all do
 * nothing. The native cocos2dcpp library is loaded once, when the class is first initialized,
 * before any instance exists.
 */
package com.tallatix.engine.locker;

import com.tallatix.coc.extra.CustomCocos2dxUnLockActivity;
import com.tallatix.coc.extra.OnScreenShootListener;

public class BaseUnlockActivity extends CustomCocos2dxUnLockActivity {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	public void onEngineInitialized() {}

	@Override
	public void havePhoneCall() {}

	@Override
	public void exit() {}

	@Override
	public void changeFontInfo(String contryStr, String fontFactoryPath, String fontFactoryPngName,
								  String stringFactoryName, String language, String isJap, String isZh,
								  OnScreenShootListener onChangeFontListener) {}

}
