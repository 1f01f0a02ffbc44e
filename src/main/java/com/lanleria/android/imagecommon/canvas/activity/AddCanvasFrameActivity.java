/*
 * Each tap draws on a new bitmap from copyOfPicture rather than on the last result, so choosing
 * another frame does not pile on the one before. The chosen overlay is stretched to the bitmap's
 * full bounds. Subclasses change the catalogue by overriding getCategory.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lanleria.android.imagecommon.editor.EditorActivity;

import java.util.List;

import ellalor.lanleria.R;

/**
 * Frames: the chosen frame of the catalogue laid over the whole picture.
 */
public class AddCanvasFrameActivity extends EditorActivity {

	protected String getCategory() {
		return "frames";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<Drawable> overlays = catalogue(getCategory());
		showStrip(R.id.mygallery, overlays, position -> {
			Bitmap changed = copyOfPicture();
			Drawable overlay = overlays.get(position);
			overlay.setBounds(0, 0, changed.getWidth(), changed.getHeight());
			overlay.draw(new Canvas(changed));
			showResult(changed);
		});
	}
}
