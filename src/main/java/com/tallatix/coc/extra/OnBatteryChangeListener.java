package com.tallatix.coc.extra;

/**
 * Callback with the battery level and status, both passed as strings.
 */
public interface OnBatteryChangeListener {
	void onBatteryChange(String level,String status);
}
