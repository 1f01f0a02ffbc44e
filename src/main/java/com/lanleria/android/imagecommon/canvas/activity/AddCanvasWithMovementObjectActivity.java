/*
 * User objects are appended after the catalogue's, so the first of them sits at the catalogue's
 * size. openUserObject jumps there; otherwise the scroll extra, default 0, gives the position,
 * which showItems clamps into the list.
 */
package com.lanleria.android.imagecommon.canvas.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;

/**
 * Objects: the catalogue's objects and the user's own, which the cut tool makes. The extra
 * "openUserObject" shows the user's ones, "scroll" the strip's position to show.
 */
public class AddCanvasWithMovementObjectActivity extends MovementActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Drawable> objects = catalogue("objects");
		int firstUserObject = objects.size();
		objects.addAll(userItems(USER_OBJECTS));
		boolean openUserObject = getIntent().getBooleanExtra("openUserObject", false);
		showItems(objects, openUserObject ? firstUserObject : getIntent().getIntExtra("scroll", 0));
	}
}
