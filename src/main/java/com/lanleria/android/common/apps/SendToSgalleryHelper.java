/*
 * Reuses the send intent and the install-or-store logic of RunImageApplicationHelper, adding the
 * caller's key under the extra "key"; getKEY_IMAGIC returns one such key value.
 */
package com.lanleria.android.common.apps;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends the picture to the maker's gallery app, or opens its store page where it is missing.
 */
public class SendToSgalleryHelper {

	/** No real package is known, so this is a plain setting. */
	public static String galleryPackage = "com.lanleria.sgallery";
	public static final String KEY_EXTRA = "key";
	private static final String KEY_IMAGIC = "imagic";

	public static String getKEY_IMAGIC() {
		return KEY_IMAGIC;
	}

	public static void runOrDownloadsgallery(Activity activity, Uri uri, String key) {
		RunImageApplicationHelper.runOrOpenMarket(activity, galleryPackage,
				RunImageApplicationHelper.sendIntent(uri).putExtra(KEY_EXTRA, key));
	}
}
