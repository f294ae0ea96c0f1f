/*
 * Start and end callbacks for a command event, with a do-nothing NULL default.
 */
package com.tallatix.coc.extra;

public interface OnCommandEventListener {
	void onCommandStart();

	void onCommandEnd();

	public static OnCommandEventListener NULL = new OnCommandEventListener() {

		@Override
		public void onCommandStart() {

		}

		@Override
		public void onCommandEnd() {

		}
	};
}
