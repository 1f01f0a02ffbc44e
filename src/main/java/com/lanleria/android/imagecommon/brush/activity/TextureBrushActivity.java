/*
 * Loads the textures once, shows them in the strip and applies the first at start. Each choice
 * renders the drawable at its own size and tiles it, so the pattern keeps its scale whatever the
 * picture's size.
 */
package com.lanleria.android.imagecommon.brush.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;

import ellalor.lanleria.R;

/**
 * Texture brush: strokes paint with the chosen texture of the catalogue, tiled.
 */
public class TextureBrushActivity extends BrushActivity {

	private List<Drawable> textures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textures = catalogue("textures");
		showStrip(R.id.mygallery, textures, this::useTexture);
		useTexture(0);
	}

	private void useTexture(int position) {
		Drawable texture = textures.get(position);
		paintWith(toBitmap(texture, texture.getIntrinsicWidth(), texture.getIntrinsicHeight()), true);
	}
}
