/*
 * Keeps one context in a static field; checkDatabase opens the city database with it and closes it
 * again, so construct an instance first.
 */
package com.qualerel.verybase.util;

import android.content.Context;

import com.qualerel.specialflight.database.SqliteFlightCity;

/**
 * 打开本地数据库，确保城市表存在；城市数据由城市同步接口填入。
 */
public class DatabaseTools {
	private static Context context;

	public DatabaseTools(Context context) {
		DatabaseTools.context = context;
	}

	public static void checkDatabase() {
		new SqliteFlightCity(context).close();
	}
}
