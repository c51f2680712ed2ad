/*
 * Opens the PSP SQLite database and, when the database is first created, builds the Collection and
 * Passenger tables.
 */
package com.valreren.psp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static String DBNAME = "PSP";
	public static int VERSION = 1;

	public static String TABLE_NAME_COLLECTION = "Collection";
	public static String TABLE_NAME_PASSENGER = "Passenger";
	
	public DBHelper(Context context, int version) {
		this(context, DBNAME, null, version);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the database file does not yet exist. Neither table has a primary key, so
	 * duplicate rows are allowed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建table
		String sql = "create table " + TABLE_NAME_COLLECTION + "(uuid varchar(32),fn varchar(20),date varchar(20))";
		db.execSQL(sql);
		String sql2 = "create table " + TABLE_NAME_PASSENGER + "(name varchar(20),tel varchar(20),id varchar(30), "
						+ "idType varchar(20), type varchar(20))";
		db.execSQL(sql2);
	}

	/**
	 * Empty, so raising the version number leaves the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
