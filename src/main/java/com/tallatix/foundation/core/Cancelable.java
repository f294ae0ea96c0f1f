/*
 * Lets a caller stop work it has started, such as an HTTP request.
 */
package com.tallatix.foundation.core;

public interface Cancelable {
	void cancel(boolean interruptThreadIfRunning);
}
