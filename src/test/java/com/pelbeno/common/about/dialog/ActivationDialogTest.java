/*
 * Exercises OroCommonLicenceActivationDialog tab by tab: the offline key, online activation,
 * account login, the demo request, and the terminal key with Copy. A ShopServerStub starts once,
 * and its URL is stored under OroLicenceActivationDialog.SERVER_URL_PROPERTY. After each test,
 * tearDown resets the stub's paid order types and disposes all windows. The helpers open the
 * dialog on the event thread, select a tab by title, set field text, and press a CommonPosButton.
 * They then wait for the message box it shows, close it and return its text, so each check is one
 * press and the text it produced.
 */
package com.pelbeno.common.about.dialog;

import static com.pelbeno.common.OroCommonMessages.getString;
import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelbeno.common.ui.CommonPosButton;
import com.pelbeno.common.util.OroCommonAESencrp;
import com.pelbeno.common.util.TerminalUtil;
import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.server.ShopServerStub;
import com.telvelix.ui.dialog.OroLicenceActivationDialog;

import net.nicholaswilliams.java.licensing.ObjectSerializer;
import net.nicholaswilliams.java.licensing.SignedLicense;

public class ActivationDialogTest {
	private static final String TITLE = "Activate Grill";

	@BeforeClass
	public static void startServer() throws Exception {
		// start() returns the stub's URL. Setting the property once here serves every test in the
		// class.
		System.setProperty(OroLicenceActivationDialog.SERVER_URL_PROPERTY, ShopServerStub.start());
	}

	@After
	public void tearDown() throws Exception {
		// Called with no types, so a paid state set by one test does not carry into the next.
		ShopServerStub.setPaidOrderTypes();
		disposeAll();
	}

	/** Opens the dialog as PluginsDialog does, for a plugin that is also its product info. */
	private static Window open() throws Exception {
		AbstractFloreantPlugin plugin = plugin("grill", "Grill", "1.2");
		later(() -> {
			new OroCommonLicenceActivationDialog(null, plugin, TITLE, "Grill", "1.2", "", plugin).open();
			return null;
		});
		return window(TITLE);
	}

	private static Component tab(Window window, String title) throws Exception {
		return onEdt(() -> {
			JTabbedPane tabs = all(window, JTabbedPane.class).get(0);
			// An unknown title gives index -1, which clears the selection, so the returned
			// component is null.
			tabs.setSelectedIndex(tabs.indexOfTab(title));
			return tabs.getSelectedComponent();
		});
	}

