/*
 * Handler for named calls with string parameters, one method per return type, invoked by
 * MethodHelper.
 */
package com.tallatix.coc.extra;

public interface OnMethodRunningListener {
	String runMethodGetString(String methodName, String[] params);

	void runMethodGetVoid(String methodName, String[] params);

	boolean runMethodGetBoolean(String methodName, String[] params);

	int runMethodGetInt(String methodName, String[] params);

	/**
	 * Default used by MethodHelper before a listener is set and after reset; each method ignores
	 * its input and returns null, false or 0.
	 */
	public static OnMethodRunningListener NULL = new OnMethodRunningListener() {

		@Override
		public void runMethodGetVoid(String methodName, String[] params) {
		}

		@Override
		public String runMethodGetString(String methodName, String[] params) {
			return null;
		}

		@Override
		public boolean runMethodGetBoolean(String methodName, String[] params) {
			return false;
		}

		@Override
		public int runMethodGetInt(String methodName, String[] params) {
			return 0;
		}
	};
}
