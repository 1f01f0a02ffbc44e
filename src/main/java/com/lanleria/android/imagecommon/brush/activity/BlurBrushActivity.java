/*
 * Blurs by shrinking: a factor of 8 turns an 800 by 600 picture into 100 by 75, which the
 * non-tiled shader stretches back with filtering. Math.max keeps each side of a tiny picture at
 * least 1 pixel.
 */
package com.lanleria.android.imagecommon.brush.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import ellalor.lanleria.R;

/**
 * Blur brush: strokes paint a blurred copy of the picture.
 */
public class BlurBrushActivity extends BrushActivity {

	private static final int BLUR_FACTOR = 8;

	@Override
	protected int getLayoutId() {
		return R.layout.historicalbrushlayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / BLUR_FACTOR),
				Math.max(1, picture.getHeight() / BLUR_FACTOR), true);
		paintWith(small, false);
		paint.setFilterBitmap(true);
	}
}
