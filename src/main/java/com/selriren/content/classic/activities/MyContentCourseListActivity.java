/*
 * Shows the user's subscribed courses for the "selriren" source, reading them from the local
 * database and fetching them from the web only when none are stored. onCreate sets up the toolbar,
 * then runs initializeVariables, showCourses(false) and sync in that order; databaseAdapter,
 * sharedPref, context and the list and badge helpers are inherited. A successful fetch records
 * today's date as the last refresh, stores the parsed courses and redraws from the database. A
 * failure shows the try-again layout. onSyncFinished forces a redraw and recomputes the
 * new-content badge, as onResume also does.
 */
package com.selriren.content.classic.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.customviews.CustomLog;
import com.selriren.content.classic.utils.CommonMethods;
import com.selriren.content.classic.utils.JsonParser;
import com.selriren.content.classic.utils.URLS;
import com.selriren.content.classic.volly.OnVolleyHandler;
import com.selriren.content.classic.volly.VolleyInitialization;
import com.selriren.content.classic.volly.WebService;

import in.selriren.base.DashBoard;
import in.selriren.base.R;
import in.selriren.base.util.Utils;

import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContentCourseListActivity extends CourseListAbstractActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Status bar colour can only be set from Lollipop on; the accent colour is used when the
		// stored "ORG" preference contains "66", otherwise primary dark, and either one is
		// darkened first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Utils.getPreferenceData(this, "ORG").contains("66")){
				getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
			}else {
				getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
			}
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_content_course_list);
		setContentView(R.layout.activity_course_list_content);
		setTitle("MyContent");

		Toolbar toolBar = findViewById(R.id.toolBar);
		TextView toolBarText = toolBar.findViewById(R.id.toolBarText);
		setSupportActionBar(toolBar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		toolBar.setNavigationIcon(R.mipmap.home_content);
		toolBarText.setText("My Content");

		// The navigation icon opens DashBoard and finishes this screen; context is read at click
		// time, after it has been assigned below.
		toolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, DashBoard.class);
				startActivity(intent);
				finish();
			}
		});

		// webCallGetCourses passes context to the URL lookup, so it must be assigned before
		// showCourses runs.
		context = this;

		initializeVariables();
		// With false, an empty course table starts a web fetch; otherwise the stored list is shown
		// before sync runs.
		showCourses(false);
		sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The recently viewed list and badge are refreshed each time the screen returns, since
		// content may have changed meanwhile.
		showListOfRecentlyViewed("selriren");
		newContentCount = databaseAdapter.getNewUnitContentCount("selriren", System.currentTimeMillis());
		setupBadge();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.content_notification, menu);
		final MenuItem menuItem = menu.findItem(R.id.action_new_content);
		View actionView = MenuItemCompat.getActionView(menuItem);

		// The badge view only exists once the menu is inflated, so setupBadge runs here as well as
		// in onResume.
		textNewContent = actionView.findViewById(R.id.cart_badge);

		setupBadge();

		// A custom action view does not route its clicks to onOptionsItemSelected by itself, so
		// the click is forwarded.
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(menuItem);
			}
		});
		return true;
	}

	@Override
	protected void showCourses(boolean forceFetchFromWeb) {
		ArrayList<String> courses = databaseAdapter.getAllCourses("selriren");

		String jAuth = Utils.getJAuth(this);

		// Example: false with 0 stored courses fetches from the web with progress bar and retry
		// message; true shows the stored list even when it is empty.
		if (!forceFetchFromWeb && courses.size() <= 0){
			webCallGetCourses(sharedPref.getUserId(), sharedPref.getLastDataRefreshedTimestamp(), jAuth, true, true);
		} else {
			showList(courses);
		}
	}

	@Override
	protected void openNewContentActivity(){
		Intent intent = new Intent(context, NewContentActivity.class);
		// "selriren" matches the source key used for every database query in this screen.
		intent.putExtra("source", "selriren");
		CommonMethods.startActivity(intent, (Activity) context);
	}

	@Override
	@SuppressLint("LogNotTimber")
	protected void webCallGetCourses(String userId, final String lastUpdatedTimeStamp, final String jAuth, boolean showProgressBar, boolean showRetryMessage) {
		try {
			WebService.GetAllSubscribedCoursesArrayFromSelrirenServer(new VolleyInitialization(this, showProgressBar, showRetryMessage), lastUpdatedTimeStamp, jAuth, URLS.getSubscribedCoursesUrlSelrirenServer(context), new OnVolleyHandler() {
				@Override
				@SuppressLint("LogNotTimber")
				public void onVolleySuccess(JSONObject response) {
					// Stored as a date only, in yyyy/MM/dd form, before the response is parsed and
					// saved.
					sharedPref.setLastDataRefreshedTimestamp(CommonMethods.getDate(System.currentTimeMillis(), "yyyy/MM/dd"));
					JsonParser.parseAndStoreSelrirenCourses(response, context.getApplicationContext());
					// The list is re-read from the database after parsing, so it shows what was
					// stored rather than the raw response.
					showList(new DatabaseAdapter(context).getAllCourses("selriren"));
					CustomLog.i("WebCalls", response.toString());
					findViewById(R.id.layoutTryAgain).setVisibility(View.GONE);
				}

				@Override
				public void onVolleySuccess(String response) {
				}

				@Override
				@SuppressLint("LogNotTimber")
				public void onVolleyError(String message) {
					CustomLog.i("WebCalls", message);
					CommonMethods.showMessage(context, message);
					// Success hides this layout again, so it stays visible only after the latest
					// failure.
					findViewById(R.id.layoutTryAgain).setVisibility(View.VISIBLE);
				}

				@Override
				public void onVolleySuccess(JSONArray array) {

				}
			});
		} catch (JSONException e) {
			// A JSONException while building the request is only printed; no list, message or
			// retry layout is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onSyncFinished() {
		// true skips the empty-table web fetch, so the freshly synced table is shown as it is.
		showCourses(true);
		newContentCount = databaseAdapter.getNewUnitContentCount("selriren", System.currentTimeMillis());
		setupBadge();
	}

	public static class NukeSSLCerts
	{
	    protected static final String TAG = "NukeSSLCerts";

	    public static void nuke()
	    {
	        try
	        {
	            // Uses the platform's default trust managers and hostname verification
	            SSLContext sc = SSLContext.getInstance("SSL");
	            // Null key managers and trust managers select the provider defaults; the factory
	            // then becomes the default for every later HttpsURLConnection in the process, and
	            // any exception is swallowed, leaving the previous default in place.
	            sc.init(null, null, new SecureRandom());
	            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	        } catch (Exception e) {
	        }
	    }
	}

	@Override
	public void onBackPressed(){
		// Replaces the default back behaviour without calling super: DashBoard is started and any
		// progress dialog is dismissed.
		Intent intent = new Intent(this, DashBoard.class);
		startActivity(intent);
		dismissProgress();
	}
}
