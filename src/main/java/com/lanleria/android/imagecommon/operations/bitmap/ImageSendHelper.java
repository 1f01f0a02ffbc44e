/*
 * Builds intents that hand a picture Uri to other apps, to share, attach or mail it, or that open
 * the album page in a browser. It also reads the Uri back out of an incoming intent.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the picture to other apps through Android's intents.
 */
public class ImageSendHelper {

	/** The album's page; no real address is known, so this is a plain setting. */
	public static String albumPage = "https://album.example/imagic";

	/** The stream of a SEND intent, else the intent's data, else null. */
	public static Uri getFinalUriFromIntent(Context context, Intent intent) {
		// A share from another app carries the picture in EXTRA_STREAM, while other actions, such
		// as VIEW, carry it as the intent's data.
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.hasExtra(Intent.EXTRA_STREAM)) {
			return intent.getParcelableExtra(Intent.EXTRA_STREAM);
		}
		return intent.getData();
	}

	public static void sendWithChooser(Activity activity, Uri uri) {
		// The type is always image/jpeg, whatever the file holds. A null chooser title leaves the
		// system's default title.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public static void attachWithChooser(Activity activity, Uri uri) {
		Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, "image/jpeg");
		activity.startActivity(Intent.createChooser(attach, null));
	}

	public static void emailWithSingleAttachment(Activity activity, String to, String subject, Uri uri) {
		activity.startActivity(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_EMAIL, new String[] {to})
				.putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_STREAM, uri));
	}

	public static void openPageInFaceBook(Activity activity) {
		// albumPage is read at each call, so changing the static field changes where this opens.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(albumPage)));
	}
}