	private static void type(JTextComponent field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			return null;
		});
	}

	/** Waits for the message shown, closes it and returns its text. */
	private static String message() throws Exception {
		JOptionPane pane = optionPane();
		// A pane with its own buttons is answered with the first option. A standard pane is
		// answered with YES_OPTION. Either answer closes its dialog.
		answer(pane, pane.getOptions() == null ? JOptionPane.YES_OPTION : pane.getOptions()[0]);
		return String.valueOf(pane.getMessage());
	}

	private static String pressed(Component root, String button) throws Exception {
		// click does not wait, because the press opens a modal message, which message() then waits
		// for.
		click(button(root, CommonPosButton.class, button));
		return message();
	}

	/** Blank key, malformed key and a well-formed licence that does not verify. */
	@Test
	public void offlineKeyEndsInItsOwnMessage() throws Exception {
		Component offline = tab(open(), "Offline activation");
		JTextArea key = all(offline, JTextArea.class).get(0);
		assertEquals("Enter license key.", pressed(offline, "Activate"));

		// Valid Base64 that is not a serialized licence, so the dialog shows its malformed-key
		// text.
		type(key, Base64.encodeBase64String("not a licence".getBytes()));
		assertEquals("Invalid license key", pressed(offline, "Activate"));

		// Serialized the same way as a signed licence, so it decodes. The test expects it to fail
		// later, with message 12.
		byte[] signed = new ObjectSerializer().writeObject(new SignedLicense(new byte[64], new byte[64]));
		type(key, Base64.encodeBase64String(signed));
		assertEquals(getString("OroCommonLicenceActivationDialog.12"), pressed(offline, "Activate"));
	}

	/** Blank email and order number are prompted for; the licence server's refusal is shown. */
	@Test
	public void onlineActivationShowsRefusal() throws Exception {
		Component online = tab(open(), getString("OroLicenceActivationDialog.51"));
		List<JTextField> fields = all(online, JTextField.class);
		String activate = getString("OroLicenceActivationDialog.19");
		// Blank fields are reported one at a time: first the email, then, once the email is set,
		// the order number.
		assertEquals(getString("OroCommonLicenceActivationDialog.34"), pressed(online, activate));
		type(fields.get(0), "ann@example.com");
		assertEquals(getString("OroCommonLicenceActivationDialog.13"), pressed(online, activate));
		type(fields.get(1), "A-17");

		click(button(online, CommonPosButton.class, activate));
		// The dialog asks this question before contacting the server. Answering yes lets the
		// request proceed.
		JOptionPane question = optionPane(getString("OroCommonLicenceActivationDialog.42"));
		answer(question, JOptionPane.YES_OPTION);
		// The stub's refusal names the product, version, order and email, which shows that all
		// four reached it.
		assertEquals("No licence is issued for Grill 1.2, order A-17 of ann@example.com", message());
	}

	/** Blank fields prompted; unpaid answer shown; email and encrypted password kept and prefilled. */
	@Test
	public void loginShowsUnpaidAndKeepsCredentials() throws Exception {
		String login = getString("OroLicenceActivationDialog.44");
		Component tab = tab(open(), login);
		List<JTextField> fields = all(tab, JTextField.class);
		// Cleared first, because an earlier run may have stored credentials that prefill these
		// fields.
		type(fields.get(0), "");
		type(fields.get(1), "");
		assertEquals(getString("OroLicenceActivationDialog.28"), pressed(tab, "Login"));
		type(fields.get(0), "ann@example.com");
		assertEquals(getString("OroLicenceActivationDialog.61"), pressed(tab, "Login"));
		type(fields.get(1), "s3cret");
		assertEquals("The account ann@example.com has no paid order for Grill", pressed(tab, "Login"));
		// Closes the dialog, so the next open() builds a new one that must read back the stored
		// credentials.
		disposeAll();

		File file = new File(System.getProperty("user.home"), ".config/com.pelbeno/pelbeno.config");
		String stored = new PropertiesConfiguration(file).getString("password");
		// The password must be stored encrypted, without its plain text, yet decrypt to it with
		// OroCommonAESencrp.
		assertTrue(stored != null && !stored.contains("s3cret"));
		assertEquals("s3cret", OroCommonAESencrp.decrypt(stored));
		List<JTextField> next = all(tab(open(), login), JTextField.class);
		assertEquals("ann@example.com", next.get(0).getText());
		assertEquals("s3cret", next.get(1).getText());
	}

	/** With the order service paid, the order list and licence-type choice lead to the refused request. */
	@Test
	public void paidLoginReachesOrdersTypeAndRefusedLicence() throws Exception {
		// With paid types set, login opens the order list instead of showing the unpaid message.
		ShopServerStub.setPaidOrderTypes("Yearly", "Lifetime");
		Component tab = tab(open(), getString("OroLicenceActivationDialog.44"));
		List<JTextField> fields = all(tab, JTextField.class);
		type(fields.get(0), "ann@example.com");
		type(fields.get(1), "s3cret");
		click(button(tab, CommonPosButton.class, "Login"));

		Window orders = window(getString("OroLicenseOrderSelectionDialog.0"));
		assertEquals("Grill", onEdt(() -> all(orders, JTable.class).get(0).getValueAt(0, 0)));
		click(button(orders, CommonPosButton.class, "Activate"));

		Window types = window("License type");
		// The radios are labelled with the types given to the stub above.
		JRadioButton lifetime = (JRadioButton) button(types, JRadioButton.class, "Lifetime");
		onEdt(() -> {
			lifetime.setSelected(true);
			return null;
		});
		click(button(types, CommonPosButton.class, "Ok"));
		// Order 1002 comes from the stub's order list, not from any field typed in this test.
		assertEquals("No licence is issued for Grill 1.2, order 1002 of ann@example.com", message());
	}

	/** Blank email is prompted for; the demo request shows the licence server's refusal. */
	@Test
	public void demoRequestShowsRefusal() throws Exception {
		Component demo = tab(open(), "Demo license");
		String request = getString("OroLicenceActivationDialog.19");
		assertEquals(getString("OroCommonLicenceActivationDialog.34"), pressed(demo, request));
		type(all(demo, JTextField.class).get(0), "ann@example.com");
		assertEquals("No demo licence is issued for Grill 1.2 to ann@example.com", pressed(demo, request));
	}

	/** The terminal key is shown and Copy puts it on the clipboard. */
	@Test
	public void terminalKeyShownAndCopied() throws Exception {
		Window window = open();
		String key = TerminalUtil.getSystemUID();
		// texts() gathers every label and text field, and one of them must show the key.
		assertTrue(texts(window).contains(key));
		assertEquals(getString("OroCommonLicenceActivationDialog.22"), pressed(window, "Copy"));
		// Reads the clipboard as text and compares it with the key itself.
		assertEquals(key, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
