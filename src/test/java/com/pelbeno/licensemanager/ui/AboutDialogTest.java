package com.pelbeno.licensemanager.ui;

import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.about.AboutPluginAction;
import com.pelbeno.licensemanager.OroLicense;

public class AboutDialogTest {
	private static final long DAY = 24L * 60 * 60 * 1000;

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/** A licence built for a product (never valid) that carries the dates and holder the dialog lists. */
	static OroLicense licence(long expiresInMillis) {
		Date expiry = new Date(System.currentTimeMillis() + expiresInMillis);
		return new OroLicense("Grill", "1.2") {
			@Override
			public Date getIssueDate() {
				return new Date(0);
			}

			@Override
			public Date getExpiryDate() {
				return expiry;
			}

			@Override
			public String getIssuer() {
				return "Example Vendor";
			}

			@Override
			public String getHolderEmail() {
				return "ann@example.com";
			}
		};
	}

	/** The about dialog lists the licence and its days left; Update hands the picked file to the plugin. */
	@Test
	public void aboutDialogFieldsAndUpdate() throws Exception {
		JFrame host = onEdt(() -> {
			JFrame frame = new JFrame("Host");
			frame.setIconImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
			return frame;
		});
		OroLicense licence = licence(10 * DAY + 3600000);
		TestPlugin plugin = plugin("grill", "Grill", "1.2");

		// a caption names the dialog; outside update mode there is no Update button
		later(() -> {
			new AboutPluginAction(plugin, licence, host, plugin, "About Grill").actionPerformed(null);
			return null;
		});
		Window about = window("About Grill");
		String texts = texts(about);
		assertTrue(texts, texts.contains("Grill") && texts.contains("1.2") && texts.contains("Example Vendor")
				&& texts.contains("ann@example.com") && texts.contains("(10 days)"));
		assertFalse(button(about, "Update").isVisible());
		click(button(about, "Cancel"));
		waitFor(() -> !about.isShowing());

		// update mode: the picked file goes to the plugin, which refuses it, and the refusal is shown
		PluginAboutDialogAction action = new PluginAboutDialogAction(plugin, licence, host);
		action.setLicenseUpdateMode(true);
		later(() -> {
			action.actionPerformed(null);
			return null;
		});
		Window updating = window("About");
		click(button(updating, "Update"));
		File file = File.createTempFile("grill", ".lic");
		file.deleteOnExit();
		chooseFile(file);
		JOptionPane error = optionPane();
		assertEquals(OroCommonMessages.getString("PluginAboutDialog.23"), title(window(w -> all(w, JOptionPane.class).contains(error))));
		answer(error, JOptionPane.CLOSED_OPTION);
		assertEquals(file.getCanonicalFile(), plugin.picked.getCanonicalFile());

		click(button(updating, "Cancel"));
		waitFor(() -> !updating.isShowing());
		assertSame(licence, action.getLicense());
	}
}
