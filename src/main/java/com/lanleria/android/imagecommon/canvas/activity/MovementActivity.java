/*
 * Keeps one item bitmap and its centre. placeItem sets the item, a touch moves its centre,
 * drawOver previews it over the view, and onOk draws it into a copy of the picture before the
 * shared OK handling. The centre survives a change of item, so a new choice appears where the old
 * one stood.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;

import com.lanleria.android.imagecommon.editor.EditorActivity;

import java.util.List;

import ellalor.lanleria.R;

/**
 * An item laid on the picture: a tap in the strip puts it in the middle, a drag moves it, OK draws
 * it where it stands.
 */
public abstract class MovementActivity extends EditorActivity {

	private Bitmap item;
	/**
	 * -1 marks that no position is set yet; placeItem replaces it with the picture's centre on
	 * first use.
	 */
	private float itemX = -1;
	private float itemY;

	/** Fills the strip with the items, showing the one at selection. */
	protected void showItems(final List<Drawable> items, int selection) {
		Gallery strip = showStrip(R.id.mygallery, items, position -> {
			Drawable chosen = items.get(position);
			int width = picture.getWidth() / 4;
			// The width is a quarter of the picture's and the height keeps the drawable's aspect:
			// a 100 by 50 drawable on an 800-pixel picture becomes 200 by 100. Math.max guards
			// against a zero intrinsic width.
			int height = Math.max(1, width * chosen.getIntrinsicHeight() / Math.max(1, chosen.getIntrinsicWidth()));
			placeItem(toBitmap(chosen, width, height));
		});
		strip.setSelection(Math.max(0, Math.min(selection, items.size() - 1)));
	}

	/** Lays the item on the picture where the last one stood, or in the middle; null takes it off. */
	protected void placeItem(Bitmap newItem) {
		item = newItem;
		if (itemX < 0) {
			itemX = picture.getWidth() / 2f;
			itemY = picture.getHeight() / 2f;
		}
		pictureView.invalidate();
	}

	@Override
	public void onPictureTouch(int action, float x, float y) {
		if (item != null) {
			itemX = x;
			itemY = y;
		}
	}

	@Override
	public void drawOver(Canvas canvas) {
		if (item != null) {
			drawItem(canvas);
		}
	}

	@Override
	protected void onOk() {
		if (item != null) {
			result = copyOfPicture();
			drawItem(new Canvas(result));
		}
		super.onOk();
	}

	private void drawItem(Canvas canvas) {
		canvas.drawBitmap(item, itemX - item.getWidth() / 2f, itemY - item.getHeight() / 2f, null);
	}
}
