/*
 * Date formatting shared by the library's tables; uses the pattern the licence screens show dates
 * with.
 */
package com.pelbeno.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatDateAsString(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("dd MMM yyyy hh:mm a").format(date);
	}
}
