/*
 * Reports the display's width and height in pixels from the resources' display metrics, which
 * follow the current orientation.
 */
package com.lanleria.android.imagecommon.operations.bitmap;

import android.content.Context;

/**
 * The size of the display, in pixels.
 */
public class MemoryHelper {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
