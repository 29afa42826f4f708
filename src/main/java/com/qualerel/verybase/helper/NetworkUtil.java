/*
 * Two static helpers: a blocking JSON POST that returns the reply body as text, and a check of the
 * active network type.
 */
package com.qualerel.verybase.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
	/**
	 * Twenty seconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 20 * 1000;

	// POST 请求的json，返回应答的文本
	public static String callUrlNew(String strUrl, String json) throws Exception {
		// Blocks until done, and on Android calling it on the main thread throws.
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try {
			OutputStream out = conn.getOutputStream();
			// json must not be null; it is sent as UTF-8 to match the content type header.
			out.write(json.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// read returns -1 at end of stream, ending the loop. The buffer is never empty, so a
			// read of 0 does not occur.
			for (int n; (n = in.read(b)) > 0;) {
				buffer.write(b, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, which still reaches the caller.
			conn.disconnect();
		}
	}

	// 0其他方式，1 wifi，2 移动网络
	public static int getNetworkState(Context context) {
		// Returns 0 when the service or active network is missing, and for any type other than
		// WiFi or mobile.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
	}
}
