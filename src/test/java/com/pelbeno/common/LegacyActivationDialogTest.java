package com.pelbeno.common;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.about.dialog.OroCommonLicenceActivationDialogOld;

public class LegacyActivationDialogTest {

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	private static String msg(int n) {
		return OroCommonMessages.getString("OroCommonLicenceActivationDialog." + n);
	}

	/** The radios switch the online, licence-file and demo cards; online and demo requests show the refusal. */
	@Test
	public void cardsAndRequests() throws Exception {
		TestPlugin plugin = plugin("grill", "Grill", "1.2");
		later(() -> {
			new OroCommonLicenceActivationDialogOld((Image) null, plugin, "Activate Grill", "Grill", "1.2").open();
			return null;
		});
		Window dialog = window("Activate Grill");
		AbstractButton activate = button(dialog, msg(26));
		AbstractButton loadFile = button(dialog, msg(23));
		AbstractButton requestDemo = button(dialog, msg(31));
		AbstractButton purchase = button(dialog, msg(45));
		assertTrue(activate.isShowing());
		assertFalse(loadFile.isShowing() || requestDemo.isShowing() || purchase.isShowing());

		// licence-file card: the picked file goes to the plugin, whose refusal is shown
		click(button(dialog, msg(38)));
		waitFor(loadFile::isShowing);
		assertTrue(purchase.isShowing());
		assertFalse(activate.isShowing());
		click(loadFile);
		File file = File.createTempFile("grill", ".lic");
		file.deleteOnExit();
		chooseFile(file);
		answer(optionPane(), JOptionPane.CLOSED_OPTION);
		assertEquals(file.getCanonicalFile(), plugin.picked.getCanonicalFile());

		// online card: a blank email is prompted for, then the licence server refuses the order
		click(button(dialog, msg(39)));
		waitFor(activate::isShowing);
		click(activate);
		answer(optionPane(msg(34)), JOptionPane.CLOSED_OPTION);
		List<JTextField> fields = all(dialog, JTextField.class);
		onEdt(() -> {
			fields.get(1).setText("ann@example.com"); // email
			fields.get(2).setText("A-17"); // order number
			return null;
		});
		click(activate);
		answer(optionPane(msg(42)), JOptionPane.YES_OPTION);
		answer(optionPane("No licence is issued for Grill 1.2, order A-17 of ann@example.com"), JOptionPane.CLOSED_OPTION);

		// demo card: a blank email is prompted for, then the licence server refuses the demo
		click(button(dialog, msg(40)));
		waitFor(requestDemo::isShowing);
		click(requestDemo);
		answer(optionPane(msg(34)), JOptionPane.CLOSED_OPTION);
		onEdt(() -> {
			fields.get(3).setText("ann@example.com");
			return null;
		});
		click(requestDemo);
		answer(optionPane("No demo licence is issued for Grill 1.2 to ann@example.com"), JOptionPane.CLOSED_OPTION);
		assertTrue(dialog.isShowing());
	}
}
