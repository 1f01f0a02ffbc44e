/*
 * Takes a picture from three sources and sends all of them through openPicture. On a fresh start
 * it first runs the database-filling screen when the stored filled version is below the helper's
 * version. It opens the handed-on picture only after that screen returns, or at once when no fill
 * is needed. Gallery and camera results arrive in onActivityResult, told apart by the request
 * codes below.
 */
package com.lanleria.android.imagecommon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;
import com.lanleria.android.imagecommon.operations.bitmap.BitmapParamHelper;

import java.io.File;

import ellalor.lanleria.R;

/**
 * The start screen: a picture from the gallery or the camera, or the one handed on as data, is
 * copied into a working file in the app's temp folder, which the edit screen then opens.
 */
public abstract class StartActivity extends Activity {

	/**
	 * Request codes that tell onActivityResult which screen returned; they must stay distinct.
	 */
	private static final int PICK_REQUEST = 1;
	private static final int CAMERA_REQUEST = 2;
	private static final int FILL_REQUEST = 3;
	private static final String WORKING_FILE = "picture.png";
	private static final String CAMERA_FILE = "camera.jpg";

	protected abstract Intent getFillDataBaseActivityIntent();

	protected abstract Intent getFinalActivityIntent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startcontrol);
		findViewById(R.id.buttonGallery).setOnClickListener(v -> startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_REQUEST));
		// The camera writes the full picture into cameraFile, so its result is read back from that
		// file, not from the returned intent.
		findViewById(R.id.buttonCamera).setOnClickListener(v -> startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile())),
				CAMERA_REQUEST));
		// After a recreation the fill check and the handed-on picture were already handled, so
		// they are not repeated.
		if (savedInstanceState != null) {
			return;
		}
		if (AbstractDatabaseHelper.getFilledVersion(this) < AbstractDatabaseHelper.create(this).getDatabaseVersion()) {
			startActivityForResult(getFillDataBaseActivityIntent(), FILL_REQUEST);
		} else {
			openHandedOnPicture();
		}
	}

	private void openHandedOnPicture() {
		if (getIntent().getData() != null) {
			openPicture(getIntent().getData());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the result code, so the handed-on picture opens whether the fill screen
		// ended with OK or was cancelled.
		if (requestCode == FILL_REQUEST) {
			openHandedOnPicture();
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == CAMERA_REQUEST) {
			openPicture(Uri.fromFile(cameraFile()));
		} else if (requestCode == PICK_REQUEST && data != null && data.getData() != null) {
			openPicture(data.getData());
		}
	}

	private File cameraFile() {
		return new File(BitmapParamHelper.getTempDir(this), CAMERA_FILE);
	}

	/** Copies the picture into the working file and opens the edit screen on that file. */
	private void openPicture(Uri uri) {
		Bitmap picture = BitmapParamHelper.getBitmap(this, uri);
		if (picture == null) {
			Toast.makeText(this, "This picture cannot be opened", Toast.LENGTH_SHORT).show();
			return;
		}
		File working = new File(BitmapParamHelper.getTempDir(this), WORKING_FILE);
		// Every pick overwrites the same working file, so the edit screen always opens the latest
		// picture.
		BitmapParamHelper.saveBitmap(this, picture, working);
		startActivity(getFinalActivityIntent().setData(Uri.fromFile(working)));
	}
}
