/*
 * Builds a chooser of up to four apps and sends the picture's Uri to the one tapped. showDialog
 * inflates the rows, shows or hides each by its flag, and wires each tap to sendIntent and
 * runOrOpenMarket. runOrOpenMarket asks the package manager whether the package is installed
 * before it starts the intent there. The packages array and the rows pair up by index, so both
 * keep four entries in the same order.
 */
package com.lanleria.android.common.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import ellalor.lanleria.R;

/**
 * Sends the picture to one of the maker's four photo apps, or opens its store page where it is
 * missing.
 */
public class RunImageApplicationHelper {

	/** The apps of the rows, in order; no real package is known, so these are plain settings. */
	public static String[] packages = {
			"com.lanleria.faceincard", "com.lanleria.icollage", "com.lanleria.imontage", "com.lanleria.pets"};

	/**
	 * Row views of the layout, matched by index with packages; the loop runs over this array, so
	 * packages needs at least as many entries.
	 */
	private static final int[] ROWS = {
			R.id.runApplicationButton1, R.id.runApplicationButton2,
			R.id.runApplicationButton3, R.id.runApplicationButton4};

	/**
	 * A dialog with a row for each app whose flag is 1; a tap sends the picture with the extra
	 * "from fic" set to code.
	 */
	public static void showDialog(final Activity activity, Bitmap bitmap, final Uri uri, final int code,
			int first, int second, int third, int fourth) {
		View view = activity.getLayoutInflater().inflate(R.layout.run_image_application_layout, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.runImageApplicationHelperTitle).setView(view).create();
		// Only a flag of exactly 1 shows its row; 0, 2 or any other value hides it.
		int[] flags = {first, second, third, fourth};
		for (int i = 0; i < ROWS.length; i++) {
			final String pkg = packages[i];
			View row = view.findViewById(ROWS[i]);
			row.setVisibility(flags[i] == 1 ? View.VISIBLE : View.GONE);
			// The dialog is dismissed before the app starts so it does not stay behind it; pkg is
			// a final local because the listener captures it.
			row.setOnClickListener(v -> {
				dialog.dismiss();
				runOrOpenMarket(activity, pkg, sendIntent(uri).putExtra("from fic", code));
			});
		}
		dialog.show();
	}

	static Intent sendIntent(Uri uri) {
		return new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
	}

	/** Starts the intent in the app of pkg where it is installed, else opens the app's store page. */
	static void runOrOpenMarket(Activity activity, String pkg, Intent intent) {
		try {
			// The returned info is not used: the call only throws NameNotFoundException when the
			// package is missing, which moves control to the store branch.
			activity.getPackageManager().getPackageInfo(pkg, 0);
			// setPackage binds the send intent to that one app, so no chooser of other receivers
			// appears.
			activity.startActivity(intent.setPackage(pkg));
		} catch (PackageManager.NameNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		}
	}
}
