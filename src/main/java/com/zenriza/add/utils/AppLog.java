/*
 * Writes messages and exception stack traces to the Android log at error level, under a fixed tag
 * or one the caller supplies. Every method does nothing while the static enabled flag is false,
 * and null exceptions are ignored.
 */
package com.zenriza.add.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog {

	/**
	 * Public and mutable, so any code can turn off all logging here at runtime.
	 */
	public static boolean enabled = true;
	private static final String APP = "eff.launcher.add";

	public static void logMessage(String message) {
		if (enabled) {
			Log.e(APP, message);
		}
	}

	public static void logException(Exception exception) {
		if (enabled) {
			if (exception != null) {
				try {
					Log.e(APP, stackTraceOf(exception));
				} catch (Exception e) {
					if (e != null) {
						Log.e(APP, stackTraceOf(e));
					}
				}
			}
		}
	}

	public static void logExceptionWithTag(String tag, Exception exception) {
		if (enabled) {
			if (exception != null) {
				try {
					Log.e(tag, stackTraceOf(exception));
				} catch (Exception e) {
					if (e != null) {
						Log.e(tag, stackTraceOf(exception));
					}
				}
			}
		}
	}

	/**
	 * Renders the full printStackTrace output, causes included, into a string; null gives "".
	 */
	private static String stackTraceOf(Throwable throwable) {
		final String str;
		if (throwable != null) {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			str = writer.toString();
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * Same as logMessage, error level included.
	 */
	public static void logInfo(String message) {
		if (enabled) {
			Log.e(APP, message);
		}
	}
}
