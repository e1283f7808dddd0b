/*
 * Drives CommonQwertyKeyPad, shown in a frame beside a text field, and checks the field's text
 * after the keys. Each press runs doClick on the event thread through onEdt, so it finishes before
 * the next assertion.
 */
package com.pelbeno.common;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.ui.CommonQwertyKeyPad;

public class QwertyKeyPadTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** Keys type into the focused field; caps, space, clear and clear all. */
	@Test
	public void keysTypeIntoTheFocusedField() throws Exception {
		JTextField field = new JTextField(20);
		CommonQwertyKeyPad keyPad = onEdt(() -> {
			JFrame frame = new JFrame("keypad");
			CommonQwertyKeyPad pad = new CommonQwertyKeyPad();
			frame.add(field, "North");
			frame.add(pad);
			frame.pack();
			frame.setVisible(true);
			field.requestFocusInWindow();
			return pad;
		});
		// The keys type into the focused field, so any press made before focus arrives would not
		// reach it.
		waitFor(field::isFocusOwner);

		press(keyPad, "h");
		press(keyPad, "i");
		press(keyPad, OroCommonMessages.getString("QwertySpace"));
		press(keyPad, "7");
		onEdt(() -> {
			button(keyPad, JToggleButton.class, OroCommonMessages.getString("QwertyCaps")).doClick();
			return null;
		});
		// After the Caps toggle, this key is found by the upper-case label A, and "A" ends up in
		// the field.
		press(keyPad, "A");
		assertEquals("hi 7A", field.getText());

		press(keyPad, OroCommonMessages.getString("QwertyClear"));
		// Clear removes only the last character: "hi 7A" becomes "hi 7".
		assertEquals("hi 7", field.getText());

		press(keyPad, OroCommonMessages.getString("QwertyClearAll"));
		// Clear All empties the field.
		assertEquals("", field.getText());
	}

	private static void press(CommonQwertyKeyPad keyPad, String key) throws Exception {
		onEdt(() -> {
			AbstractButton b = button(keyPad, key);
			b.doClick();
			return null;
		});
	}
}
