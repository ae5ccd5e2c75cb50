/*
 * Home screen whose two click handlers open the course list and the downloaded-files screen.
 */
package in.selriren.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selriren.content.classic.activities.MyContentCourseListActivity;
import com.selriren.content.classic.activities.MyFilesActivity;

import in.selriren.base.base.SelrirenBaseActivity;

public class DashBoard extends SelrirenBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);
	}

	/**
	 * Public with a View argument so a layout's onClick attribute can call it.
	 */
	public void openMyContent(View view) {
		startActivity(new Intent(this, MyContentCourseListActivity.class));
	}

	public void openMyFiles(View view) {
		startActivity(new Intent(this, MyFilesActivity.class));
	}
}
