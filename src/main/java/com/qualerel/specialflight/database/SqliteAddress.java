/*
 * Keeps address records in a SQLite table and returns them as lists of SqliteAddressObject. Each
 * record holds receiver, phone, post code, province, city and country names and ids, detail text
 * and an IsDefault flag. The helper shares its database file with NewSqliteMyFlightOrder and
 * creates its table in the constructor. insertAddressData, deleteSingle and all four read methods
 * close the database when they finish. updateData and updateIsDefault leave it open and let
 * exceptions propagate, so open() must be called before any method that follows a closing one.
 * updateIsDefault resets every row's flag to "0", and nothing here keeps a single default row, so
 * that rule rests on callers.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.specialflight.object.SqliteAddressObject;

import java.util.ArrayList;

public class SqliteAddress extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tongchengflight.db";
	public static final String TABLE_NAME = "TB_MyFlightAddress";
	public static final int Version = 1;
	private SQLiteDatabase db;
	/**
	 * Opens the shared file writable and adds this table if it is absent, because onCreate never
	 * builds it.
	 */
	public SqliteAddress(Context context) {
		super(context, DATABASE_NAME, null, Version);
		db = getWritableDatabase();
		createTable(db);
	}
	//创建表
	private void createTable(SQLiteDatabase db) {
		String sqlstr = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ( ID INTEGER PRIMARY KEY AUTOINCREMENT, ReceiverName  VARCHAR2(50), "
				+ "PhoneNumber VARCHAR2(50), PostCode VARCHAR2(50), Province VARCHAR2(50), "
				+ "City  VARCHAR2(50), Country  VARCHAR2(50), DetailAddress  VARCHAR2(150),"
				+ " ProvinceId  VARCHAR2(50), CityId  VARCHAR2(50), CountryId  VARCHAR2(50),"
				+ " IsDefault VARCHAR2(50));";
		
		// Errors from the create statement are swallowed, so a missing table only shows up when
		// later statements fail.
		try {
			db.execSQL(sqlstr);
		} catch (SQLException e) {
		}
	}
	/**
	 * 打开数据库
	 */
	public void open() {
		// A handle that is still open is kept; otherwise a writable one is requested, with a
		// readable one as the fallback if that throws.
		try {
			if (!db.isOpen())
				db = this.getWritableDatabase();
		} catch (Exception e) {
			db = this.getReadableDatabase();
		}
	}
	
	/**
	 * 插入地址数据
	 */
	public void insertAddressData(SqliteAddressObject object) {
		ContentValues values;
		// A null object is skipped without touching the database. Otherwise the row is inserted
		// and db is closed even if the insert failed. ID is not written: SQLite assigns it, so any
		// id already on the object is ignored.
		if (object != null) {
			try {
				values = new ContentValues();
				values.put("ReceiverName", object.getReceiverName());
				values.put("PhoneNumber", object.getPhoneNumber());
				values.put("PostCode", object.getPostCode());
				values.put("Province", object.getProvince());
				values.put("City", object.getCity());
				values.put("Country", object.getCountry());
				values.put("DetailAddress", object.getDetailAddress());
				values.put("ProvinceId", object.getProvinceId());
				values.put("CityId", object.getCityId());
				values.put("CountryId", object.getCountryId());
				values.put("IsDefault", object.getIsDefault());
				db.insert(TABLE_NAME, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}
	
	
	/**
	 * 获取所有数据
	 */
	public ArrayList<SqliteAddressObject> getAllAddressData() {
		ArrayList<SqliteAddressObject> list = new ArrayList<SqliteAddressObject>();
		try {
			 SqliteAddressObject object;
			 // Rows come back newest first. ID is read with getString, so row 7 yields "7", the
			 // string form that getSingleAddressData and deleteSingle take.
			 String sql = "select * from TB_MyFlightAddress order by ID desc";
			 Cursor cursor = db.rawQuery(sql, null);
			 while (cursor.moveToNext()) {
				 object = new SqliteAddressObject();
				 object.setId(cursor.getString(cursor.getColumnIndex("ID")));
				 object.setReceiverName(cursor.getString(cursor.getColumnIndex("ReceiverName")));
				 object.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
				 object.setPostCode(cursor.getString(cursor.getColumnIndex("PostCode")));
				 object.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
				 object.setCity(cursor.getString(cursor.getColumnIndex("City")));
				 object.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
				 object.setDetailAddress(cursor.getString(cursor.getColumnIndex("DetailAddress")));
				 object.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
				 object.setCityId(cursor.getString(cursor.getColumnIndex("CityId")));
				 object.setCountryId(cursor.getString(cursor.getColumnIndex("CountryId")));
				 object.setIsDefault(cursor.getString(cursor.getColumnIndex("IsDefault")));
				 list.add(object);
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
	 * 获取单条数据
	 */
	public ArrayList<SqliteAddressObject> getSingleAddressData(String Id) {
		ArrayList<SqliteAddressObject> list = new ArrayList<SqliteAddressObject>();
		try {
			 SqliteAddressObject object;
			 // ID is the primary key, so the returned list has zero or one element.
			 String sql = "select * from TB_MyFlightAddress where ID=?";
			 Cursor cursor = db.rawQuery(sql, new String[] { Id });
			 while (cursor.moveToNext()) {
				 if(cursor.getString(cursor.getColumnIndex("ID")).equals(Id)){
					 object = new SqliteAddressObject();
					 object.setId(cursor.getString(cursor.getColumnIndex("ID")));
					 object.setReceiverName(cursor.getString(cursor.getColumnIndex("ReceiverName")));
					 object.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
					 object.setPostCode(cursor.getString(cursor.getColumnIndex("PostCode")));
					 object.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
					 object.setCity(cursor.getString(cursor.getColumnIndex("City")));
					 object.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
					 object.setDetailAddress(cursor.getString(cursor.getColumnIndex("DetailAddress")));
					 object.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
					 object.setCityId(cursor.getString(cursor.getColumnIndex("CityId")));
					 object.setCountryId(cursor.getString(cursor.getColumnIndex("CountryId")));
					 object.setIsDefault(cursor.getString(cursor.getColumnIndex("IsDefault")));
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
	 * 删除单条数据
	 */
	public void deleteSingle(String id) {
		try {
			// An id with no row deletes nothing. Any error is swallowed, and db is closed in every
			// case.
			String sql = "delete from TB_MyFlightAddress where ID= ?";
			db.execSQL(sql, new Object[] { id });
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}
	
	/**
	 * 修改单条数据
	 */
	public void updateData(SqliteAddressObject object) {
		// Every column except ID is written from the object, so a field left null on the object
		// overwrites the stored value with NULL. The row is chosen by object.getId(); an id with
		// no row changes nothing. db stays open, and exceptions reach the caller.
		ContentValues values;
		if (object != null) {
			values = new ContentValues();
			values.put("ReceiverName", object.getReceiverName());
			values.put("PhoneNumber", object.getPhoneNumber());
			values.put("PostCode", object.getPostCode());
			values.put("Province", object.getProvince());
			values.put("City", object.getCity());
			values.put("Country", object.getCountry());
			values.put("DetailAddress", object.getDetailAddress());
			values.put("ProvinceId", object.getProvinceId());
			values.put("CityId", object.getCityId());
			values.put("CountryId", object.getCountryId());
			values.put("IsDefault", object.getIsDefault());
			db.update(TABLE_NAME, values, "ID = ?", new String[] { object.getId() });
		}
	}
	
	/**
	 * 获取所有地址的默认标记
	 */
	public ArrayList<SqliteAddressObject> getIsDefault() {
		// Returns one object per row in the same newest-first order as getAllAddressData, with
		// only IsDefault filled. The id and all other fields stay unset, so callers can match
		// entries to rows only by position.
		ArrayList<SqliteAddressObject> list = new ArrayList<SqliteAddressObject>();
		try {
			 SqliteAddressObject object;
			 String sql = "select * from TB_MyFlightAddress order by ID desc";
			 Cursor cursor = db.rawQuery(sql, null);
			 while (cursor.moveToNext()) {
				 object = new SqliteAddressObject();
				 object.setIsDefault(cursor.getString(cursor.getColumnIndex("IsDefault")));
				 list.add(object);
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
	 * 清除所有默认地址
	 */
	public void updateIsDefault(){
		// There is no where clause, so every row's flag becomes the string "0", which
		// getSingleIsDefault("0") will then match. db stays open afterwards.
		ContentValues values;
		values = new ContentValues();	
		values.put("IsDefault", "0");
		db.update(TABLE_NAME, values, null, null);		
	}
	
	/**
	 * 获取默认标记为指定值的地址
	 */
	public ArrayList<SqliteAddressObject> getSingleIsDefault(String isDefault) {
		ArrayList<SqliteAddressObject> list = new ArrayList<SqliteAddressObject>();
		try {
			 SqliteAddressObject object;
			 // IsDefault is stored as text, so isDefault must match exactly, for example "0"
			 // rather than 0.
			 String sql = "select * from TB_MyFlightAddress where IsDefault=?";
			 // Several rows can share a flag value, so the list may hold any number of addresses,
			 // newest last in insertion order since no ORDER BY is given.
			 Cursor cursor = db.rawQuery(sql, new String[] { isDefault });
			 while (cursor.moveToNext()) {
				 if(cursor.getString(cursor.getColumnIndex("IsDefault")).equals(isDefault)){
					 object = new SqliteAddressObject();
					 object.setId(cursor.getString(cursor.getColumnIndex("ID")));
					 object.setReceiverName(cursor.getString(cursor.getColumnIndex("ReceiverName")));
					 object.setPhoneNumber(cursor.getString(cursor.getColumnIndex("PhoneNumber")));
					 object.setPostCode(cursor.getString(cursor.getColumnIndex("PostCode")));
					 object.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
					 object.setCity(cursor.getString(cursor.getColumnIndex("City")));
					 object.setCountry(cursor.getString(cursor.getColumnIndex("Country")));
					 object.setDetailAddress(cursor.getString(cursor.getColumnIndex("DetailAddress")));
					 object.setProvinceId(cursor.getString(cursor.getColumnIndex("ProvinceId")));
					 object.setCityId(cursor.getString(cursor.getColumnIndex("CityId")));
					 object.setCountryId(cursor.getString(cursor.getColumnIndex("CountryId")));
					 object.setIsDefault(cursor.getString(cursor.getColumnIndex("IsDefault")));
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
	 * The table is created in the constructor, so there is nothing to do here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only this helper's table. It reappears, empty, the next time the constructor runs
		// createTable.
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
