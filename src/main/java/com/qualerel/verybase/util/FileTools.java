/*
 * Reads and writes JSON cache files as UTF-8 text under Utilities.JSON_FILE_ROOT, and saves images
 * as PNG under Utilities.FILE_ROOT, each named after the last segment of its address. Both roots
 * are empty strings until Utilities.CheckFileRoot sets them.
 */
package com.qualerel.verybase.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class FileTools {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	// 读取json缓存文件
	public static String readFile(String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(Utilities.JSON_FILE_ROOT,
				fileName).toPath()), UTF8);
	}

	// 保存json缓存文件
	public static void saveToSD(String fileName, String content)
			throws IOException {
		File file = new File(Utilities.JSON_FILE_ROOT, fileName);
		// Creates any missing parent directories, since fileName may contain subfolders.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(UTF8));
	}

	// 地址中的文件名（带扩展名）
	public static String getFileNameWithEx(String url) {
		// With no slash, lastIndexOf gives -1 and the whole string comes back; a/b/logo.png gives
		// logo.png.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	// 图片保存到文件根目录，文件名取自地址
	public static void saveDrawableToFile(Drawable drawable, String url)
			throws IOException {
		// The stream is opened before the try, so the finally block only closes a stream that was
		// created.
		FileOutputStream out = new FileOutputStream(Utilities.FILE_ROOT
				+ getFileNameWithEx(url));
		try {
			((BitmapDrawable) drawable).getBitmap().compress(
					Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
