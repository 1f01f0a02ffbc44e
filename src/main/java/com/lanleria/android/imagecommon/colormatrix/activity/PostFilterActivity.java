/*
 * Rebuilds the whole output on every bar move or filter tap. It takes the chosen filter's matrix,
 * appends a brightness shift and draws the picture through the combined matrix into a new bitmap.
 * Strip positions select the cases of colorMatrix, so THUMBNAILS and the switch cases keep the
 * same order.
 */
package com.lanleria.android.imagecommon.colormatrix.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.SeekBar;

import com.lanleria.android.imagecommon.editor.EditorActivity;

import java.util.ArrayList;
import java.util.List;

import ellalor.lanleria.R;

/**
 * Photo effects: the chosen colour filter and the brightness bar applied to the picture through a
 * ColorMatrix.
 */
public class PostFilterActivity extends EditorActivity {

	private static final int[] THUMBNAILS = {
			R.drawable.m_0_original, R.drawable.m_1_sepia, R.drawable.m_2_bw, R.drawable.m_3_enstrophe,
			R.drawable.m_4_saturation, R.drawable.m_5_bright, R.drawable.m_6_bright_w,
			R.drawable.m_7_red_channel, R.drawable.m_8_green_channel, R.drawable.m_9_blue_channel};
	/**
	 * The bar position that leaves brightness unchanged; a progress of 130 adds 30 to each colour
	 * channel, and 70 takes 30 away.
	 */
	private static final int NO_BRIGHTNESS_CHANGE = 100;

	private SeekBar brightBar;
	private int filter;

	@Override
	protected int getLayoutId() {
		return R.layout.postfiltermain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		brightBar = findViewById(R.id.sb_brightbar);
		brightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				applyFilter();
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		List<Drawable> thumbnails = new ArrayList<>();
		for (int thumbnail : THUMBNAILS) {
			thumbnails.add(getResources().getDrawable(thumbnail, null));
		}
		showStrip(R.id.mygallery, thumbnails, position -> {
			filter = position;
			applyFilter();
		});
	}

	private void applyFilter() {
		ColorMatrix matrix = colorMatrix(filter);
		float bright = brightBar.getProgress() - NO_BRIGHTNESS_CHANGE;
		// postConcat applies the brightness after the filter, so the shift is not scaled by the
		// filter's factors.
		matrix.postConcat(new ColorMatrix(new float[] {
				1, 0, 0, 0, bright, 0, 1, 0, 0, bright, 0, 0, 1, 0, bright, 0, 0, 0, 1, 0}));
		Bitmap filtered = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(filtered).drawBitmap(picture, 0, 0, paint);
		showResult(filtered);
	}

	/** Original, sepia, black and white, contrast, saturation, bright, bright to white, red, green, blue channel. */
	static ColorMatrix colorMatrix(int filter) {
		ColorMatrix matrix = new ColorMatrix();
		switch (filter) {
		case 1:
			matrix.set(new float[] {
					.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0});
			break;
		case 2:
			matrix.setSaturation(0);
			break;
		case 3:
			// Contrast: each channel is multiplied by 1.5 and lowered by 64, so 100 becomes 86 and
			// 200 becomes 236.
			matrix.set(new float[] {1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0});
			break;
		case 4:
			matrix.setSaturation(2);
			break;
		case 5:
			matrix.set(new float[] {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0});
			break;
		case 6:
			// Halves each channel and adds 128, so black becomes 128 and white 255.5, which is
			// clamped to 255.
			matrix.set(new float[] {.5f, 0, 0, 0, 128, 0, .5f, 0, 0, 128, 0, 0, .5f, 0, 128, 0, 0, 0, 1, 0});
			break;
		case 7:
		case 8:
		case 9:
			float[] channel = new float[20];
			int kept = filter - 7;
			// A ColorMatrix row has five entries, so index kept * 6 lands on the diagonal: 0 keeps
			// red, 6 green and 12 blue. Index 18 keeps alpha, and every other channel becomes 0.
			channel[kept * 6] = 1;
			channel[18] = 1;
			matrix.set(channel);
			break;
		default:
			// Position 0 and any unknown position keep the identity matrix, which leaves the
			// picture as it is.
			break;
		}
		return matrix;
	}
}
