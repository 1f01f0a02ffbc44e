/*
 * Waits SPLASH_MILLIS on the main thread, then compares the version stored in private preferences
 * with the installed versionCode to choose the next screen. Here only setSeenVersion writes that
 * value, and the welcome screen calls it. Until then, every launch of this version routes to the
 * welcome screen.
 */
package com.lanleria.android.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ellalor.lanleria.R;

/**
 * Shows the splash, then opens the welcome screen on the first launch and after the app's version
 * changes, else the main screen, handing on the Uri of {@link #getExtraUri()} as data.
 */
public abstract class SplashActivity extends Activity {

	public static final long SPLASH_MILLIS = 1500;
	private static final String PREFERENCES = "launch";
	private static final String SEEN_VERSION = "seenVersion";

	public abstract Class<? extends Activity> getWelcomeScreenActivityClass();

	public abstract Class<? extends Activity> getMainActivityClass();

	protected abstract Uri getExtraUri();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler(Looper.getMainLooper()).postDelayed(this::openNextScreen, SPLASH_MILLIS);
	}

	private void openNextScreen() {
		// This is a test of equality, not of greater-than, so a downgrade also reopens the welcome
		// screen; with nothing stored, -1 matches no positive versionCode.
		boolean seen = getSeenVersion(this) == getAppVersion(this);
		Intent intent = new Intent(this, seen ? getMainActivityClass() : getWelcomeScreenActivityClass());
		intent.setData(getExtraUri());
		startActivity(intent);
		// finish takes the splash off the back stack, so Back from the next screen does not return
		// to it.
		finish();
	}

	/** The app version whose welcome screen was last shown, or -1 before the first one. */
	static int getSeenVersion(Context context) {
		return context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getInt(SEEN_VERSION, -1);
	}

	static void setSeenVersion(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit();
		editor.putInt(SEEN_VERSION, getAppVersion(context)).apply();
	}

	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
