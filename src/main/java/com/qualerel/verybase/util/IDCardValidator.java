/*
 * Validates ID numbers by length, digit pattern, birth date and, for 18 digits, a weighted check
 * code, and computes a full-year age from a yyyy-MM-dd birthday. Every date check goes through one
 * strict parser that returns null instead of throwing.
 */
package com.qualerel.verybase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码校验：15位（全数字，yyMMdd 出生日期）或18位（17位数字加校验码 0-9/X，yyyyMMdd 出生日期）。
 */
public class IDCardValidator {
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODE = "10X98765432";

	public boolean IDCardValidate(String idcard) {
		if (idcard == null) {
			return false;
		}
		String id = idcard.trim().toUpperCase();
		if (id.length() == 15) {
			// A 15-digit number carries a two-digit year, which is read as 19xx, and it has no
			// check code.
			return id.matches("\\d{15}") && isDate("19" + id.substring(6, 8) + "-"
					+ id.substring(8, 10) + "-" + id.substring(10, 12));
		}
		if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		String birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-"
				+ id.substring(12, 14);
		// isDate has already shown that parse succeeds, so the result is not null here; a birth
		// date later than now is rejected.
		if (!isDate(birthday) || parse(birthday).after(new Date())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODE, so a remainder of 2 requires X as the last
		// character.
		return CHECK_CODE.charAt(sum % 11) == id.charAt(17);
	}

	// yyyy-MM-dd 格式的有效日期
	public boolean isDate(String date) {
		return date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") && parse(date) != null;
	}

	// 按出生日期（yyyy-MM-dd）算周岁
	public int calcAge(String birthday) {
		Calendar birth = Calendar.getInstance();
		birth.setTime(parse(birthday));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// One year is subtracted while this year's birthday has not yet come, comparing the month
		// first and then the day.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	private Date parse(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects an impossible day such as February 30 instead of rolling it
		// into March.
		format.setLenient(false);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
