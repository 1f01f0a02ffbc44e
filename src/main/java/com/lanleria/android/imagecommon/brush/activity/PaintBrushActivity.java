/*
 * Starts with the first colour of the list; each tap in the colour strip sets the paint's colour
 * for the strokes that follow.
 */
package com.lanleria.android.imagecommon.brush.activity;

import android.os.Bundle;

import ellalor.lanleria.R;

/**
 * Paint brush: strokes paint in the chosen colour.
 */
public class PaintBrushActivity extends BrushActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int[] colours = colours();
		paint.setColor(colours[0]);
		showColourStrip(R.id.mygallery, position -> paint.setColor(colours[position]));
	}
}
