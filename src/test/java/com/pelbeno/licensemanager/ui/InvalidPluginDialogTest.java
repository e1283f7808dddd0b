/*
 * Drives InvalidPluginDialog through the shared Swing helpers. It shows the dialog with a message,
 * title, product, version and terminal key, and checks those texts. The install button must open
 * an activation dialog titled with the product name, and closing it must leave this dialog open.
 * Cancelling with the checkbox ticked must set both the do-not-prompt and cancelled flags.
 */
package com.pelbeno.licensemanager.ui;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.ui.CommonPosButton;

public class InvalidPluginDialogTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** Shows message, product, version and key; Install opens activation; Cancel records "do not show again". */
	@Test
	public void installOpensActivationAndCancelRecordsDoNotShow() throws Exception {
		// The dialog is built inside a lambda run on another thread, so it is handed back through
		// an AtomicReference for the final asserts.
		AtomicReference<InvalidPluginDialog> dialog = new AtomicReference<>();
		later(() -> {
			// Arguments after the plugin and null: message, window title, product, version and
			// terminal key, each later checked among the shown texts.
			dialog.set(new InvalidPluginDialog(plugin("grill", "Grill", "1.2"), null, "Licence missing", "Grill plugin", "Grill", "1.2", "TK-42"));
			// Shown through later, so the test thread does not wait on setVisible and can go on to
			// look up the window by title.
			dialog.get().setVisible(true);
			return null;
		});
		Window window = window("Grill plugin");
		String texts = texts(window);
		// The version is shown with a "Version " prefix, not bare.
		assertTrue(texts, texts.contains("Licence missing") && texts.contains("Grill") && texts.contains("Version 1.2")
				&& texts.contains("TK-42"));

		click(button(window, OroCommonMessages.getString("InvalidPluginDialog.18")));
		// The activation dialog's title is the looked-up caption, a space, then the product name.
		Window activation = window(OroCommonMessages.getString("PluginAboutDialog.0") + " Grill");
		click(button(activation, CommonPosButton.class, "Close"));
		waitFor(() -> !activation.isShowing());
		// Closing the activation dialog must not close the dialog that opened it.
		assertTrue(window.isShowing());

		onEdt(() -> {
			// Swing components are changed on the event thread; the first checkbox found is the
			// do-not-show-again box.
			all(window, JCheckBox.class).get(0).setSelected(true);
			return null;
		});
		click(button(window, OroCommonMessages.getString("InvalidPluginDialog.19")));
		waitFor(() -> !window.isShowing());
		// After Cancel with the box ticked, both flags must read true.
		assertTrue(dialog.get().isDoNotPromptAgain());
		assertTrue(dialog.get().isCanceled());
	}
}
