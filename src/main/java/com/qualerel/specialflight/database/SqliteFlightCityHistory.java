/*
 * Keeps a short route history of start and arrive city pairs, in a table stored in the same
 * database file as the flight city helper. The constructor opens a writable handle and creates the
 * table if it is absent. insertCityHistory records a new pair or refreshes an existing one, and
 * the readers return the newest entries by Time. Each public method closes the shared handle when
 * it finishes, so an instance is good for one such call.
 */
package com.qualerel.specialflight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualerel.specialflight.common.FlightCityHistory;
import com.qualerel.verybase.entity.FlightCity;

import java.util.ArrayList;

public class SqliteFlightCityHistory extends SQLiteOpenHelper
{
	
	private final static String DATABASE_NAME = "tongchengflight.db";
	public final static int Version = 1;
	
	public static final String TABLE_NAME = "TB_FlightCity_History";
	private SQLiteDatabase db;
	
	public SqliteFlightCityHistory(Context context)
	{
		super(context, DATABASE_NAME, null, Version);
		db = getWritableDatabase();
		createTable(db);
	}
	
	private void createTable(SQLiteDatabase db)
	{
		// Time is stored as text, so every ordering on it below is a text comparison.
		String sqlstr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " " + "( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "StartCityId  VARCHAR2(20), " + "ArriveCityId VARCHAR2(20), "
				+ "StartCityName VARCHAR2(100), "
				+ "ArriveCityName  VARCHAR2(100), "
				+ "StartAirport VARCHAR2(50), " + "ArriveAirport VARCHAR2(50), "
				+ "Time VARCHAR2(30)" + ");";
		try
		{
			db.execSQL(sqlstr);
		}
		catch (SQLException e)
		{
		}
	}
	
	public void insertCityHistory(FlightCityHistory cityHistory)
	{
		// Each ordered pair of start and arrive city names gets one row: A to B and B to A are
		// separate rows. The IDs and airports kept for a pair are the ones from its first insert.
		String sql = "select * from " + TABLE_NAME
				+ " where StartCityName=? and ArriveCityName=?";
		// This lookup runs outside the try, so a failure here reaches the caller.
		Cursor cursor = db.rawQuery(sql, new String[] {
				cityHistory.getStartCityName(), cityHistory.getArriveCityName() });
		if (cursor.getCount() == 0)
		{
			try
			{
				ContentValues values = new ContentValues();
				values.put("StartCityId", cityHistory.getStartCityId());
				values.put("ArriveCityId", cityHistory.getArriveCityId());
				values.put("StartCityName", cityHistory.getStartCityName());
				values.put("ArriveCityName", cityHistory.getArriveCityName());
				values.put("StartAirport", cityHistory.getStartAirport());
				values.put("ArriveAirport", cityHistory.getArriveAirport());
				values.put("Time", cityHistory.getTime());
				db.insert(TABLE_NAME, null, values);
			}
			catch (Exception e)
			{
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
		}
		else
		{
			try
			{
				ContentValues values = new ContentValues();
				// An existing pair only gets a new Time. That moves it to the top of the
				// newest-first reads and leaves its other columns unchanged.
				values.put("Time", cityHistory.getTime());
				db.update(TABLE_NAME, values,
						"StartCityName=? and ArriveCityName=?", new String[] {
								cityHistory.getStartCityName(),
								cityHistory.getArriveCityName() });
			}
			catch (Exception e)
			{
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
				db.close();
			}
		}
	}
	
	public ArrayList<FlightCityHistory> getCityList()
	{
		ArrayList<FlightCityHistory> list = new ArrayList<FlightCityHistory>(0);
		String sql = "select * from " + TABLE_NAME
				+ " order by Time desc limit 0,5";
		Cursor cursor = db.rawQuery(sql, null);
		try
		{
			while (cursor.moveToNext())
			{
				FlightCityHistory object = new FlightCityHistory();
				object.setStartCityId(cursor.getString(cursor
						.getColumnIndex("StartCityId")));
				object.setArriveCityId(cursor.getString(cursor
						.getColumnIndex("ArriveCityId")));
				object.setStartCityName(cursor.getString(cursor
						.getColumnIndex("StartCityName")));
				object.setArriveCityName(cursor.getString(cursor
						.getColumnIndex("ArriveCityName")));
				object.setStartAirport(cursor.getString(cursor
						.getColumnIndex("StartAirport")));
				object.setArriveAirport(cursor.getString(cursor
						.getColumnIndex("ArriveAirport")));
				object.setTime(cursor.getString(cursor.getColumnIndex("Time")));
				list.add(object);
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	public FlightCityHistory getLastCity()
	{
		// Never returns null. With an empty table, the caller gets a FlightCityHistory whose
		// fields were never set, and with rows it gets the one whose Time sorts highest as text.
		FlightCityHistory object = new FlightCityHistory();
		String sql = "select * from " + TABLE_NAME
				+ " order by Time desc limit 0,1";
		Cursor cursor = db.rawQuery(sql, null);
		try
		{
			while (cursor.moveToNext())
			{
				object.setStartCityId(cursor.getString(cursor
						.getColumnIndex("StartCityId")));
				object.setArriveCityId(cursor.getString(cursor
						.getColumnIndex("ArriveCityId")));
				object.setStartCityName(cursor.getString(cursor
						.getColumnIndex("StartCityName")));
				object.setArriveCityName(cursor.getString(cursor
						.getColumnIndex("ArriveCityName")));
				object.setStartAirport(cursor.getString(cursor
						.getColumnIndex("StartAirport")));
				object.setArriveAirport(cursor.getString(cursor
						.getColumnIndex("ArriveAirport")));
				object.setTime(cursor.getString(cursor.getColumnIndex("Time")));
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return object;
	}
	
	/**
	 * Reads from the flight city table through this helper's handle, which works because both
	 * tables share one file. Returns null when no row matches, and the last matching row when
	 * several do.
	 */
	public FlightCity getFlightCity(String cityName, String airportName)
	{
		FlightCity object = null;
		String sql = "select * from " + SqliteFlightCity.TABLE_NAME
				+ " where City=? and AirportName=?";
		Cursor cursor = db.rawQuery(sql, new String[] { cityName, airportName });
		try
		{
			while (cursor.moveToNext())
			{
				object = new FlightCity();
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
			}
			cursor.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return object;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only the history table is dropped. With onCreate empty, createTable in the constructor
		// rebuilds the table after getWritableDatabase returns.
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
