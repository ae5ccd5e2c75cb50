/*
 * Reads and writes strings in the private "selriren" shared preferences; the auth value, user id
 * and last-refresh timestamp all default to "".
 */
package in.selriren.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

	private final Context context;

	public Utils(Context context) {
		this.context = context;
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("selriren", Context.MODE_PRIVATE);
	}

	public static String getPreferenceData(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static String getJAuth(Context context) {
		return getPreferenceData(context, "JAUTH");
	}

	public String getUserId() {
		return getPreferenceData(context, "USER_ID");
	}

	public String getLastDataRefreshedTimestamp() {
		return getPreferenceData(context, "LAST_REFRESHED");
	}

	public void setLastDataRefreshedTimestamp(String day) {
		// apply writes to disk in the background, but reads right after already see the new value.
		getPreferences(context).edit().putString("LAST_REFRESHED", day).apply();
	}
}
