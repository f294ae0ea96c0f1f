/*
 * Engine events NativeCallbackCenter forwards to registered listeners: initialization, scene
 * reload from a resource directory, and commands.
 */
package com.tallatix.coc.extra;

public interface OnNativeCallbackListener {
	void onEngineInitialized();

	void onReloadSceneByResDir(String path, boolean isReleaseVersion,
			OnReplaceSenceListener replaceSenceListener);

	void onSendCommandEvent(String type, String[] commands,
			OnCommandEventListener commandEventListener);
}
