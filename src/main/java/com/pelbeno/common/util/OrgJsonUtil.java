/*
 * Reads org.json values and returns a default instead of throwing when a key is null or absent,
 * since isNull is true for both cases. The default is null for strings, false for booleans and 0
 * for numbers, unless the caller passes one. Values that are present go to the plain JSONObject
 * getter.
 */
package com.pelbeno.common.util;

import org.json.JSONObject;

public class OrgJsonUtil {

	public static String getString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		return json.getString(key);
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		}
		return json.getString(key);
	}
	
	public static Boolean getBoolean(JSONObject json, String key) {
		// A missing or JSON-null key reads as false, so absent and explicit false cannot be told
		// apart.
		if (json.isNull(key)) {
			return false;
		}
		return json.getBoolean(key);
	}

	public static Integer getInt(JSONObject json, String key) {
		// Returns 0 for a missing key; use the three-argument overload when 0 is a meaningful
		// value.
		if (json.isNull(key)) {
			return 0;
		}
		return json.getInt(key);
	}
	
	public static Integer getInt(JSONObject json, String key, Integer defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		}
		return json.getInt(key);
	}

	public static Double getDouble(JSONObject json, String key) {
		if (json.isNull(key)) {
			return 0D;
		}
		return json.getDouble(key);
	}
}
