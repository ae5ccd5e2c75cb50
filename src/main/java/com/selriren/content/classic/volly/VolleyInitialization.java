/*
 * Sends JSON POST requests through one process-wide Volley queue, created lazily from the
 * activity's application context. When showProgressBar is set, the activity's loading dialog stays
 * up until a response or error arrives. Errors reach the handler only when showRetryMessage is
 * set; otherwise they are dropped after the dialog closes.
 */
package com.selriren.content.classic.volly;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import in.selriren.base.base.SelrirenBaseActivity;

import java.util.Map;

import org.json.JSONObject;

public class VolleyInitialization {

	/**
	 * Static, so every instance shares one queue; using the application context keeps the queue
	 * from holding an activity.
	 */
	private static RequestQueue requestQueue;
	private final SelrirenBaseActivity activity;
	private final boolean showProgressBar;
	private final boolean showRetryMessage;

	public VolleyInitialization(SelrirenBaseActivity activity, boolean showProgressBar, boolean showRetryMessage) {
		this.activity = activity;
		this.showProgressBar = showProgressBar;
		this.showRetryMessage = showRetryMessage;
	}

	void post(String url, JSONObject body, final Map<String, String> headers, final OnVolleyHandler handler) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		if (showProgressBar) {
			activity.showProgress();
		}
		requestQueue.add(new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				end();
				handler.onVolleySuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the dialog before any handler call.
				end();
				if (showRetryMessage) {
					handler.onVolleyError(error.toString());
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				// Replaces Volley's default headers with exactly this map.
				return headers;
			}
		});
	}

	private void end() {
		if (showProgressBar) {
			activity.dismissProgress();
		}
	}
}
