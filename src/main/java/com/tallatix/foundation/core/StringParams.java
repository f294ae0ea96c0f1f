/*
 * Request parameters whose put stores each value through toString, so a null value throws.
 */
package com.tallatix.foundation.core;

import com.loopj.android.http.RequestParams;

public final class StringParams extends RequestParams {

	@Override
	public void put(String key, String value) {
		super.put(key, value.toString());
	}

}
