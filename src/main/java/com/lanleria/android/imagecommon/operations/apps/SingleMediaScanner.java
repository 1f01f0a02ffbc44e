/*
 * Asks the media scanner, at construction, to index one file. With a null type the scanner infers
 * the type from the file's extension, and the null callback means no notice comes when the scan is
 * done.
 */
package com.lanleria.android.imagecommon.operations.apps;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Has the system's media scanner scan one file, so that galleries show it.
 */
public class SingleMediaScanner {

	public SingleMediaScanner(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
	}
}
