/*
 * Static dispatcher forwarding named method calls with string parameters to a single registered
 * listener and returning its result. The listener starts as, and is reset to, a no-op that yields
 * null, false or 0, so calls before registration or after reset return these defaults.
 */
package com.tallatix.coc.extra;

public class MethodHelper {
	private static OnMethodRunningListener mListener = OnMethodRunningListener.NULL;

	public static void setMethodRunListener(OnMethodRunningListener mListener) {
		MethodHelper.mListener = mListener;
	}

	public static void relase() {
		MethodHelper.mListener = OnMethodRunningListener.NULL;
	}

	public static String runMethodGetString(String methorName, String[] parms) {
		return MethodHelper.mListener.runMethodGetString(methorName, parms);
	}

	// 运行－返回void
	public static void runMethodGetVoid(String methorName, String[] parms) {
		MethodHelper.mListener.runMethodGetVoid(methorName, parms);
	}

	public  static boolean runMethodGetBoolean(String methorName, String[] params) {
		return MethodHelper.mListener.runMethodGetBoolean(methorName, params);
	}
	public static int runMethodGetInt(String methorName,String[] params){
		return MethodHelper.mListener.runMethodGetInt(methorName, params);
	}

}
