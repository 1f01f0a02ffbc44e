/*
 * Adds a 50 dp banner reading Advertisement across the layout; nothing is fetched.
 */
package com.lanleria.android.common.ads.inmobi;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * STAND-IN for the InMobi ads service, which is not rebuilt here: it puts a plain banner that says
 * "Advertisement" where the ad would stand, and fetches nothing.
 */
public class InMobiAdsHelper {

	public static void showAds(Activity activity, RelativeLayout layout) {
		TextView banner = new TextView(activity);
		banner.setText("Advertisement");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(0xFFFFF59D);
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		layout.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
