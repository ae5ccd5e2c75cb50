/*
 * Posts {"lastUpdatedTimeStamp": value} with a single jAuth header to the given URL; the
 * JSONException can come only from building that body.
 */
package com.selriren.content.classic.volly;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

	public static void GetAllSubscribedCoursesArrayFromSelrirenServer(VolleyInitialization volleyInitialization, String lastUpdatedTimeStamp, String jAuth, String url, OnVolleyHandler handler) throws JSONException {
		volleyInitialization.post(url, new JSONObject().put("lastUpdatedTimeStamp", lastUpdatedTimeStamp), Collections.singletonMap("jAuth", jAuth), handler);
	}
}
