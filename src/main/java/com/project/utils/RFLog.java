/*
 * Forwards debug and info messages to android.util.Log unchanged.
 */
package com.project.utils;

import android.util.Log;

public class RFLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
