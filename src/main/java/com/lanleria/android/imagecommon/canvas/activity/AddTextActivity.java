/*
 * Renders the caption into its own bitmap on every text or colour change and hands it to
 * placeItem, which keeps the caption's last position. A blank caption takes the item off the
 * picture.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ellalor.lanleria.R;

/**
 * Captions: the text of the field, in the chosen colour, laid on the picture and moved by a drag.
 */
public class AddTextActivity extends MovementActivity {

	private EditText text;
	private int colour;

	@Override
	protected int getLayoutId() {
		return R.layout.textmovementlayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int[] colours = colours();
		colour = colours[0];
		text = findViewById(R.id.topLayoutEditText);
		text.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				drawCaption();
			}
		});
		showColourStrip(R.id.mygallery, position -> {
			colour = colours[position];
			drawCaption();
		});
	}

	private void drawCaption() {
		String caption = text.getText().toString();
		if (caption.trim().isEmpty()) {
			placeItem(null);
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(colour);
		// The text is an eighth of the picture's height tall: a picture 1200 pixels high gets
		// 150-pixel text.
		paint.setTextSize(picture.getHeight() / 8f);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The bitmap is as wide as the measured text and as tall as descent minus ascent, since
		// ascent is negative. Drawing at y = -ascent puts the baseline where the tallest glyph
		// just touches the top.
		Bitmap item = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(caption))),
				Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent)), Bitmap.Config.ARGB_8888);
		new Canvas(item).drawText(caption, 0, -metrics.ascent, paint);
		placeItem(item);
	}
}
