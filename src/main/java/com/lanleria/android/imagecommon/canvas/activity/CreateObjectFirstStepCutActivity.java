/*
 * Records the finger's path, draws it in yellow over the picture, and on OK copies the pixels
 * inside it into a new bitmap cropped to the path's bounds. The object is stored with the user
 * objects, and the objects screen then opens on the same picture with its user-object flag set. An
 * outline that lies wholly off the picture saves nothing.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanleria.android.imagecommon.editor.EditorActivity;

import ellalor.lanleria.R;

/**
 * User object: the finger draws an outline; OK cuts what lies inside into an object with a
 * transparent outside, keeps it with the user's objects and opens the objects tool showing them.
 */
public class CreateObjectFirstStepCutActivity extends EditorActivity {

	private final Path outline = new Path();
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	protected int getLayoutId() {
		return R.layout.historicalbrushlayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		line.setStyle(Paint.Style.STROKE);
		line.setColor(Color.YELLOW);
		line.setStrokeWidth(Math.max(picture.getWidth(), picture.getHeight()) / 200f);
	}

	@Override
	public void onPictureTouch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			outline.reset();
			outline.moveTo(x, y);
		} else {
			outline.lineTo(x, y);
		}
	}

	@Override
	public void drawOver(Canvas canvas) {
		canvas.drawPath(outline, line);
	}

	@Override
	protected void onOk() {
		RectF bounds = new RectF();
		outline.computeBounds(bounds, true);
		Rect area = new Rect();
		bounds.roundOut(area);
		// intersect clips the bounds to the picture and returns false when they do not overlap,
		// which includes an empty outline.
		if (area.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
			Bitmap object = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(object);
			// The shift lets the picture be drawn at its own coordinates while only the cut area
			// lands in the bitmap.
			canvas.translate(-area.left, -area.top);
			// Closing joins the last point to the first, so the clip is a filled shape.
			outline.close();
			canvas.clipPath(outline);
			canvas.drawBitmap(picture, 0, 0, null);
			keepUserItem(USER_OBJECTS, object);
			startActivity(new Intent(this, AddCanvasWithMovementObjectActivity.class).setData(imageUri)
					.putExtra("openUserObject", true));
		}
		finish();
	}
}
