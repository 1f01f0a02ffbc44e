/*
 * Starts a half-second slide that brings a panel from outside its own position into place.
 */
package com.lanleria.android.imagecommon.graphics.panel;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the edit screen's panels in: the top one from the top, the strip from the bottom.
 */
public class AnimationHelper {

	private static final long DURATION = 500;

	public static void setLayoutAnim_slideDownFromTop(View panel, Context context) {
		slideIn(panel, -1f);
	}

	public static void setLayoutAnim_slideDownFromBotton(View panel, Context context) {
		slideIn(panel, 1f);
	}

	private static void slideIn(View panel, float fromHeights) {
		// Offsets are relative to the panel itself: a fromY of -1 starts one panel height above, 1
		// starts one height below, and both end at 0, where the layout placed the panel.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromHeights, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(DURATION);
		panel.startAnimation(animation);
	}
}
