/*
 * Stores every course from a subscribed-courses response, with its contents, under source
 * "selriren". It expects
 * {"courses":[{"courseId","courseName","contents":[{"subjectId","unitId","url","fileName","addedOn"}]}]}.
 */
package com.selriren.content.classic.utils;

import android.content.Context;

import com.selriren.content.classic.adapters.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static void parseAndStoreSelrirenCourses(JSONObject response, Context context) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		try {
			JSONArray courses = response.getJSONArray("courses");
			for (int i = 0; i < courses.length(); i++) {
				JSONObject course = courses.getJSONObject(i);
				String courseId = course.getString("courseId");
				databaseAdapter.insertCourse("selriren", courseId, course.getString("courseName"));
				JSONArray contents = course.getJSONArray("contents");
				for (int j = 0; j < contents.length(); j++) {
					JSONObject content = contents.getJSONObject(j);
					// A row already stored for the same url is kept, so re-syncing doesn't clear
					// viewedOn.
					databaseAdapter.insertUnitContent("selriren", courseId, content.getString("subjectId"), content.getString("unitId"), content.getString("url"), content.getString("fileName"), content.getLong("addedOn"));
				}
			}
		} catch (JSONException e) {
			// A missing or mistyped field stops parsing here; rows inserted earlier stay, since
			// each insert is its own write.
			e.printStackTrace();
		}
	}
}
