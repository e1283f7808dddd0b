/*
 * Finds a window to use as the focus or parent for dialogs. It first asks the focus manager for
 * the focused window. If there is none, it takes the first showing window. Otherwise it climbs the
 * focused window's parents until it finds one that is showing.
 */
package com.pelbeno.common.util;

import java.awt.Container;
import java.awt.Window;

import javax.swing.FocusManager;

public class GuiUtil {

	public static Window getFocusedWindow() {
		Window focusedWindow = FocusManager.getCurrentManager().getFocusedWindow();
		// With no focused window, the first showing window in Window.getWindows() order wins. If
		// none is showing, the null falls through to findShowingWindow, which returns null.
		if (focusedWindow == null) {
			Window[] windows = Window.getWindows();
			for (Window window : windows) {
				if (window.isShowing()) {
					return window;
				}
			}
		}
		return findShowingWindow(focusedWindow);
	}

	/**
	 * Climbs the Window parent chain. It returns the first window in the chain that is showing; if
	 * none is showing, it returns the last window reached. For example, a hidden dialog whose
	 * parent is a showing frame yields the frame.
	 */
	private static Window findShowingWindow(Window focusedWindow) {
		if (focusedWindow == null) {
			return null;
		}
		if (focusedWindow.isShowing()) {
			return focusedWindow;
		}
		Container parent = focusedWindow.getParent();
		if (parent instanceof Window) {
			return findShowingWindow((Window) parent);
		}
		return focusedWindow;
	}
}
