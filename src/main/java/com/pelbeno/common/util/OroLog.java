/*
 * A static wrapper over Commons Logging. Each call looks up the logger for the given class through
 * the shared factory and logs one message at the chosen level.
 */
package com.pelbeno.common.util;

import org.apache.commons.logging.LogFactory;

public class OroLog {

	private static LogFactory logFactory = LogFactory.getFactory();

	public static void error(Class clazz, String message) {
		logFactory.getInstance(clazz).error(message);
	}

	public static void error(Class clazz, Exception ex) {
		// The exception's own message is used as the log text, and it may be null; the stack trace
		// is logged with it.
		logFactory.getInstance(clazz).error(ex.getMessage(), ex);
	}

	public static void error(Class clazz, String message, Exception ex) {
		logFactory.getInstance(clazz).error(message, ex);
	}

	public static void debug(Class clazz, String message) {
		logFactory.getInstance(clazz).debug(message);
	}

	public static void info(Class clazz, String message) {
		logFactory.getInstance(clazz).info(message);
	}

}
