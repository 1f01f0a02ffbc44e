/*
 * The extra is a Uri string whose path is read with decodeFile, so it must name a local file; the
 * decoded picture is stretched to the current size, which keeps the two aligned.
 */
package com.lanleria.android.imagecommon.brush.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import ellalor.lanleria.R;

/**
 * Historical brush: strokes paint back the original picture, read from the file of the extra
 * "origBitmapUri".
 */
public class HistoricalBrushActivity extends BrushActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.historicalbrushlayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String original = Uri.parse(getIntent().getStringExtra("origBitmapUri")).getPath();
		paintWith(BitmapFactory.decodeFile(original), false);
	}
}
