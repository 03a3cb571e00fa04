package br.com.ralrorix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file, named by PREFS_NAME when they are read.
 */
public class UtilPreferences {

	/**
	 * Static and public: whatever a caller last assigned names the file for every instance.
	 */
	public static String PREFS_NAME = "settings";

	private Context context;

	public UtilPreferences(Context context) {
		this.context = context;
	}

	public SharedPreferences getSettings() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
