/*
 * Holds the app's file-root paths, which CheckFileRoot sets, together with helpers for showing a
 * toast and reading a field reflectively.
 */
package com.qualerel.verybase.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;

public class Utilities {
	// 文件根目录（以"/"结尾），图片等缓存文件放在这里
	public static String FILE_ROOT = "";
	// 接口缓存的json文件目录
	public static String JSON_FILE_ROOT = "";

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 设置文件根目录，并建好json缓存目录
	public static void CheckFileRoot(Context context) {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, and the internal
		// files directory is used then.
		if (root == null) {
			root = context.getFilesDir();
		}
		File json = new File(root, "json");
		json.mkdirs();
		FILE_ROOT = root.getAbsolutePath() + "/";
		JSON_FILE_ROOT = json.getAbsolutePath() + "/";
	}

	// 读取对象的字段值，读不到时为null
	public static Object getFieldValueObj(Object obj, String fieldName) {
		try {
			// getDeclaredField only finds fields declared on the object's own class, so an
			// inherited field also gives null.
			Field field = obj.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			return null;
		}
	}
}
