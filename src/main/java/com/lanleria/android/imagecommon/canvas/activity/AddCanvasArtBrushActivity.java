/*
 * Replaces the brush's line with a row of stamps. The chosen drawable is rendered as a square as
 * wide as the stroke, and each segment is split into steps half a stamp apart.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.lanleria.android.imagecommon.brush.activity.BrushActivity;

import java.util.List;

import ellalor.lanleria.R;

/**
 * Art brush: strokes stamp the chosen brush along their path. The strip holds the catalogue's art
 * brushes and the user's own; the extra "openUserArtBrush" shows the user's ones.
 */
public class AddCanvasArtBrushActivity extends BrushActivity {

	private List<Drawable> brushes;
	private Bitmap stamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		brushes = catalogue("artbrushes");
		int firstUserBrush = brushes.size();
		brushes.addAll(userItems(USER_ART_BRUSHES));
		// firstUserBrush is the index of the first user brush; min keeps it in range when the user
		// has none, falling back to the last catalogue brush.
		int shown = getIntent().getBooleanExtra("openUserArtBrush", false) ? Math.min(firstUserBrush, brushes.size() - 1) : 0;
		showStrip(R.id.mygallery, brushes, this::useBrush).setSelection(shown);
		useBrush(shown);
	}

	private void useBrush(int position) {
		int size = (int) paint.getStrokeWidth();
		stamp = toBitmap(brushes.get(position), size, size);
	}

	@Override
	protected void stroke(Canvas canvas, float fromX, float fromY, float toX, float toY) {
		float spacing = stamp.getWidth() / 2f;
		// For example, a 60-pixel stamp gives a spacing of 30, so a move of 100 pixels lays 3
		// stamps; a move shorter than the spacing still lays one, at its end.
		int steps = Math.max(1, (int) (Math.hypot(toX - fromX, toY - fromY) / spacing));
		for (int i = 1; i <= steps; i++) {
			float x = fromX + (toX - fromX) * i / steps;
			float y = fromY + (toY - fromY) * i / steps;
			canvas.drawBitmap(stamp, x - stamp.getWidth() / 2f, y - stamp.getHeight() / 2f, null);
		}
	}
}
