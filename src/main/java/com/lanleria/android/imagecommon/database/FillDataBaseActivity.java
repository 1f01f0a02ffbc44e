/*
 * Rebuilds the catalogue table from the bundled raw lists in one transaction, then finishes
 * without showing anything. Every old row is deleted first, so a refill never duplicates items,
 * and each list resource becomes a category named after its resource entry name. The filled
 * version is stored after the transaction ends, and that line is reached only when no exception
 * escaped the fill.
 */
package com.lanleria.android.imagecommon.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import ellalor.lanleria.R;

/**
 * Fills the catalogue from the raw lists, a row of todo per line "name,image,priority", whose
 * category is the list's name, then records the database version and finishes.
 */
public class FillDataBaseActivity extends Activity {

	private static final int[] LISTS = {
			R.raw.frames, R.raw.masks, R.raw.objects, R.raw.textures, R.raw.artbrushes, R.raw.art_objects};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AbstractDatabaseHelper helper = AbstractDatabaseHelper.create(this);
		String version = String.valueOf(helper.getDatabaseVersion());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(AbstractDatabaseHelper.TABLE, null, null);
			for (int list : LISTS) {
				String category = getResources().getResourceEntryName(list);
				try (BufferedReader reader = new BufferedReader(
						new InputStreamReader(getResources().openRawResource(list), "UTF-8"))) {
					for (String line; (line = reader.readLine()) != null; ) {
						// split drops trailing empty fields, so "a,b," yields two fields and is
						// skipped like a blank or short line. Fields beyond the third are ignored.
						String[] item = line.split(",");
						if (item.length < 3) {
							continue;
						}
						ContentValues row = new ContentValues();
						row.put("downloadStatus", "downloaded");
						row.put("name", item[0]);
						row.put("URL", "");
						row.put("parentId", category);
						// The second field serves as both the preview and the image name, and
						// getItemImages later reads imgId back to find the drawable.
						row.put("prevId", item[1]);
						row.put("imgId", item[1]);
						row.put("isFree", "true");
						row.put("fromDatabaseVersion", version);
						row.put("priority", item[2]);
						row.put("isUpdated", "false");
						db.insert(AbstractDatabaseHelper.TABLE, null, row);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			db.endTransaction();
			helper.close();
		}
		AbstractDatabaseHelper.setFilledVersion(this, helper.getDatabaseVersion());
		finish();
	}
}
