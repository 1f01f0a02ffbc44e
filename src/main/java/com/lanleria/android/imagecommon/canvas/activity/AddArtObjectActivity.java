/*
 * Supplies only the catalogue category; placing, moving and drawing come from MovementActivity,
 * with the first item selected.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.os.Bundle;

/**
 * Art objects: the catalogue's art objects, laid and moved like objects.
 */
public class AddArtObjectActivity extends MovementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showItems(catalogue("art_objects"), 0);
	}
}
