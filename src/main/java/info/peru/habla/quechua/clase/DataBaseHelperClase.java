/*
 * Maps a class number to a fixed database file path, reports whether that file exists, and opens
 * it read-only for raw queries.
 */
package info.peru.habla.quechua.clase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The database of class N is /sdcard/clasev2N.db, where the class download saves it.
 */
public class DataBaseHelperClase {

	private SQLiteDatabase myDataBase;

	public DataBaseHelperClase(Context context) {
	}

	static String getPath(String index) {
		// Class 2 gives /sdcard/clasev22.db; the number is appended as given, with no padding.
		return "/sdcard/clasev2" + index + ".db";
	}

	public boolean checkDataBase(String index) {
		return new File(getPath(index)).exists();
	}

	public void openDataBase(String index) throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(getPath(index), null, SQLiteDatabase.OPEN_READONLY);
	}

	public Cursor select(String sql) {
		// Needs openDataBase first; the caller closes the returned cursor.
		return myDataBase.rawQuery(sql, null);
	}
}
