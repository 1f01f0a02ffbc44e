/*
 * Reads the catalogue of drawable images that the editors offer, kept one row per item in a single
 * table, and remembers in private preferences which database version the table was last filled
 * for. create picks the concrete subclass at run time from an application setting, so callers
 * never name it, and subclasses give the version through getDatabaseVersion. FillDataBaseActivity
 * writes the rows and then calls setFilledVersion, while getItemImages reads them back per
 * category.
 */
package com.lanleria.android.imagecommon.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanleria.android.common.settings.ApplicationParams;
import com.lanleria.android.common.settings.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's database: the table todo, a row an item, whose parentId is its category.
 */
public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {

	public static final String TABLE = "todo";
	private static final String PREFERENCES = "catalogue";
	private static final String FILLED_VERSION = "filledVersion";

	public AbstractDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public abstract int getDatabaseVersion();

	/** The helper of the class that the DATABASE_HELPER_CLASS setting names. */
	public static AbstractDatabaseHelper create(Context context) {
		String className = (String) ApplicationSettings.get(context, ApplicationParams.DATABASE_HELPER_CLASS);
		try {
			// The class must have a public constructor taking only a Context. A missing class or
			// constructor, or a constructor that throws, surfaces as IllegalStateException with
			// the cause kept.
			return (AbstractDatabaseHelper) Class.forName(className).getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot make " + className, e);
		}
	}

	/** The image names of a category's items, in priority order. */
	public List<String> getItemImages(String category) {
		List<String> images = new ArrayList<>();
		// Casting priority to integer sorts numerically, so "10" comes after "9" rather than
		// before "2" as text order would put it.
		try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"imgId"}, "parentId = ?",
				new String[] {category}, null, null, "cast(priority as integer)")) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
		}
		return images;
	}

	/** The database version that the catalogue was last filled for, or 0 before the first fill. */
	public static int getFilledVersion(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(FILLED_VERSION, 0);
	}

	static void setFilledVersion(Context context, int version) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(FILLED_VERSION, version).apply();
	}
}
