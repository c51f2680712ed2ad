/*
 * Creates and queries the notification table in its own SQLite file. execData and selectList each
 * open the database, run one statement and close it again, so callers hold no connection between
 * calls. Query results come back as plain maps from column name to text.
 */
package com.valreren.psp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pushed notifications, one row each in tb_notification (written by CommonReceiver, listed by
 * the flight and system message screens). pc "001" is a flight message, "002" a system message; time
 * reads "HH:mm  yyyy-MM-dd". Kept in its own database file, apart from DBHelper's "PSP".
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	public static String DBNAME = "notification.db";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade, which as written leaves the existing
	 * table unchanged.
	 */
	public static int VERSION = 1;

	public MySQLiteOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tb_notification(_id integer primary key autoincrement, pc text, fn text, "
				+ "dt text, dp text, ar text, msg text, time text, url text, uuid text, title text, alert text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs one statement that returns no rows (insert, update, delete) with its ? values.
	 */
	public void execData(String sql, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// execSQL with bind arguments refuses null, so a null args is passed as an empty
			// array.
			db.execSQL(sql, args == null ? new Object[0] : args);
		} finally {
			db.close();
		}
	}

	/**
	 * Runs a query with its ? values. Each row becomes a map from column name to its text; no rows
	 * give an empty list.
	 */
	public List<Map<String, Object>> selectList(String sql, String[] args) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			String[] columns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < columns.length; i++) {
					// Every column is read with getString, so _id also comes back as text, for
					// example "7" rather than 7.
					row.put(columns[i], cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			// The cursor is closed before the database it reads from, even if building a row
			// throws.
			cursor.close();
			db.close();
		}
		return list;
	}
}
