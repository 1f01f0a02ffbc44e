/*
 * Answers whether the pro features are unlocked by asking the purchase check on every call.
 * Nothing is cached here, so a purchase counts as soon as it is recorded.
 */
package com.lanleria.android.imagecommon.operations.service;

import android.content.Context;

import com.lanleria.android.common.getjar.GetJarActivity;

/**
 * Tells the pro version from the free one: pro only once the pro product has been bought.
 */
public class VersionAnalyzer {

	private final Context context;

	public VersionAnalyzer(Context context) {
		this.context = context;
	}

	public boolean isProVersion() {
		return GetJarActivity.isPurchased(context);
	}
}
