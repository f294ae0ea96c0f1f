package com.tallatix.coc.extra;

/**
 * Callback with a game name and a value, both passed as strings.
 */
public interface OnBatteryChangeListener {
	void onBatteryChange(String gamename,String value);
}
