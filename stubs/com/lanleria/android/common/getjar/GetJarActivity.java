/*
 * Answers every purchase with the static flag that setPaidForTest sets, false until a test changes
 * it; Buy then reports pro or not through the VersionAnalyzer class named in the settings, found
 * by reflection.
 */
package com.lanleria.android.common.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;
import com.lanleria.android.imagecommon.operations.service.VersionAnalyzer;

/**
 * STAND-IN for the GetJar billing service, which is not rebuilt here. It offers the pro product with
 * the GETJAR_* settings and answers every purchase unpaid; only a test's own call to
 * {@link #setPaidForTest} makes it answer paid.
 */
public abstract class GetJarActivity extends Activity {

	private static boolean paid;

	/** For tests only: what the billing service answers from now on. */
	public static void setPaidForTest(boolean answer) {
		paid = answer;
	}

	/** Whether the billing service has the pro product as bought. */
	public static boolean isPurchased(Context context) {
		return paid;
	}

	/** Says that the feature is in the pro version and offers its purchase. */
	protected void availableInProVersionOnlyDialog() {
		String name = getString((Integer) setting(ApplicationParams.GETJAR_productNameResourceId));
		String description = getString((Integer) setting(ApplicationParams.GETJAR_productDescriptionResourceId));
		new AlertDialog.Builder(this)
				.setTitle(name)
				.setMessage("This is in the pro version only.\n" + description + "\nPrice: "
						+ setting(ApplicationParams.GETJAR_price) + " gold")
				.setPositiveButton("Buy", (dialog, which) -> purchase())
				.setNegativeButton("No", null)
				.show();
	}

	private void purchase() {
		Log.i("GetJar", "purchase under token " + setting(ApplicationParams.GETJAR_mToken)
				+ " answered " + (paid ? "paid" : "unpaid"));
		boolean pro = analyzer().isProVersion();
		Toast.makeText(this, pro ? "Thank you: the pro version is on" : "Not paid: the pro version stays off",
				Toast.LENGTH_LONG).show();
	}

	private VersionAnalyzer analyzer() {
		try {
			return (VersionAnalyzer) Class.forName((String) setting(ApplicationParams.VERSION_ANALIZER_CLASS))
					.getConstructor(Context.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object setting(ApplicationParams param) {
		return ApplicationSettings.get(this, param);
	}
}
