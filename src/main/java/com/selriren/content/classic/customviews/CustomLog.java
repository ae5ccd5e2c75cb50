/*
 * Thin static wrapper that sends info-level messages to Android's Log.
 */
package com.selriren.content.classic.customviews;

import android.util.Log;

public class CustomLog {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
