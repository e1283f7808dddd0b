/*
 * Stand-in for the point-of-sale host's PosUIManager, which scales sizes for the host's screen.
 * The host program is not part of this project; this stand-in keeps every size unscaled.
 */
package com.telvelix.swing;

import java.awt.Dimension;

public class PosUIManager {

	public static Dimension getSize(int width, int height) {
		return new Dimension(width, height);
	}

	public static int getSize(int size) {
		return size;
	}

	public static int getTitleFontSize() {
		return 20;
	}
}
