/*
 * The touch button used by the library's dialogs and the on-screen keypad: a plain JButton.
 */
package com.pelbeno.common.ui;

import javax.swing.JButton;

public class CommonPosButton extends JButton {

	public CommonPosButton() {
		super();
	}

	public CommonPosButton(String text) {
		super(text);
	}
}
