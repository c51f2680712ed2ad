/*
 * Data access for the Collection and Passenger tables, built on DBHelper. Each method asks the
 * helper for the writable database, which SQLiteOpenHelper caches, and passes values as bound ?
 * parameters. After closeDataBase, the next call reopens the database.
 */
package com.valreren.psp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valreren.psp.bean.Passenger;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DBHelper helper;

	public DBManager(Context ctx) {
		this(ctx, DBHelper.VERSION);
	}

	public DBManager(Context ctx, int version) {
		helper = new DBHelper(ctx, version);
	}

	public void closeDataBase() {
		helper.getWritableDatabase().close();
	}
	
	/**
	 * There is no duplicate check, so inserting the same uuid twice adds two rows.
	 */
	public void insertCollection(String uuid, String fn, String date) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "insert into Collection(uuid,fn,date) values(?,?,?)";
			db.execSQL(sql, new Object[] { uuid, fn, date });
		}
	}
	
	public void insertPassenger(Passenger passenger) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "insert into Passenger(name, tel, id, idType, type) values(?,?,?,?,?)";
			db.execSQL(sql, new Object[] { passenger.getName(), passenger.getTel(), 
					passenger.getId(), passenger.getIdType(), passenger.getType() });
		}
	}
	
	// 表为空时返回 null
	public List<Passenger> findPassenger() {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// The result is also null when the database is not open, so callers cannot tell that case
		// from an empty table.
		List<Passenger> list = null;
		if (db.isOpen()) {
			list = new ArrayList<Passenger>();
			String sql = "select * from Passenger";
			Cursor cur = db.rawQuery(sql, null);
			if (cur.getCount() != 0) {
				// Column positions are looked up by name, so the mapping does not depend on the
				// table's column order.
				while (cur.moveToNext()) {
					Passenger pas = new Passenger();
					pas.setName(cur.getString(cur.getColumnIndex("name")));
					pas.setTel(cur.getString(cur.getColumnIndex("tel")));
					pas.setId(cur.getString(cur.getColumnIndex("id")));
					pas.setIdType(cur.getString(cur.getColumnIndex("idType")));
					pas.setType(cur.getString(cur.getColumnIndex("type")));
					list.add(pas);
				}
				cur.close();
			} else {
				cur.close();
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * Returns the uuid of the first row the cursor yields for fn, or an empty string when no row
	 * matches or the database is closed.
	 */
	public String findCollection(String fn) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String uuid = "";
		if (db.isOpen()) {
			String sql = "select * from Collection where fn = ?";
			// String.valueOf turns a null fn into the text null, so findCollection(null) looks for
			// that text rather than SQL NULL.
			Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(fn) });
			if (cur.getCount() != 0) {
				cur.moveToNext();
				uuid = cur.getString(cur.getColumnIndex("uuid"));
				cur.close();
			} else {
				cur.close();
			}
		}
		return uuid;
	}

	public void deleteCollection(String uuid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "DELETE FROM Collection WHERE uuid = ?";
			db.execSQL(sql, new Object[] { String.valueOf(uuid) });
		}
	}

	/**
	 * Removes every row but keeps the table. The name goes straight into the statement, so it must
	 * name an existing table such as DBHelper.TABLE_NAME_PASSENGER.
	 */
	public void deleteTable(String tableName) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(tableName, null, null);
		}
	}
}
