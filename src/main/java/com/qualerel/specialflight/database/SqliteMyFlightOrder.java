/*
 * Stores flight orders in the TB_MyFlightOrder table, each as six text columns plus an
 * auto-increment ID, inside a database file that SqliteSelectPassenger opens by the same name. The
 * constructor opens a writable handle and creates the table if it is absent, because onCreate does
 * nothing. The insert, query and delete methods all go through the one db field. The three read
 * methods close that handle in their finally blocks, so open() must run again before this instance
 * is used for anything else.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.specialflight.object.SqliteMyFlightOrderObject;

import java.util.ArrayList;

public class SqliteMyFlightOrder extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tongchengflight.db";
	/**
	 * Shared handle: opened by the constructor, closed but kept by each read method, and closed
	 * and set to null by close().
	 */
	private SQLiteDatabase db;
	public static final String TABLE_NAME="TB_MyFlightOrder";

	public static final int Version = 1;

	public SqliteMyFlightOrder(Context context) {
		super(context, DATABASE_NAME, null, Version);
		db = getWritableDatabase();
		// The table is created here, on every construction, so it exists even when another helper
		// created the database file first.
		createTable(db);
	}

	// 创建表
	private void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ( " +
				"ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"OrderId  VARCHAR2(50)," +
				" FlyOffTime VARCHAR2(50), " +
				"OrderTime VARCHAR2(50), "
				+ "AirCompanyName VARCHAR2(100), "
				+ "FlightNo  VARCHAR2(100),"
				+ " TotalPrice VARCHAR2(50));";
		try {
			// SQL errors are swallowed; IF NOT EXISTS makes repeated construction harmless.
			db.execSQL(sqlstr);
		} catch (SQLException e) {
		}
	}

	// 打开数据库
	public void open() {
		try {
			// Reopens only a closed handle. When close() has set db to null, this call throws, and
			// the catch assigns a readable handle instead.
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

		// Drops only this table. onCreate is empty, so the table comes back only when the
		// constructor next runs createTable.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * 插入我的机票信息
	 * @param ao
	 */
	public void insertOrderData(SqliteMyFlightOrderObject ao) {
		// A null order is ignored, and insert errors are printed, not rethrown.
		if (ao != null) {
			try {
				ContentValues value = new ContentValues();
				value.put("OrderId", ao.getOrderId());
				value.put("FlyOffTime", ao.getFlyOffTime());
				value.put("OrderTime", ao.getOrderTime());
				value.put("AirCompanyName", ao.getAirCompanyName());
				value.put("FlightNo", ao.getFlightNo());
				value.put("TotalPrice", ao.getTotalPrice());
 				db.insert(TABLE_NAME, null, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取所有我的机票信息
	 * @return
	 */
	public ArrayList<SqliteMyFlightOrderObject> getAllMyFlightOrderData() {
		ArrayList<SqliteMyFlightOrderObject> mSqliteMyFlightOrderObjects = new ArrayList<SqliteMyFlightOrderObject>();
		try {
			// Ascending ID gives insertion order, because ID is AUTOINCREMENT.
			String sql = "select * from "+TABLE_NAME+" order by ID asc";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				SqliteMyFlightOrderObject so = new SqliteMyFlightOrderObject();
				so.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
				so.setFlyOffTime(cursor
						.getString(cursor.getColumnIndex("FlyOffTime")));
				so.setOrderTime(cursor.getString(cursor
						.getColumnIndex("OrderTime")));
				so.setAirCompanyName(cursor.getString(cursor
						.getColumnIndex("AirCompanyName")));
				so.setFlightNo(cursor.getString(cursor
						.getColumnIndex("FlightNo")));
				so.setTotalPrice(cursor.getString(cursor
						.getColumnIndex("TotalPrice")));
				mSqliteMyFlightOrderObjects.add(so);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		// An empty table gives an empty list; after a failure, the list holds the rows read before
		// the error.
		return mSqliteMyFlightOrderObjects;
	}
	
	/**
	 * 删除单项 
	 * @param orderId
	 */
	public void deleteSingle(int orderId){
		// The int is written as quoted text to compare against the VARCHAR OrderId column. Unlike
		// the read methods, this leaves the handle open and lets SQL errors propagate.
		String sql="delete from "+TABLE_NAME+" where OrderId= '"+orderId+"'";
		db.execSQL(sql);
	}
	
	public int getCount(){
		int max=0;
		
		try {
			String sql = "select * from "+TABLE_NAME+" order by ID asc";
			Cursor cursor = db.rawQuery(sql, null);		
			// Counts by fetching every row; any failure leaves the result at 0.
			max = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
		return max;
	}
	
	
	
	/**
	 * 更具OrderId返回单项数据
	 * @param orderId
	 * @return
	 */
	public ArrayList<SqliteMyFlightOrderObject> getSingleMyFlightOrderData(String orderId) {
		ArrayList<SqliteMyFlightOrderObject> singleOrderObjects = new ArrayList<SqliteMyFlightOrderObject>();
		try {
			String sql = "select * from "+TABLE_NAME+" where OrderId=?";
			// String.valueOf turns a null orderId into the text "null" rather than a null
			// argument.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(orderId) });
			while (cursor.moveToNext()) {
				// Keeps a row only when its OrderId text equals the argument exactly. For a null
				// orderId the query binds "null", but "null".equals(null) is false, so the list
				// stays empty.
				if (cursor.getString(cursor.getColumnIndex("OrderId")).equals(orderId)) {
					SqliteMyFlightOrderObject po = new SqliteMyFlightOrderObject();
					po.setOrderId(cursor.getString(cursor.getColumnIndex("OrderId")));
					po.setFlyOffTime(cursor.getString(cursor.getColumnIndex("FlyOffTime")));
					po.setOrderTime(cursor.getString(cursor.getColumnIndex("OrderTime")));
					po.setAirCompanyName(cursor.getString(cursor.getColumnIndex("AirCompanyName")));
					po.setFlightNo(cursor.getString(cursor.getColumnIndex("FlightNo")));
					po.setTotalPrice(cursor.getString(cursor.getColumnIndex("TotalPrice")));
					singleOrderObjects.add(po);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return singleOrderObjects;
	}
	
}
