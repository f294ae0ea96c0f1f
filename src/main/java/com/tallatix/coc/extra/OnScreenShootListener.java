/*
 * Start, success and failure callbacks given to native code for screenshots and font changes; NULL
 * ignores all three.
 */
package com.tallatix.coc.extra;

public interface OnScreenShootListener {
	void onStartScreenShoot();

	void onScreenShootSuccess();

	void onScreenShootFail();

	public static OnScreenShootListener NULL = new OnScreenShootListener() {

		@Override
		public void onStartScreenShoot() {

		}

		@Override
		public void onScreenShootSuccess() {

		}

		@Override
		public void onScreenShootFail() {

		}
	};
}
