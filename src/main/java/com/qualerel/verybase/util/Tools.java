/*
 * Turns strings into lowercase hex MD5, returning an empty string on failure, and finds an
 * airline's icon drawable by name through reflection on the generated R class.
 */
package com.qualerel.verybase.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.qualerel.specialflight.activity.R;

import java.security.MessageDigest;

public class Tools {
	public static String GetMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask stops negative bytes from sign-extending, so each byte prints as
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// 航空公司二字码对应的图标（icon_ca 等），没有的用默认图标
	public static Drawable getCodeIcon(Resources res, String code) {
		int id = R.drawable.icon;
		try {
			// Any failure, such as no matching field or a null code, leaves the default icon id in
			// place.
			id = R.drawable.class.getField("icon_" + code.toLowerCase())
					.getInt(null);
		} catch (Exception e) {
		}
		return res.getDrawable(id);
	}
}
