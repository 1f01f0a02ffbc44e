/*
 * Immutable pair of an id and an image; each constructor sets one image field and leaves the other
 * at 0 or null, which GalleryAdapter checks to choose the source.
 */
package com.lanleria.android.imagecommon.adapter.stuff;

import android.graphics.drawable.Drawable;

/**
 * An item of a strip: its id and its image, a drawable resource or a drawable.
 */
public class GalleryItem {

	public final int id;
	public final int drawable;
	public final Drawable image;

	public GalleryItem(int id, int drawable) {
		this.id = id;
		this.drawable = drawable;
		this.image = null;
	}

	public GalleryItem(int id, Drawable image) {
		this.id = id;
		this.drawable = 0;
		this.image = image;
	}
}
