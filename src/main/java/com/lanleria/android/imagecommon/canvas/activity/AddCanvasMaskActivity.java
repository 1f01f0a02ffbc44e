/*
 * Same stretch-over-the-picture behaviour as frames; only the catalogue category differs.
 */
package com.lanleria.android.imagecommon.canvas.activity;

/**
 * Visual effects: the chosen mask of the catalogue laid over the whole picture.
 */
public class AddCanvasMaskActivity extends AddCanvasFrameActivity {

	@Override
	protected String getCategory() {
		return "masks";
	}
}
