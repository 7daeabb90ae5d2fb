/*
 * Checks whether a string is digits only or shaped like an email address; null gives false in both
 * checks.
 */
package com.project.utils;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 是否全部为数字 */
	public static boolean isNumeric(String str) {
		// An empty string gives false, because "+" needs at least one digit.
		return str != null && str.matches("[0-9]+");
	}

	/** 是否为邮箱格式 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
