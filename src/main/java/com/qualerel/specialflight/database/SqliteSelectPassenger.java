/*
 * Keeps saved passengers in the TB_Passenger table, in the same database file as the flight order
 * helper: name, type, card type, card number and birthday as text, plus an auto-increment ID. The
 * constructor opens a writable handle and creates the table. The two read methods close that
 * handle when they finish, so open() is needed before the next call. Passengers are looked up by
 * name and deleted by ID.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.specialflight.object.SqlitePassengerObject;

import java.util.ArrayList;

public class SqliteSelectPassenger extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tongchengflight.db";
	private SQLiteDatabase db;
	public static final String TABLE_NAME="TB_Passenger";

	public static final int Version = 1;

	public SqliteSelectPassenger(Context context) {
		super(context, DATABASE_NAME, null, Version);
		db = getWritableDatabase();
		// onCreate is empty, so this call is what creates the table, and it runs on every
		// construction.
		createTable(db);
	}

	// 创建表
	private void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( " +
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"P_name  VARCHAR2(50),"
				+ " P_type VARCHAR2(50), "
				+ "P_cardtype  VARCHAR2(50),"
				+ " P_cardnumber VARCHAR2(100), "
				+ "P_birthday VARCHAR2(50));";
		try {
			db.execSQL(sqlstr);
		} catch (SQLException e) {
		}
	}

	// 打开数据库
	public void open() {
		try {
			// Only a closed handle is reopened; if the writable open throws, a readable handle is
			// used instead.
			if (!db.isOpen()) {
				db = getWritableDatabase();
			}
		} catch (Exception e) {
			db = getReadableDatabase();
		}
	}

	// 关闭数据库
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Removes only this table and its rows; an empty table returns when the constructor runs
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * 插入乘机人信息
	 * 
	 * @param ao
	 */
	public void insertPassengerData(SqlitePassengerObject ao) {
		// Null is ignored and insert errors are only printed, so the caller gets no sign of a
		// failure.
		if (ao != null) {
			try {
				ContentValues value = new ContentValues();
				value.put("P_name", ao.getName());
				value.put("P_type", ao.getType());
				value.put("P_cardtype", ao.getCardtype());
				value.put("P_cardnumber", ao.getCardnumber());
				value.put("P_birthday", ao.getBirthday());
				db.insert(TABLE_NAME, null, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取所有乘机人SqlitePassengerObject
	 * @return
	 */
	public ArrayList<SqlitePassengerObject> getAllPassengerData() {
		ArrayList<SqlitePassengerObject> PassengerDataObjects = new ArrayList<SqlitePassengerObject>();
		try {
			// There is no ORDER BY, so rows come back in whatever order SQLite returns them.
			String sql = "select * from "+TABLE_NAME+"";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				SqlitePassengerObject po = new SqlitePassengerObject();
				// This is the only read that copies ID, which is the key deleteSingle takes.
				po.setId(cursor.getString(cursor.getColumnIndex("ID")));
				po.setName(cursor.getString(cursor.getColumnIndex("P_name")));
				po.setType(cursor
						.getString(cursor.getColumnIndex("P_type")));
				po.setCardtype(cursor.getString(cursor
						.getColumnIndex("P_cardtype")));
				po.setCardnumber(cursor.getString(cursor
						.getColumnIndex("P_cardnumber")));
				po.setBirthday(cursor.getString(cursor
						.getColumnIndex("P_birthday")));
				PassengerDataObjects.add(po);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return PassengerDataObjects;
	}
	

	
	/**
	 * 更具name返回单项数据
	 * @param name
	 * @return
	 */
	public ArrayList<SqlitePassengerObject> getSinglePassengerData(String name) {
		ArrayList<SqlitePassengerObject> SinglePassengerDataObjects = new ArrayList<SqlitePassengerObject>();
		try {
			String sql = "select * from "+TABLE_NAME+" where P_name=?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(name) });
			while (cursor.moveToNext()) {
				// Exact text match on P_name. A null name binds "null", which equals then rejects,
				// so the result is empty. The objects built here carry no ID.
				if (cursor.getString(cursor.getColumnIndex("P_name")).equals(name)) {
					SqlitePassengerObject po = new SqlitePassengerObject();
					po.setName(cursor.getString(cursor.getColumnIndex("P_name")));
					po.setType(cursor.getString(cursor.getColumnIndex("P_type")));
					po.setCardtype(cursor.getString(cursor.getColumnIndex("P_cardtype")));
					po.setCardnumber(cursor.getString(cursor.getColumnIndex("P_cardnumber")));
					po.setBirthday(cursor.getString(cursor.getColumnIndex("P_birthday")));
					SinglePassengerDataObjects.add(po);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return SinglePassengerDataObjects;
	}
	
	
	/**
	 * 删除单项 
	 * @param id
	 */
	public void deleteSingle(int id){
		// ID is an INTEGER column, so SQLite converts the quoted text to a number before
		// comparing. The handle stays open and errors propagate.
		String sql="delete from "+TABLE_NAME+" where ID= '"+id+"'";
		db.execSQL(sql);
	}
	
}
