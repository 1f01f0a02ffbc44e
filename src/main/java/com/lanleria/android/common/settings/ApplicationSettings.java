/*
 * Finds the app's own settings class by reflection. get reads the class name from the manifest
 * meta-data, builds a new instance through its no-argument constructor and returns the one value
 * asked for. Every call repeats these steps, so a subclass needs an accessible no-argument
 * constructor.
 */
package com.lanleria.android.common.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * The settings of an app. The app registers its subclass by name in the manifest's
 * application meta-data "applicationSettings"; library code reads each setting through {@link #get}.
 */
public abstract class ApplicationSettings {

	public static final String META_DATA_NAME = "applicationSettings";

	public abstract Map<ApplicationParams, Object> getSettings();

	/**
	 * The value that the app's registered settings give the name.
	 */
	public static Object get(Context context, ApplicationParams param) {
		try {
			String className = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString(META_DATA_NAME);
			ApplicationSettings settings = (ApplicationSettings) Class.forName(className)
					.getDeclaredConstructor().newInstance();
			return settings.getSettings().get(param);
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			// A missing class, a failing or inaccessible constructor or an unknown package all end
			// here as one unchecked error.
			throw new IllegalStateException("no application settings registered", e);
		}
	}
}
