/*
 * Draws the editor's current bitmap scaled to fit the view and centred, and converts each touch
 * back to picture pixels before passing it to the editor. fit rebuilds the forward matrix and its
 * inverse before every draw and every touch, because a result can change the bitmap's size.
 */
package com.lanleria.android.imagecommon.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an editor's picture fitted into the view and hands the finger's touches on to the editor
 * in the picture's own pixels.
 */
public class PictureView extends View {

	private final Matrix toView = new Matrix();
	private final Matrix toPicture = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private EditorActivity editor;

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setEditor(EditorActivity editor) {
		this.editor = editor;
	}

	private void fit() {
		Bitmap bitmap = editor.getShownBitmap();
		// Example: with a 400 by 400 view and a 200 by 160 bitmap, scale is min(2, 2.5) = 2, the
		// image takes 400 by 320 and is shifted down by 40, and a touch at (100, 140) maps back to
		// (50, 50).
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		toView.setScale(scale, scale);
		toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		toView.invert(toPicture);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		fit();
		canvas.save();
		canvas.concat(toView);
		canvas.drawBitmap(editor.getShownBitmap(), 0, 0, paint);
		// drawOver is called while the matrix is applied, so the editor draws in picture pixels.
		editor.drawOver(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fit();
		float[] point = {event.getX(), event.getY()};
		toPicture.mapPoints(point);
		editor.onPictureTouch(event.getActionMasked(), point[0], point[1]);
		invalidate();
		// Returning true keeps the view receiving the MOVE and UP events that follow a DOWN.
		return true;
	}
}
