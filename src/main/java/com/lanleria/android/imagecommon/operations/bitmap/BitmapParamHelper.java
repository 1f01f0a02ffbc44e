/*
 * Static helpers around picture files: they decode a Uri into a mutable bitmap, shrink it to fit a
 * size, keep a copy in the app's folder on external storage, and write bitmaps as JPEG or PNG by
 * file extension. A failed read gives null and a failed write is only logged, so callers must
 * check what they get back.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads, scales and saves the pictures that the app edits.
 */
public class BitmapParamHelper {

	private static final String TAG = BitmapParamHelper.class.getSimpleName();
	private static final String APP_DATA_DIR = "/Android/data/";
	private static final String TEMP_DIR = "/temp";
	private static final String ORIGINAL_BITMAP_NAME = "/bitmapOrig";

	/** The picture at the Uri, mutable, or null where none can be read. */
	public static Bitmap getBitmap(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bitmap is mutable so the editors can draw straight into it.
			options.inMutable = true;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "cannot read " + uri + ": " + e);
			return null;
		}
	}

	/**
	 * The picture at the Uri fitted into width by height; with keepOriginal it is also kept at
	 * {@link #ConstructUriForOldBitmap}, where the historical brush reads it back.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri uri, int width, int height, boolean keepOriginal) {
		Bitmap bitmap = getBitmap(context, uri);
		if (bitmap == null) {
			return null;
		}
		// The scale is capped at 1, so pictures are only shrunk, never enlarged. For example, 4000
		// by 3000 into 1000 by 1000 gives 0.25 and a 1000 by 750 result, while 200 by 160 stays as
		// it is.
		float scale = Math.min(1f, calculateScale(bitmap, width, height));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (keepOriginal) {
			// The scaled picture, not the full one, is what gets kept. Its name has no extension,
			// so it is written as PNG.
			saveBitmap(context, scaled, new File(getTempDir(context), ORIGINAL_BITMAP_NAME));
		}
		return scaled;
	}

	/** The scale that fits the bitmap into width by height. */
	public static float calculateScale(Bitmap bitmap, float width, float height) {
		// The division is in float, and the smaller ratio makes both sides fit. For example, 200
		// by 160 into 400 by 400 gives min(2, 2.5) = 2.
		return Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
	}

	/** The path under the SD card of the kept original picture. */
	public static String ConstructUriForOldBitmap(Context context) {
		// The path is relative to the external storage root, not absolute. It names the same file
		// that loadScaledBitmap writes under getTempDir.
		return tempDirPath(context) + ORIGINAL_BITMAP_NAME;
	}

	/** The app's own temp folder on the SD card, made where missing. */
	public static File getTempDir(Context context) {
		String path = tempDirPath(context);
		createDirIfNotExists(path);
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** The path under the SD card of the app's own temp folder. */
	private static String tempDirPath(Context context) {
		return APP_DATA_DIR + context.getPackageName() + TEMP_DIR;
	}

	/** Makes the folder at the path under the SD card. */
	public static boolean createDirIfNotExists(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		// Returns true when the folder exists afterwards and false when it could not be made.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Writes the picture to the file, as JPEG where its name says so, else as PNG. */
	public static void saveBitmap(Context context, Bitmap bitmap, File file) {
		String name = file.getName().toLowerCase();
		boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 95 matters only for JPEG, since PNG is lossless and ignores it. Opening the
			// stream replaces any existing file.
			bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
		} catch (IOException e) {
			// Errors are logged, not thrown, so a caller cannot tell a failed write from a good
			// one.
			Log.e(TAG, "cannot write " + file + ": " + e);
		}
	}

	public static Uri saveBitmapToSdCard(Context context, Bitmap bitmap, File file) {
		saveBitmap(context, bitmap, file);
		return Uri.fromFile(file);
	}

	/** Writes the picture with the sign drawable laid in its bottom right corner, scale wide. */
	public static Uri saveBitmapWithSign(Context context, Bitmap bitmap, File file, float scale, int signResource) {
		Bitmap signed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap sign = BitmapFactory.decodeResource(context.getResources(), signResource);
		int width = Math.round(signed.getWidth() * scale);
		// The sign keeps its aspect ratio. For example, an 800 pixel wide picture with scale 0.25
		// gives a sign 200 wide, and a 100 by 50 sign image becomes 200 by 100.
		int height = width * sign.getHeight() / sign.getWidth();
		new Canvas(signed).drawBitmap(sign, null, new Rect(signed.getWidth() - width,
				signed.getHeight() - height, signed.getWidth(), signed.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		return saveBitmapToSdCard(context, signed, file);
	}

	/** Hands the picture to the cut tool: the intent carries the Uri of the file that holds it. */
	public static void putBitmap(Context context, Intent intent, Bitmap bitmap, Uri uri) {
		// Only the Uri travels in the intent, and the receiving screen reads the picture from that
		// file.
		intent.setData(uri);
	}
}
