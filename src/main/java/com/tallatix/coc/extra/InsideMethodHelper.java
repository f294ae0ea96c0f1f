/*
 * Static relay that logs a method name and parameter array, then forwards them to one replaceable
 * listener, which starts as a no-op so early calls do nothing.
 */
package com.tallatix.coc.extra;

import android.util.Log;

public class InsideMethodHelper {
	private static OnMethodInsideListener mListener = OnMethodInsideListener.NULL;

	public static void setMethodRunListener(OnMethodInsideListener mListener) {
		InsideMethodHelper.mListener = mListener;
	}

	public static void relase() {
		InsideMethodHelper.mListener = OnMethodInsideListener.NULL;
	}
	public static void runMethodGetVoid(String methorName, String[] parms) {
		Log.i("kentson","methorName:"+methorName+",parms:"+parms);
		InsideMethodHelper.mListener.runInsideMethodGetVoid(methorName, parms);
	}

}
