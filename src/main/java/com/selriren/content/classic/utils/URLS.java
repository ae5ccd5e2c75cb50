/*
 * Builds the subscribed-courses endpoint by appending a path to the server_url string resource.
 */
package com.selriren.content.classic.utils;

import android.content.Context;

import in.selriren.base.R;

public class URLS {

	public static String getSubscribedCoursesUrlSelrirenServer(Context context) {
		return context.getString(R.string.server_url) + "courses/subscribed";
	}
}
