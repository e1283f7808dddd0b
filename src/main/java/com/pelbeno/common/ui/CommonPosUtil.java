/*
 * Static helpers that scale pixel sizes by the terminal's screen scale factor, find the focused
 * window and log errors.
 */
package com.pelbeno.common.ui;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.FocusManager;

import org.apache.commons.logging.LogFactory;

public class CommonPosUtil {
	public static Dimension getSize(int width, int height) {
		int scaledWidth = width * getScaleFactor();
		int scaledHeight = height * getScaleFactor();
		return new Dimension(scaledWidth, scaledHeight);
	}

	public static int getScaleFactor() {
		try {
			@SuppressWarnings("rawtypes")
			Class terminalConfigClass = Class.forName("com.telvelix.config.TerminalConfig");
			// Looked up by reflection; any failure, such as a missing class or method, falls back
			// to 1, so getSize(250, 40) stays 250×40, while a factor of 2 gives 500×80.
			return (int) terminalConfigClass.getMethod("getScreenScaleFactor").invoke(null);
		} catch (Exception e) {
			return 1;
		}
	}

	public static Window getFocusedWindow() {
		return FocusManager.getCurrentManager().getFocusedWindow();
	}

	public static int getSize(int size) {
		return size * getScaleFactor();
	}

	public static void error(Class clazz, Exception t) {
		LogFactory.getFactory().getInstance(clazz).error(t.getMessage(), t);
	}

	public static void error(Class clazz, String message) {
		LogFactory.getFactory().getInstance(clazz).error(message);
	}
}
