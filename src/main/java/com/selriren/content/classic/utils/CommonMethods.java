/*
 * Static UI helpers: format a millisecond time with a pattern, show a long toast, start an
 * activity.
 */
package com.selriren.content.classic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonMethods {

	public static String getDate(long milliseconds, String format) {
		// Uses the US locale and the default time zone; "yyyy/MM/dd" yields year, month and day
		// separated by slashes.
		return new SimpleDateFormat(format, Locale.US).format(new Date(milliseconds));
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void startActivity(Intent intent, Activity activity) {
		activity.startActivity(intent);
	}
}
