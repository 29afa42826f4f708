/*
 * Singleton that serializes a request with Gson, gets the response text from a cache file or the
 * network, and parses it into the given Type. ConfigCache decides whether the cached file is
 * fresh; if it is not, the network is called. A response is written to the cache only when it came
 * from the network and its header message is "0".
 */
package com.qualerel.verybase.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualerel.verybase.entity.RequestObject;
import com.qualerel.verybase.entity.ResponseTObject;
import com.qualerel.verybase.exception.BizException;
import com.qualerel.verybase.util.FileTools;

import java.lang.reflect.Type;

public class HttpJsonAdapter {
	private HttpJsonAdapter() {

	}

	private static HttpJsonAdapter instance = null;

	/**
	 * Lazily created singleton; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized HttpJsonAdapter getInstance() {
		if (instance == null) {
			instance = new HttpJsonAdapter();
		}
		return instance;
	}

	public <T> T post(String fileName, String strUrl, RequestObject object,
			Type clazz) throws BizException {
		// The same date pattern is used to write requests and to parse responses.
		Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		return post(fileName, strUrl, gson.toJson(object), clazz);
	}

	private <T> T post(String fileName, String strUrl, String json,
			Type clazz) throws BizException {
		Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		T obj;
		String received = "";
		// An empty fileName is never fresh, so such requests always go to the network and are
		// never saved.
		boolean bReadCache = ConfigCache.getFileCache(fileName);
		try {
			if (bReadCache && !fileName.equals("")) {
				try {
					// If the fresh-cache read fails, received stays empty and the request ends in
					// a BizException below.
					received = FileTools.readFile(fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				received = NetworkUtil.callUrlNew(strUrl, json);
			}
		} catch (Exception e) {
			// When the network call fails, any cached file is used even if stale, before giving
			// up. It counts as read from the cache, so it is not written back as fresh.
			if (!fileName.equals("")) {
				try {
					received = FileTools.readFile(fileName);
					bReadCache = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (received.equals("")) {
				throw new BizException("服务器暂无响应，请稍后再试。", new Exception());
			} else {
				try {
					obj = gson.fromJson(received, clazz);
					if (!bReadCache && !fileName.equals("")) {
						try {
							ResponseTObject<?> rt = (ResponseTObject<?>) obj;
							if (rt.getResHeaderObject().getMessage().equals("0"))
								FileTools.saveToSD(fileName, received);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					return obj;
				} catch (Exception e1) {
					throw new BizException("服务器暂无响应，请稍后再试！", e1);
				}
			}
		}

		// An empty response, whether from the network or an unreadable cache, becomes a
		// BizException.
		if (received.equals("")) {
			throw new BizException("服务器暂无响应，请稍后再试。", new Exception());
		} else {
			try {
				obj = gson.fromJson(received, clazz);
			} catch (Exception e) {
				throw new BizException("服务器暂无响应，请稍后再试！", e);
			}
			if (bReadCache && !fileName.equals("")) {

			} else {
				// A cast failure or a missing header while checking the message is only logged, so
				// the parsed object is still returned.
				if (!bReadCache && !fileName.equals("")) {
					try {
						ResponseTObject<?> rt = (ResponseTObject<?>) obj;
						if (rt.getResHeaderObject().getMessage().equals("0"))
							FileTools.saveToSD(fileName, received);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return obj;
		}
	}

}
