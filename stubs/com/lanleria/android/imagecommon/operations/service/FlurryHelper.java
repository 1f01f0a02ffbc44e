/*
 * Counts started screens; the first start reads the key from settings, and the last stop clears
 * it.
 */
package com.lanleria.android.imagecommon.operations.service;

import android.content.Context;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

/**
 * STAND-IN for the Flurry analytics service, which is not rebuilt here: it keeps the session that
 * the app's screens open and close, under the FLURRY_API_KEY setting, and sends nothing.
 */
public class FlurryHelper {

	private static int startedScreens;
	private static String sessionKey;

	public static void onStartActivity(Context context) {
		if (startedScreens++ == 0) {
			sessionKey = (String) ApplicationSettings.get(context, ApplicationParams.FLURRY_API_KEY);
		}
	}

	public static void onStopActivity(Context context) {
		if (--startedScreens == 0) {
			sessionKey = null;
		}
	}

	/** The key of the open session, or null when none is open. */
	public static String getSessionKey() {
		return sessionKey;
	}
}
