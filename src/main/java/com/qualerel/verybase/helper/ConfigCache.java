/*
 * Decides whether a cached JSON response file under Utilities.JSON_FILE_ROOT may be used instead
 * of a network call, based on the file's age and SystemConfig.mNetWorkState.
 */
package com.qualerel.verybase.helper;

import com.qualerel.verybase.util.SystemConfig;
import com.qualerel.verybase.util.Utilities;

import java.io.File;

public class ConfigCache {
	@SuppressWarnings("unused")
	private static final String TAG = ConfigCache.class.getName();

	public static final int CONFIG_CACHE_WIFI_TIMEOUT = 5 * 60 * 1000;// 五分钟超时，单位为毫秒
	public static final int CONFIG_CACHE_MOBILE_TIMEOUT = 60 * 60 * 1000;// 一个小时超时，单位为毫秒

	public static boolean getFileCache(String strRequestFile) {
		boolean b = false;
		if (strRequestFile == null || strRequestFile.equals("")) {
			return false;
		}
		File file = new File(Utilities.JSON_FILE_ROOT, strRequestFile);
		if (file.exists() && file.isFile()) {
			// Age in milliseconds. State 0 accepts any age. State 1 needs an age from 0 to 5
			// minutes, state 2 from 0 to 60 minutes, and any other state only a non-negative age.
			// For example, a 10-minute-old file (600000 ms) is rejected in state 1 and accepted in
			// state 2.
			long expiredTime = System.currentTimeMillis()
					- file.lastModified();
			// 无网络时不检验超时；wifi 与移动网络分别使用各自的超时
			if ((SystemConfig.mNetWorkState == 0 || expiredTime >= 0)
					&& (SystemConfig.mNetWorkState != 1
							|| expiredTime <= CONFIG_CACHE_WIFI_TIMEOUT)
					&& (SystemConfig.mNetWorkState != 2
							|| expiredTime <= CONFIG_CACHE_MOBILE_TIMEOUT)) {
				b = true;
			}
		}
		return b;
	}
}
