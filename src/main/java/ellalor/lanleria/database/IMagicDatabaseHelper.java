package ellalor.lanleria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanleria.android.imagecommon.database.AbstractDatabaseHelper;

public class IMagicDatabaseHelper extends AbstractDatabaseHelper {

	private static final String DATABASE_NAME = "applicationdata50";

	/**
	 * getDatabaseVersion also returns this value; raising it makes SQLite call onUpgrade, which
	 * discards every stored row.
	 */
	private static final int DATABASE_VERSION = 179;

	private static final String DATABASE_CREATE = "create table todo ("
			+ "_id integer primary key autoincrement, " + "downloadStatus text,"
			+ "name text, " + "URL text,"
			+ "parentId text," + "prevId text," + "imgId text,"
			+ "isFree text," + "fromDatabaseVersion text,"
			+ "priority text," + "isUpdated text" + ");";

	public IMagicDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(IMagicDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when no table exists; onCreate then recreates it.
		db.execSQL("DROP TABLE IF EXISTS todo");
		onCreate(db);
	}

	@Override
	public int getDatabaseVersion() {
		return DATABASE_VERSION;
	}
}
