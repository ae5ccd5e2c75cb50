/*
 * Base for course-list screens. Subclasses decide how courses are shown, fetched and synced, while
 * this class fills list views from a DatabaseAdapter, writes the new-content count into a badge
 * and runs a background sync. initializeVariables must run before showListOfRecentlyViewed or
 * sync, because both use the fields it sets. sync posts the stored last-refresh timestamp and auth
 * value to the subscribed-courses URL, stores the returned courses through JsonParser, then calls
 * onSyncFinished.
 */
package com.selriren.content.classic.activities;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.utils.JsonParser;
import com.selriren.content.classic.utils.URLS;
import com.selriren.content.classic.volly.OnVolleyHandler;
import com.selriren.content.classic.volly.VolleyInitialization;
import com.selriren.content.classic.volly.WebService;

import in.selriren.base.R;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CourseListAbstractActivity extends SelrirenBaseActivity {

	/**
	 * Passed to JsonParser when sync succeeds; this class never assigns it, so a subclass must do
	 * so before a sync response arrives.
	 */
	protected Context context;
	protected DatabaseAdapter databaseAdapter;
	protected Utils sharedPref;
	protected int newContentCount;
	/**
	 * May be null; setupBadge then does nothing.
	 */
	protected TextView textNewContent;

	protected abstract void showCourses(boolean forceFetchFromWeb);

	protected abstract void openNewContentActivity();

	protected abstract void webCallGetCourses(String userId, String lastUpdatedTimeStamp, String jAuth, boolean showProgressBar, boolean showRetryMessage);

	public abstract void onSyncFinished();

	protected void initializeVariables() {
		databaseAdapter = new DatabaseAdapter(this);
		sharedPref = new Utils(this);
	}

	protected void showList(List<String> courseNames) {
		showNames(R.id.listViewCourses, courseNames);
	}

	protected void showListOfRecentlyViewed(String source) {
		// Rows come ordered by viewedOn, newest first.
		showNames(R.id.listViewRecentlyViewed, databaseAdapter.getRecentlyViewedFileNames(source));
	}

	private void showNames(int listViewId, List<String> names) {
		((ListView) findViewById(listViewId)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	protected void setupBadge() {
		if (textNewContent != null) {
			textNewContent.setText(String.valueOf(newContentCount));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_new_content) {
			openNewContentActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Public with a View argument so a layout can bind it as a click handler; it retries without
	 * forcing a web fetch.
	 */
	public void tryAgain(View view) {
		showCourses(false);
	}

	protected void sync() {
		try {
			// Built with no progress bar and no retry message, so a failed request calls no
			// handler method and sync ends silently.
			WebService.GetAllSubscribedCoursesArrayFromSelrirenServer(new VolleyInitialization(this, false, false), sharedPref.getLastDataRefreshedTimestamp(), Utils.getJAuth(this), URLS.getSubscribedCoursesUrlSelrirenServer(this), new OnVolleyHandler() {
				@Override
				public void onVolleySuccess(JSONObject response) {
					JsonParser.parseAndStoreSelrirenCourses(response, context);
					// Runs after the rows are stored, so subclasses can reload their lists from
					// the database.
					onSyncFinished();
				}
			});
		} catch (JSONException e) {
			// Reached only if building the request body fails; no request is sent then.
			e.printStackTrace();
		}
	}
}
