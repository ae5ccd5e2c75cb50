/*
 * Activity base that shows and hides a loading dialog and darkens colors.
 */
package in.selriren.base.base;

import android.app.ProgressDialog;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

public class SelrirenBaseActivity extends AppCompatActivity {

	private ProgressDialog progressDialog;

	public int darkenColor(int color) {
		// Scales each channel to 80% and makes the color opaque: 200,100,50 becomes 160,80,40.
		return Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
	}

	public void showProgress() {
		// Keeps only the newest dialog, so dismissProgress hides that one alone.
		progressDialog = ProgressDialog.show(this, null, "Loading...");
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
