/*
 * Receives a named void call with string parameters; NULL ignores it, serving as
 * InsideMethodHelper's default.
 */
package com.tallatix.coc.extra;

public interface OnMethodInsideListener {
	void runInsideMethodGetVoid(String methodName,String[] params);
	public static OnMethodInsideListener NULL = new OnMethodInsideListener() {
		
		@Override
		public void runInsideMethodGetVoid(String methodName, String[] params) {
			
		}
	};

}
