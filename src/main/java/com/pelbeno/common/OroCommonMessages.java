/*
 * Resolves UI strings by key from the common_messages bundle, loaded once at class initialization;
 * a missing key comes back as !key! instead of throwing.
 */
package com.pelbeno.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OroCommonMessages {

	private OroCommonMessages() {
	}

	private static final String bundleName = "common_messages";

	private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

	public static String getString(String key) {
		try {
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
