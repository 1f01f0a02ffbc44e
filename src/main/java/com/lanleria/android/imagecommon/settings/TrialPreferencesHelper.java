/*
 * Stores one float in private preferences, the edit screen's last scale, which reads back as 1
 * when it was never set.
 */
package com.lanleria.android.imagecommon.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the scale that the edit screen last showed its picture at.
 */
public class TrialPreferencesHelper {

	private static final String PREFERENCES = "trial";
	private static final String SCALE = "scale";

	public static void setCurrentScale(Context context, float scale) {
		// apply writes to disk in the background, but getScale sees the new value at once through
		// the same preferences.
		preferences(context).edit().putFloat(SCALE, scale).apply();
	}

	public static float getScale(Context context) {
		return preferences(context).getFloat(SCALE, 1f);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
