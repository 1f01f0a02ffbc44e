/*
 * Collects two choices, a catalogue brush and a colour. On OK it turns them into a 64 by 64 bitmap
 * stored among the user's art brushes, then opens the art brush screen on the same picture with
 * its user-brush flag set. When no brush was chosen, OK only closes the screen.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lanleria.android.imagecommon.editor.EditorActivity;

import java.util.List;

import ellalor.lanleria.R;

/**
 * Designer brush: OK makes a user art brush of the chosen art brush in the chosen colour, keeps it
 * with the user's art brushes and opens the art brush on the same picture, showing the user's ones.
 */
public class AddCanvasArtBrushConstructorActivity extends EditorActivity {

	private static final int BRUSH_SIZE = 64;
	private List<Drawable> brushes;
	/**
	 * -1 means no brush is picked yet; a tap in the strip sets it.
	 */
	private int brush = -1;
	private int colour;

	@Override
	protected int getLayoutId() {
		return R.layout.artbrush_construct_brush_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int[] colours = colours();
		colour = colours[0];
		brushes = catalogue("artbrushes");
		showStrip(R.id.mygallery, brushes, position -> brush = position);
		showColourStrip(R.id.gridView_Color, position -> colour = colours[position]);
	}

	@Override
	protected void onOk() {
		if (brush >= 0) {
			// mutate keeps the colour filter off other users of the same drawable; SRC_IN keeps
			// the brush's alpha and replaces its colours, so the shape survives in one colour.
			Drawable chosen = brushes.get(brush).mutate();
			chosen.setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN));
			Bitmap userBrush = toBitmap(chosen, BRUSH_SIZE, BRUSH_SIZE);
			keepUserItem(USER_ART_BRUSHES, userBrush);
			startActivity(new Intent(this, AddCanvasArtBrushActivity.class).setData(imageUri)
					.putExtra("openUserArtBrush", true));
		}
		finish();
	}
}
