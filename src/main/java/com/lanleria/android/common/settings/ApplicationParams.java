/*
 * Each constant is a key into the map that getSettings returns; a name the app's map leaves out
 * reads back as null.
 */
package com.lanleria.android.common.settings;

/**
 * The names of the settings that an app gives its libraries through its {@link ApplicationSettings}.
 */
public enum ApplicationParams {
	GETJAR_mToken,
	GETJAR_price,
	GETJAR_productNameResourceId,
	GETJAR_productDescriptionResourceId,
	VERSION_ANALIZER_CLASS,
	DATABASE_HELPER_CLASS,
	FLURRY_API_KEY
}
