/*
 * Writes Android log lines under one shared tag, each prefixed with the file and line of the code
 * that called the logger. The static i, w, e, d and v methods check isDebug and then forward to
 * the single private instance. That instance's private methods build the message and pick the Log
 * level. Because the instance is shared, setTag changes the tag for every later call from
 * anywhere.
 */
package com.tallatix.ad;

import android.util.Log;

public class LogUtil {
	/**
	 * Public and mutable: when false, every static entry point returns before any stack walk or
	 * Log call happens.
	 */
	public static boolean isDebug = true;
	private final static int logLevel = Log.VERBOSE;

	private String tag = "lwp_diy";

	private final static LogUtil instance = new LogUtil();

	private LogUtil() {
	}

	public static LogUtil getInstance() {
		return instance;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Walks the current thread's stack from the top and skips native frames, frames of Thread
	 * (such as getStackTrace itself) and frames of this class. The first frame left is the caller
	 * of i, e or the others, formatted like "[Foo.java:42]". Returns null when every frame was
	 * skipped, and the message is then logged bare.
	 */
	private String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}

			return "[" + st.getFileName() + ":" + st.getLineNumber() + "]";
		}

		return null;
	}

	private void info(Object message) {
		String name = getFunctionName();
		String log = name == null ? message.toString() : name + " - " + message;
		Log.i(tag, log);
	}

	private void verbose(Object message) {
		String name = getFunctionName();
		String log = name == null ? message.toString() : name + " - " + message;
		Log.v(tag, log);
	}

	/**
	 * print warn level log.
	 */
	private void warn(Object message) {
		String name = getFunctionName();
		String log = name == null ? message.toString() : name + " - " + message;
		Log.w(tag, log);
	}

	/**
	 * print error level log.
	 */
	private void error(Object message) {
		String name = getFunctionName();
		String log = name == null ? message.toString() : name + " - " + message;
		Log.e(tag, log);
	}

	/**
	 * Logs the exception's string and then one "[ file:line ]" line for each non-null stack frame,
	 * joined by CRLF, all in a single Log.e call.
	 */
	private void error(Exception e) {
		StringBuffer sb = new StringBuffer();
		String name = getFunctionName();

		StackTraceElement[] sts = e.getStackTrace();

		if (name != null) {
			sb.append(name + " - " + e + "\r\n");
		} else {
			sb.append(e + "\r\n");
		}

		if (sts != null && sts.length > 0) {
			for (StackTraceElement st : sts) {
				if (st != null) {
					sb.append("[ " + st.getFileName() + ":"
							+ st.getLineNumber() + " ]\r\n");
				}
			}
		}

		Log.e(tag, sb.toString());
	}

	/**
	 * print debug level log.
	 */
	private void debug(Object message) {
		String name = getFunctionName();
		String log = name == null ? message.toString() : name + " - " + message;
		Log.d(tag, log);
	}

	public static void i(Object message) {
		if (isDebug) {
			instance.info(message);
		}
	}

	public static void w(Object message) {
		if (isDebug) {
			instance.warn(message);
		}
	}

	public static void e(Object message) {
		if (isDebug) {
			instance.error(message);
		}
	}

	public static void e(Exception message) {
		if (isDebug) {
			instance.error(message);
		}
	}

	public static void d(Object message) {
		if (isDebug) {
			instance.debug(message);
		}
	}

	public static void v(Object message) {
		if (isDebug) {
			instance.verbose(message);
		}
	}

}
