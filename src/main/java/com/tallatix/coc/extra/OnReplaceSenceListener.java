/*
 * Start and end callbacks for a scene replacement, passed to native loading; NULL does nothing.
 */
package com.tallatix.coc.extra;

public interface OnReplaceSenceListener {
	void onReplaceStart();

	void onReplaceEnd();

	public static OnReplaceSenceListener NULL = new OnReplaceSenceListener() {

		@Override
		public void onReplaceStart() {

		}

		@Override
		public void onReplaceEnd() {

		}
	};
}
