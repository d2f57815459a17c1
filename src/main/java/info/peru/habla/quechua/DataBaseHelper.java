/*
 * Copies a database bundled in the app's assets to the app's database directory once, then opens
 * that copy read-only and runs raw SQL on it. createDataBase must run before openDataBase so the
 * file exists, and openDataBase must run before select, which uses the SQLiteDatabase that
 * openDataBase stores.
 */
package info.peru.habla.quechua;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database shipped in assets/: the first createDataBase copies it to the app's database
 * path, where openDataBase opens it read-only.
 */
public class DataBaseHelper {

	private final Context context;
	private final String name;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void createDataBase() throws IOException {
		File path = context.getDatabasePath(name);
		// An existing file is kept as it is, so a database copied earlier is never overwritten by
		// this method.
		if (path.exists())
			return;
		// The databases directory may not exist yet on a fresh install; mkdirs creates it so
		// FileOutputStream can open the file.
		path.getParentFile().mkdirs();
		copy(context.getAssets().open(name), new FileOutputStream(path));
	}

	/**
	 * Copies a database file's bytes and closes both streams.
	 */
	public static void copy(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		try {
			// read returns -1 only at end of stream, and each pass writes just the count bytes
			// read, so a last read of 300 bytes writes 300, not 1024.
			while ((count = input.read(buffer)) != -1)
				output.write(buffer, 0, count);
		} finally {
			// Runs even when read or write throws, so both streams are closed either way, the
			// output first.
			output.close();
			input.close();
		}
	}

	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public Cursor select(String sql) {
		// Needs openDataBase first, since myDataBase is null until then; the caller owns and
		// closes the returned cursor.
		return myDataBase.rawQuery(sql, null);
	}
}
