/*
 * Registry of native callback listeners that relays engine events only to registered entries equal
 * to the listener passed in. Callers add a listener, pass it back with each event to have it
 * delivered to the matching entries, and remove it when done.
 */
package com.tallatix.coc.extra;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NativeCallbackCenter {
	private static List<OnNativeCallbackListener> _listenerList = new ArrayList<OnNativeCallbackListener>();

	public static final String COMMAND_CLEAR = "Command_Clear";

	private NativeCallbackCenter() {
	}

	/**
	 * Delivers to every registered entry equal to the argument, so a listener added twice is
	 * notified twice; a null or unregistered listener gets nothing.
	 */
	public static void onEngineInitialized(OnNativeCallbackListener listener) {
		if (listener != null) {
			for (OnNativeCallbackListener l : _listenerList) {
				if (listener.equals(l)) {
					Log.d("cocos2dx", listener.getClass().getName());
					l.onEngineInitialized();
				}
			}
		}

	}

	public static void onReloadSceneByResDir(OnNativeCallbackListener listener, String path, boolean isReleaseVersion,
			OnReplaceSenceListener replaceSenceListener) {
		if (listener != null) {
			for (OnNativeCallbackListener l : _listenerList) {
				if (listener.equals(l)) {
					Log.d("cocos2dx", listener.getClass().getName());
					l.onReloadSceneByResDir(path, isReleaseVersion, replaceSenceListener);
				}
			}
		}
	}

	public static void onCommandSend(OnNativeCallbackListener listener, String type, String[] commands,
			OnCommandEventListener commandEventListener) {
		if (listener != null) {
			for (OnNativeCallbackListener l : _listenerList) {
				if (listener.equals(l)) {
					Log.d("cocos2dx", listener.getClass().getName());
					l.onSendCommandEvent(type, commands, commandEventListener);
				}
			}
		}
	}

	/**
	 * Adds without checking for duplicates, so each call adds another entry.
	 */
	public static void setListener(OnNativeCallbackListener listener) {
		_listenerList.add(listener);
	}

	/**
	 * Removes only the first equal entry because the loop breaks after one removal, so duplicates
	 * need one release call each.
	 */
	public static void release(OnNativeCallbackListener listener) {
		try {
			if (listener != null) {
				for (Iterator<OnNativeCallbackListener> it = _listenerList.iterator(); it.hasNext();) {
					OnNativeCallbackListener l = it.next();
					if (listener.equals(l)) {
						Log.d("cocos2dx", "release:" + listener.getClass().getName());
						it.remove();
						break;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
