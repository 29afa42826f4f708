/*
 * Stores flight order records in a local SQLite table and reads them back as lists of
 * NewSqliteMyFlightOrderObject. The constructor opens a writable database and creates the table
 * itself, because onCreate is empty. Both read methods close the database in their finally blocks,
 * while insertOrderData leaves it open. A caller that reads and then wants to use this instance
 * again must therefore call open() first. The file name and version match SqliteAddress, so both
 * tables share one database file.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.specialflight.object.NewSqliteMyFlightOrderObject;

import java.util.ArrayList;

public class NewSqliteMyFlightOrder extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tongchengflight.db";
	public static final String TABLE_NAME = "TB_NewMyFlightOrder";
	public static final int Version = 1;
	private SQLiteDatabase db;
	/**
	 * Running createTable here means the table exists as soon as the object is built, even when
	 * the file was already created by another helper.
	 */
	public NewSqliteMyFlightOrder(Context context) {
		super(context, DATABASE_NAME, null, Version);
		db = getWritableDatabase();
		createTable(db);
	}
	//创建表
	private void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, OrderId  VARCHAR2(50), FlyOffTime VARCHAR2(50), OrderTime VARCHAR2(50), AirCompanyName VARCHAR2(100), FlightNo  VARCHAR2(100), TotalPrice VARCHAR2(50),OriginAirportCode VARCHAR2(50),ArriveAirportCode VARCHAR2(50));";
		
		// A failing create statement is swallowed, so the problem only shows up later, when an
		// insert or query hits the missing table.
		try {
			db.execSQL(sqlstr);
		} catch (SQLException e) {
		}
	}
	/**
	 * 打开数据库
	 */
	public void open() {
		// Reopens only when the current handle is closed; if getting a writable database throws,
		// it falls back to a readable one.
		try {
			if (!db.isOpen())
				db = this.getWritableDatabase();
		} catch (Exception e) {
			db = this.getReadableDatabase();
		}
	}
	
	/**
	 * 插入订单数据
	 */
	public void insertOrderData(NewSqliteMyFlightOrderObject object) {
		ContentValues values;
		try {
			// A null object is ignored. Every column is text, so the price and the times keep
			// whatever string form the caller gave. This method leaves db open.
			if (object != null) {
				values = new ContentValues();
				values.put("OrderId", object.getOrderId());
				values.put("FlyOffTime", object.getFlyOffTime());
				values.put("OrderTime", object.getOrderTime());
				values.put("AirCompanyName", object.getAirCompanyName());
				values.put("FlightNo", object.getFlightNo());
				values.put("TotalPrice", object.getTotalPrice());
				values.put("OriginAirportCode", object.getOriginAirportCode());
				values.put("ArriveAirportCode", object.getArriveAirportCode());
				db.insert(TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取所有数据
	 */
	public ArrayList<NewSqliteMyFlightOrderObject> getAllMyFlightOrderData() {
		ArrayList<NewSqliteMyFlightOrderObject> list = new ArrayList<NewSqliteMyFlightOrderObject>();
		try {
			 NewSqliteMyFlightOrderObject object;
			 // IDs from AUTOINCREMENT only grow, so the most recently inserted order comes back at
			 // index 0.
			 String sql = "select * from TB_NewMyFlightOrder order by ID desc";
			 Cursor cursor = db.rawQuery(sql, null);
			 while (cursor.moveToNext()) {
				 object = new NewSqliteMyFlightOrderObject();
				 object.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
				 object.setFlyOffTime(cursor.getString(cursor.getColumnIndex("FlyOffTime")));
				 object.setOrderTime(cursor.getString(cursor.getColumnIndex("OrderTime")));
				 object.setAirCompanyName(cursor.getString(cursor.getColumnIndex("AirCompanyName")));
				 object.setFlightNo(cursor.getString(cursor.getColumnIndex("FlightNo")));
				 object.setTotalPrice(cursor.getString(cursor.getColumnIndex("TotalPrice")));
				 object.setOriginAirportCode(cursor.getString(cursor.getColumnIndex("OriginAirportCode")));
				 object.setArriveAirportCode(cursor.getString(cursor.getColumnIndex("ArriveAirportCode")));
				 list.add(object);
			 }
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed whether or not the query succeeded, so open() must run before
			// this instance is used again.
			db.close();
		}
		return list;
	}	
	
	/**
	 * 获取单条数据
	 */
	public ArrayList<NewSqliteMyFlightOrderObject> getSingleMyFlightOrderData(String orderId) {
		ArrayList<NewSqliteMyFlightOrderObject> list = new ArrayList<NewSqliteMyFlightOrderObject>();
		try {
			 NewSqliteMyFlightOrderObject object;
			 // OrderId is not unique in the schema, so several rows can match and all of them are
			 // returned. An unknown id gives an empty list.
			 String sql = "select * from TB_NewMyFlightOrder where OrderId=?";
			 Cursor cursor = db.rawQuery(sql, new String[] { orderId });
			 while (cursor.moveToNext()) {
				 if(cursor.getString(cursor.getColumnIndex("OrderId")).equals(orderId)){
					 object = new NewSqliteMyFlightOrderObject();
					 object.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
					 object.setFlyOffTime(cursor.getString(cursor.getColumnIndex("FlyOffTime")));
					 object.setOrderTime(cursor.getString(cursor.getColumnIndex("OrderTime")));
					 object.setAirCompanyName(cursor.getString(cursor.getColumnIndex("AirCompanyName")));
					 object.setFlightNo(cursor.getString(cursor.getColumnIndex("FlightNo")));
					 object.setTotalPrice(cursor.getString(cursor.getColumnIndex("TotalPrice")));
					 object.setOriginAirportCode(cursor.getString(cursor.getColumnIndex("OriginAirportCode")));
					 object.setArriveAirportCode(cursor.getString(cursor.getColumnIndex("ArriveAirportCode")));
					 list.add(object);
				 }
			 }
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * The table is created in the constructor instead.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only this helper's table. Since onCreate does nothing, the table comes back the
		// next time the constructor runs createTable.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	@Override
	public void close() {
		// Clearing the field after closing makes a repeated close() call do nothing.
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
