/*
 * Backs a Gallery strip with a fixed array of items. Each cell is an ImageView, reused when the
 * strip hands one back, sized as a square and filled from the item's drawable or from its
 * resource.
 */
package com.lanleria.android.imagecommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanleria.android.imagecommon.adapter.stuff.GalleryItem;

/**
 * Shows the image of each item of a strip; an item's id is its {@link GalleryItem#id}.
 */
public class GalleryAdapter extends BaseAdapter {

	private static final int ITEM_SIZE_DP = 60;
	private final Context context;
	private final GalleryItem[] items;

	public GalleryAdapter(Context context, GalleryItem[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return items[position].id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Converts density-independent pixels to pixels: at density 2.0, 60 dp gives a square of
		// 120 pixels.
		int size = (int) (ITEM_SIZE_DP * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		GalleryItem item = items[position];
		// A drawable object takes precedence; the resource id is used only for items built with
		// the int constructor, whose image is null.
		if (item.image != null) {
			view.setImageDrawable(item.image);
		} else {
			view.setImageResource(item.drawable);
		}
		return view;
	}
}
