/*
 * Keeps a local SQLite table of flight cities and airports, with each column mapped one-to-one to
 * a FlightCity field. The constructor opens a writable handle and creates the table if it is
 * absent. Every other method reads or writes through that one handle, and all public methods
 * except deleteSingleForAdd close it when they finish, so an instance is good for one such call.
 * Readers build FlightCity lists from full rows, and lookups match on AirportCode. Writers append
 * rows, upsert by FlightCityId and AirportName, or replace by FlightCityId and AirportCode.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.verybase.entity.FlightCity;
import com.qualerel.verybase.util.SortByHotStatues;

import java.util.ArrayList;
import java.util.Collections;

public class SqliteFlightCity extends SQLiteOpenHelper
{
	/**
	 * The history helper uses the same file name, so both tables live in one database file.
	 */
	private final static String DATABASE_NAME = "tongchengflight.db";
	public final static int Version = 1;
	
	public static final String TABLE_NAME = "TB_FlightCity";
	private SQLiteDatabase db;
	
	public SqliteFlightCity(Context context)
	{
		super(context, DATABASE_NAME, null, Version);
		// Opening the writable handle runs the framework's create or upgrade step first. onCreate
		// is empty, so the next line is what makes the table exist, and IF NOT EXISTS makes
		// repeated constructions harmless.
		db = getWritableDatabase();
		createTable(db);
	}
	
	private void createTable(SQLiteDatabase db)
	{
		// Every data column is text, including Version and HotSort, so numeric meaning needs a
		// cast in SQL, as getLastedVersion uses. No column is unique, so the table itself never
		// rejects a duplicate entry.
		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " " + "( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "FlightCityId  VARCHAR2(50), "
				+ "CityId VARCHAR2(50), " + "City VARCHAR2(100), "
				+ "CityPY  VARCHAR2(50), " + "CityPYS VARCHAR2(50), "
				+ "CityPYF VARCHAR2(50), " + "CityCode VARCHAR2(30), "
				+ "AirportName VARCHAR2(30), " + "AirportFullName VARCHAR2(50), "
				+ "AirportCode VARCHAR2(30), " + "ModifyType VARCHAR2(10), "
				+ "Version VARCHAR2(10), " + "HotSort VARCHAR2(10)" + ");";
		try
		{
			// The SQLException is swallowed, so a failed create leaves no table, and later queries
			// fail inside their own handlers.
			db.execSQL(sqlstr);
		}
		catch (SQLException e)
		{
		}
	}
	
	/**
	 * Appends every entry as a new row with no duplicate check, so importing the same list twice
	 * doubles the rows. No transaction wraps the loop: if one step throws, earlier rows stay, the
	 * rest are skipped, and the handle is closed either way.
	 */
	public void insertCityList(ArrayList<FlightCity> cityList)
	{
		try
		{
			for (int i = 0; i < cityList.size(); i++)
			{
				FlightCity object = cityList.get(i);
				ContentValues values = new ContentValues();
				values.put("FlightCityId", object.getFlightCityId());
				values.put("CityId", object.getCityId());
				values.put("City", object.getCity());
				values.put("CityPY", object.getCityPY());
				values.put("CityPYS", object.getCityPYS());
				values.put("CityPYF", object.getCityPYF());
				values.put("CityCode", object.getCityCode());
				values.put("AirportName", object.getAirportName());
				values.put("AirportFullName", object.getAirportFullName());
				values.put("AirportCode", object.getAirportCode());
				values.put("ModifyType", object.getModifyType());
				values.put("Version", object.getVersion());
				values.put("HotSort", object.getHotSort());
				db.insert(TABLE_NAME, null, values);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
	}
	
	public ArrayList<FlightCity> getCityList()
	{
		ArrayList<FlightCity> list = new ArrayList<FlightCity>(0);
		try
		{
			String sql = "select * from " + TABLE_NAME;
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				FlightCity object = new FlightCity();
				object.setFlightCityId(cursor.getString(cursor
						.getColumnIndex("FlightCityId")));
				object.setCityId(cursor.getString(cursor
						.getColumnIndex("CityId")));
				object.setCity(cursor.getString(cursor.getColumnIndex("City")));
				object.setCityPY(cursor.getString(cursor
						.getColumnIndex("CityPY")));
				object.setCityPYS(cursor.getString(cursor
						.getColumnIndex("CityPYS")));
				object.setCityPYF(cursor.getString(cursor
						.getColumnIndex("CityPYF")));
				object.setCityCode(cursor.getString(cursor
						.getColumnIndex("CityCode")));
				object.setAirportName(cursor.getString(cursor
						.getColumnIndex("AirportName")));
				object.setAirportFullName(cursor.getString(cursor
						.getColumnIndex("AirportFullName")));
				object.setAirportCode(cursor.getString(cursor
						.getColumnIndex("AirportCode")));
				object.setModifyType(cursor.getString(cursor
						.getColumnIndex("ModifyType")));
				object.setVersion(cursor.getString(cursor
						.getColumnIndex("Version")));
				object.setHotSort(cursor.getString(cursor
						.getColumnIndex("HotSort")));
				list.add(object);
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
		return list;
	}
	
	public ArrayList<FlightCity> getCityByCodeList(String code)
	{
		ArrayList<FlightCity> list = new ArrayList<FlightCity>(0);
		try
		{
			String sql = "select * from " + TABLE_NAME + " WHERE AirportCode=?";
			// String.valueOf on a null code gives the text "null", so a null code matches only
			// rows whose AirportCode is that literal text.
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
			while (cursor.moveToNext())
			{
				FlightCity object = new FlightCity();
				object.setFlightCityId(cursor.getString(cursor
						.getColumnIndex("FlightCityId")));
				object.setCityId(cursor.getString(cursor
						.getColumnIndex("CityId")));
				object.setCity(cursor.getString(cursor.getColumnIndex("City")));
				object.setCityPY(cursor.getString(cursor
						.getColumnIndex("CityPY")));
				object.setCityPYS(cursor.getString(cursor
						.getColumnIndex("CityPYS")));
				object.setCityPYF(cursor.getString(cursor
						.getColumnIndex("CityPYF")));
				object.setCityCode(cursor.getString(cursor
						.getColumnIndex("CityCode")));
				object.setAirportName(cursor.getString(cursor
						.getColumnIndex("AirportName")));
				object.setAirportFullName(cursor.getString(cursor
						.getColumnIndex("AirportFullName")));
				object.setAirportCode(cursor.getString(cursor
						.getColumnIndex("AirportCode")));
				object.setModifyType(cursor.getString(cursor
						.getColumnIndex("ModifyType")));
				object.setVersion(cursor.getString(cursor
						.getColumnIndex("Version")));
				object.setHotSort(cursor.getString(cursor
						.getColumnIndex("HotSort")));
				list.add(object);
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
		return list;
	}
	
	/**
	 * Upserts each entry, keyed by FlightCityId and AirportName.
	 */
	public void updateCityList(ArrayList<FlightCity> cityList)
	{
		try
		{
			for (int i = 0; i < cityList.size(); i++)
			{
				FlightCity object = cityList.get(i);
				String sql = "select * from " + TABLE_NAME
						+ " WHERE FlightCityId=?"
						+ "  and AirportName=?";
				Cursor cursor = db.rawQuery(sql, new String[] {
						String.valueOf(object.getFlightCityId()),
						String.valueOf(object.getAirportName()) });
				// Rows are found by FlightCityId plus AirportName, while addOneData and the
				// deletes key on FlightCityId plus AirportCode. An entry whose airport name
				// changed is therefore inserted here as a new row. When several rows share the
				// key, the update rewrites all of them.
				if (cursor.getCount() == 0)
				{
					ContentValues values = new ContentValues();
					values.put("FlightCityId", object.getFlightCityId());
					values.put("CityId", object.getCityId());
					values.put("City", object.getCity());
					values.put("CityPY", object.getCityPY());
					values.put("CityPYS", object.getCityPYS());
					values.put("CityPYF", object.getCityPYF());
					values.put("CityCode", object.getCityCode());
					values.put("AirportName", object.getAirportName());
					values.put("AirportFullName", object.getAirportFullName());
					values.put("AirportCode", object.getAirportCode());
					values.put("ModifyType", object.getModifyType());
					values.put("Version", object.getVersion());
					values.put("HotSort", object.getHotSort());
					db.insert(TABLE_NAME, null, values);
				}
				else
				{
					ContentValues values = new ContentValues();
					values.put("FlightCityId", object.getFlightCityId());
					values.put("CityId", object.getCityId());
					values.put("City", object.getCity());
					values.put("CityPY", object.getCityPY());
					values.put("CityPYS", object.getCityPYS());
					values.put("CityPYF", object.getCityPYF());
					values.put("CityCode", object.getCityCode());
					values.put("AirportName", object.getAirportName());
					values.put("AirportFullName", object.getAirportFullName());
					values.put("AirportCode", object.getAirportCode());
					values.put("ModifyType", object.getModifyType());
					values.put("Version", object.getVersion());
					values.put("HotSort", object.getHotSort());
					// The update matches on the same keys as the check above.
					db.update(TABLE_NAME, values, "FlightCityId=? and AirportName=?",
							new String[] { String.valueOf(object.getFlightCityId()),
									String.valueOf(object.getAirportName()) });
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
	}
	
	public ArrayList<FlightCity> getHotCityList()
	{
		ArrayList<FlightCity> list = new ArrayList<FlightCity>(0);
		try
		{
			// A NULL HotSort never satisfies <> in SQL, so those rows are left out along with '0'.
			// The test is on text, so a stored '00' still counts.
			String sql = "select * from "
					+ TABLE_NAME
					+ " where HotSort"
					+ " <> '0'";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext())
			{
				FlightCity object = new FlightCity();
				object.setFlightCityId(cursor.getString(cursor
						.getColumnIndex("FlightCityId")));
				object.setCityId(cursor.getString(cursor
						.getColumnIndex("CityId")));
				object.setCity(cursor.getString(cursor.getColumnIndex("City")));
				object.setCityPY(cursor.getString(cursor
						.getColumnIndex("CityPY")));
				object.setCityPYS(cursor.getString(cursor
						.getColumnIndex("CityPYS")));
				object.setCityPYF(cursor.getString(cursor
						.getColumnIndex("CityPYF")));
				object.setCityCode(cursor.getString(cursor
						.getColumnIndex("CityCode")));
				object.setAirportName(cursor.getString(cursor
						.getColumnIndex("AirportName")));
				object.setAirportFullName(cursor.getString(cursor
						.getColumnIndex("AirportFullName")));
				object.setAirportCode(cursor.getString(cursor
						.getColumnIndex("AirportCode")));
				object.setModifyType(cursor.getString(cursor
						.getColumnIndex("ModifyType")));
				object.setVersion(cursor.getString(cursor
						.getColumnIndex("Version")));
				object.setHotSort(cursor.getString(cursor
						.getColumnIndex("HotSort")));
				list.add(object);
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
		/* 剔除北京南苑机场和上海虹桥国际机场 */
		for (int i = 0; i < list.size(); i++)
		{
			FlightCity temp = list.get(i);
			// An entry is dropped when any one of its name, code or id tests matches, even if the
			// others differ. This filter works on the in-memory list after the handle is closed.
			if (temp.getAirportName().equals("北京南苑机场")
					|| temp.getAirportCode().equals("NAY"))
			{
				list.remove(temp);
				// remove shifts later items left, so the index steps back to recheck the same
				// slot. For [A, B] with A removed at i = 0, i becomes -1, the loop raises it to 0,
				// and B is checked next.
				i--;
			}
			else if (temp.getAirportName().equals("上海虹桥国际机场")
					|| temp.getAirportCode().equals("SHA")
					|| temp.getFlightCityId().equals("134"))
			{
				list.remove(temp);
				i--;
			}
		}
		/* 按照热门等级排序 */
		Collections.sort(list, new SortByHotStatues());
		return list;
	}
	
	/**
	 * Returns the Version text of the row with the highest numeric version, or an empty string
	 * when the table has no rows. Unlike the other readers, it has no catch, so a query failure
	 * reaches the caller.
	 */
	public String getLastedVersion()
	{
		String version = "";
		// The cast orders the values as numbers. With stored versions "9" and "10", text order
		// would put "9" first, but the cast puts "10" first. "limit 0,1" means offset 0, one row.
		String sql = "select Version from " + TABLE_NAME
				+ " order by cast(Version as int) desc limit 0,1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext())
		{
			version = cursor.getString(cursor.getColumnIndex("Version"));
		}
		cursor.close();
		db.close();
		return version;
	}
	
	/**
	 * When several rows share the AirportCode, the loop keeps the City of the last row read. With
	 * no match it returns the empty string; getAirportByCode behaves the same way.
	 */
	public String getCityByCode(String code)
	{
		String result = "";
		try
		{
			String sql = "select City "+" from " + TABLE_NAME + " WHERE AirportCode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
			while (cursor.moveToNext())
			{
				result = cursor.getString(cursor.getColumnIndex("City"));
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
		return result;
	}
	public String getAirportByCode(String code)
	{
		String result = "";
		try
		{
			String sql = "select AirportName "+" from " + TABLE_NAME + " WHERE AirportCode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
			while (cursor.moveToNext())
			{
				result = cursor.getString(cursor.getColumnIndex("AirportName"));
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
		return result;
	}
	/**
	 * Replaces any row keyed by FlightCityId plus AirportCode: a match is deleted and then
	 * inserted again, so the row gets a new ID instead of being updated in place.
	 */
	public void  addOneData(FlightCity object)
	{
		try
		{
			String sql =  "select * from " +TABLE_NAME
					+ " WHERE FlightCityId=?"+
					"  and AirportCode=?";
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(object.getFlightCityId()),
					String.valueOf(object.getAirportCode()) });
			if(cursor.getCount()==0)
			{
				add(object);
			}
			else
			{
				// deleteSingleForAdd is used instead of deleteSingle because it leaves the handle
				// open for add's insert. add then closes the handle itself.
				deleteSingleForAdd(object);
				add(object);
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
	}
	/**
	 * Inserts one row and closes the shared handle, so nothing after it in the same call can use
	 * the handle.
	 */
	private void add(FlightCity object)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("FlightCityId", object.getFlightCityId());
			values.put("CityId", object.getCityId());
			values.put("City", object.getCity());
			values.put("CityPY", object.getCityPY());
			values.put("CityPYS", object.getCityPYS());
			values.put("CityPYF", object.getCityPYF());
			values.put("CityCode", object.getCityCode());
			values.put("AirportName", object.getAirportName());
			values.put("AirportFullName", object.getAirportFullName());
			values.put("AirportCode", object.getAirportCode());
			values.put("ModifyType", object.getModifyType());
			values.put("Version", object.getVersion());
			values.put("HotSort", object.getHotSort());
			db.insert(TABLE_NAME, null, values);
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
	}
	
	public void deleteSingle(FlightCity object)
	{
		try
		{
			String sql = "delete from " + TABLE_NAME
					+ " where FlightCityId= ?"
					+ "  and AirportCode=?";
			// Both values are bound as strings, so rows match by text equality on both columns. A
			// null id or code binds as the text "null".
			db.execSQL(sql, new Object[] {
					String.valueOf(object.getFlightCityId()),
					String.valueOf(object.getAirportCode()) });
		}
		catch (Exception e)
		{
		}
		finally
		{
			db.close();
		}
	}
	/**
	 * Runs the same statement as deleteSingle but does not close the handle, so more writes can
	 * follow in the same call.
	 */
	public void deleteSingleForAdd(FlightCity object)
	{
		try
		{
			String sql = "delete from " + TABLE_NAME
					+ " where FlightCityId= ?"
					+ "  and AirportCode=?";
			db.execSQL(sql, new Object[] {
					String.valueOf(object.getFlightCityId()),
					String.valueOf(object.getAirportCode()) });
		}
		catch (Exception e)
		{
		}
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only this helper's table is dropped. onCreate does nothing, and createTable in the
		// constructor rebuilds the table once getWritableDatabase returns.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	@Override
	public void close()
	{
		if (db != null)
		{
			// The field is cleared after closing, so a second close call skips the handle.
			db.close();
			db = null;
		}
	}
}
