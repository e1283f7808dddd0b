package com.pelbeno.licensemanager.ui;

import static com.pelbeno.common.OroCommonMessages.getString;
import static com.pelbeno.common.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.pelbeno.common.ui.CommonButtonColumn;
import com.pelbeno.common.ui.CommonPosButton;
import com.pelbeno.licensemanager.LicenseMode;
import com.telvelix.config.AppConfig;
import com.telvelix.extension.AbstractFloreantPlugin;

public class PluginsDialogTest {
	private static final String TITLE = "TelveLix " + getString("Plugins");

	private final List<AbstractFloreantPlugin> plugins = Arrays.asList(plugin("grill", "Grill", "1.2"),
			plugin("bar", "Bar Tabs", "3.0"));

	@Before
	@After
	public void reset() throws Exception {
		disposeAll();
		AppConfig.getConfig().clearProperty("license.do_not_prompt");
	}

	/** The details panel, the panel beside the table, as label texts. */
	private static String details(Window window) throws Exception {
		return onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			for (JLabel label : all(window, JLabel.class)) {
				sb.append(label.getText()).append('\n');
			}
			return sb.toString();
		});
	}

	/** The start prompt lists the plugins and details; "do not show" holds at the next start. */
	@Test
	public void startPromptListsPluginsAndHonoursDoNotShow() throws Exception {
		AtomicReference<Boolean> done = later(() -> {
			PluginsDialog.promptToActivatePluginsIfNeeded(plugins);
			return true;
		});
		Window window = window(TITLE);
		JXTable table = all(window, JXTable.class).get(0);
		onEdt(() -> {
			assertEquals("Grill", table.getValueAt(0, 0));
			assertEquals("1.2", table.getValueAt(0, 1));
			assertEquals(getString("Activate"), table.getValueAt(0, 2));
			assertEquals("Bar Tabs", table.getValueAt(1, 0));
			return null;
		});
		assertTrue(details(window).contains(getString("VersionText") + "1.2"));
		onEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			return null;
		});
		String details = details(window);
		assertTrue(details, details.contains("Bar Tabs") && details.contains(getString("VersionText") + "3.0"));
		assertFalse(details.contains(getString("VersionText") + "1.2"));

		onEdt(() -> {
			all(window, JCheckBox.class).get(0).setSelected(true);
			return null;
		});
		click(button(window, getString("ContinueButtonText")));
		waitFor(() -> done.get() != null);
		// Closing with "do not show" gives plugins without a licence the embedded one.
		assertEquals(LicenseMode.UNINILIZED, plugins.get(0).getLicense().getLicenseMode());

		List<AbstractFloreantPlugin> next = Arrays.asList(plugin("grill", "Grill", "1.2"));
		AtomicReference<Boolean> second = later(() -> {
			PluginsDialog.promptToActivatePluginsIfNeeded(next);
			return true;
		});
		// A prompt would block this call until closed.
		waitFor(() -> second.get() != null);
		assertEquals(LicenseMode.UNINILIZED, next.get(0).getLicense().getLicenseMode());
		assertFalse(next.get(0).getLicense().isValid());
	}

	/** Without "do not show" the plugins keep no licence and the next start prompts again. */
	@Test
	public void continueWithoutDoNotShowPromptsAgain() throws Exception {
		later(() -> {
			PluginsDialog.promptToActivatePluginsIfNeeded(plugins);
			return true;
		});
		Window window = window(TITLE);
		click(button(window, getString("ContinueButtonText")));
		waitFor(() -> !window.isShowing());
		assertNull(plugins.get(0).getLicense());

		later(() -> {
			PluginsDialog.promptToActivatePluginsIfNeeded(plugins);
			return true;
		});
		click(button(window(w -> w != window && TITLE.equals(title(w))), getString("ContinueButtonText")));
	}

	/** Activate in the list opens the activation dialog; table and details are refreshed after. */
	@Test
	public void activateFromListOpensActivationAndRefreshes() throws Exception {
		later(() -> {
			PluginsDialog.openPluginsActivationDialog(plugins, true);
			return true;
		});
		Window window = window(TITLE);
		assertTrue(details(window).contains("Available plugins"));
		JXTable table = all(window, JXTable.class).get(0);
		later(() -> {
			table.editCellAt(1, 2);
			((AbstractButton) table.getEditorComponent()).doClick();
			return null;
		});
		Window activation = window(getString("PluginAboutDialog.0") + " Bar Tabs");
		assertTrue(texts(activation).contains(String.format(getString("OroCommonLicenceActivationDialog.1"), "Bar Tabs")));
		// The dialog must open large enough to show its tabs.
		Dimension tabs = onEdt(() -> all(activation, JTabbedPane.class).get(0).getPreferredSize());
		assertTrue(activation.getSize() + " < " + tabs, activation.getWidth() >= tabs.width && activation.getHeight() >= tabs.height);
		// While the dialog is open the plugin is given the host's embedded licence; closing the
		// dialog must show it in the details of that plugin.
		plugins.get(1).buildEmbeddedLicense("Bar Tabs", "3.0");
		click(button(activation, CommonPosButton.class, "Close"));
		waitFor(() -> !activation.isShowing());
		String details = details(window);
		assertTrue(details, details.contains("Bar Tabs") && details.contains(getString("PluginAboutDialog.4")));
		click(button(window, getString("CANCEL_BUTTON_TEXT")));
		waitFor(() -> !window.isShowing());
	}

	/** The button column with its values in labels keeps the editing cell while other rows paint. */
	@Test
	public void labelButtonColumnKeepsEditorWhileRowsPaint() throws Exception {
		onEdt(() -> {
			JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a" }, { "b" } }, new Object[] { "" }));
			table.setSize(200, 60);
			new CommonButtonColumn(table, new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			}, 0).showColumnValueInLabel(true);
			table.editCellAt(0, 0);
			Component editor = table.getEditorComponent();
			table.paint(new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
			assertSame(table, editor.getParent());
			return null;
		});
	}
}
