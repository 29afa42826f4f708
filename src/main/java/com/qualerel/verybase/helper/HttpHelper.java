/*
 * Turns a request description and body into a RequestObject and passes it to HttpJsonAdapter. The
 * description is strParameter: [0] is the function name, [1] the URL, and [2] a cache flag. The
 * body is either an object read by reflection or a ready map. When caching applies, a cache file
 * name is derived from the function name and the body values.
 */
package com.qualerel.verybase.helper;

import com.qualerel.verybase.entity.RequestObject;
import com.qualerel.verybase.exception.BizException;
import com.qualerel.verybase.util.Tools;
import com.qualerel.verybase.util.Utilities;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;

public class HttpHelper {
	/**
	 * The object form builds a cache name only when the flag is "1".
	 */
	public static <T,T1> T post(String[] strParameter, T1 m,
			Type clazz) throws BizException {
		RequestObject object = new RequestObject();
		object.PartParameter(strParameter[0]);
		HashMap<String, Object> map = changeTtoMap(m);
		String  fileName = "";
		if ( strParameter[2].equals("1"))
			fileName = getFileName(strParameter[0], map);
		String prePath = "";
		if (strParameter[2].equals("2")) {
		} else if (strParameter[2].equals("20")) {
		}
		return post(fileName, prePath + strParameter[1], object, map, clazz);
	}
	public static <T> T post(String[] strParameter, HashMap<String, Object> map,
			Type clazz) throws BizException {
		RequestObject object = new RequestObject();
		object.PartParameter(strParameter[0]);
		String fileName = "";
		// The map form builds a cache name for any flag other than "0"; an empty name means no
		// caching.
		if (!strParameter[2].equals("0"))
			fileName = getFileName(strParameter[0], map);
		return post(fileName, strParameter[1], object, map, clazz);
	}
	private static <T> T post(String fileName, String strUrl,RequestObject object, HashMap<String, Object> map,
			Type clazz) throws BizException {
		object.appendMaptoBody(map);
		return HttpJsonAdapter.getInstance()
		.post(fileName, strUrl, object, clazz);
	}
	/**
	 * Name is the function name followed by the MD5 of the function name plus each "_key_value"
	 * pair. For example, "getX" with {a=1} hashes "getX_a_1".
	 */
	private static String getFileName(String funName,
			HashMap<String, Object> param) {
		String old = funName;
		for (String key : param.keySet()) {
			old += "_" + key + "_" + param.get(key).toString();
		}
		old=funName+Tools.GetMD5(old);
		return old;
	}
	/**
	 * Reads only the fields declared on m's own class, not inherited ones, and leaves out null or
	 * empty-string values.
	 */
	private static <T> HashMap<String, Object> changeTtoMap(T m) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Field[] field = m.getClass().getDeclaredFields();
		for (int j = 0; j < field.length; j++) {
			String name = field[j].getName();
			Object value= Utilities.getFieldValueObj(m, name);
			if (value != null && !value.equals("")) {
				map.put(name,value);
			}
		}
		return map;
	}
}
