/*
 * Result callbacks for web requests; only the JSON-object success is required, and the others do
 * nothing by default.
 */
package com.selriren.content.classic.volly;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OnVolleyHandler {

	void onVolleySuccess(JSONObject response);

	default void onVolleySuccess(String response) {
	}

	default void onVolleyError(String message) {
	}

	default void onVolleySuccess(JSONArray array) {
	}
}
