/*
 * Turns touch points into line segments drawn onto result, which is a copy of the picture made on
 * the first touch. Subclasses change what a stroke lays down, either with a colour, with a shader
 * set through paintWith, or by overriding stroke. The stroke width is a twentieth of the picture's
 * longer side.
 */
package com.lanleria.android.imagecommon.brush.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanleria.android.imagecommon.editor.EditorActivity;

/**
 * The brushes' drawing surface: a finger's strokes become strokes on the picture's own pixels.
 */
public abstract class BrushActivity extends EditorActivity {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(Math.max(picture.getWidth(), picture.getHeight()) / 20f);
	}

	@Override
	public void onPictureTouch(int action, float x, float y) {
		// A new touch resets the last point, so the first segment is a dot and not a line from
		// where the previous stroke ended.
		if (action == MotionEvent.ACTION_DOWN) {
			lastX = x;
			lastY = y;
		}
		if (result == null) {
			result = copyOfPicture();
		}
		stroke(new Canvas(result), lastX, lastY, x, y);
		lastX = x;
		lastY = y;
	}

	protected void stroke(Canvas canvas, float fromX, float fromY, float toX, float toY) {
		canvas.drawLine(fromX, fromY, toX, toY, paint);
	}

	/** Strokes paint the bitmap, stretched over the picture or tiled. */
	protected void paintWith(Bitmap bitmap, boolean tiled) {
		Shader.TileMode mode = tiled ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		BitmapShader shader = new BitmapShader(bitmap, mode, mode);
		if (!tiled) {
			Matrix stretch = new Matrix();
			// The scale maps the bitmap onto the picture's size: a bitmap 100 pixels wide over a
			// picture 800 pixels wide gets an x scale of 8.
			stretch.setScale(picture.getWidth() / (float) bitmap.getWidth(), picture.getHeight() / (float) bitmap.getHeight());
			shader.setLocalMatrix(stretch);
		}
		paint.setShader(shader);
	}
}
