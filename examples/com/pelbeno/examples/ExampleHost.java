/*
 * The example host: does the point-of-sale host's part for the licensing library and nothing more.
 * It starts the licence server and order service stand-in, opens a main window, makes two plugins,
 * prompts to activate them at start, and offers the host's menu entries: the plugin list, and for
 * each plugin About, What's new and Open.
 */
package com.pelbeno.examples;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.pelbeno.common.about.dialog.WhatIsNewDialog;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.ui.InvalidPluginDialog;
import com.pelbeno.licensemanager.ui.PluginAboutDialogAction;
import com.pelbeno.licensemanager.ui.PluginsDialog;
import com.telvelix.config.AppConfig;
import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.server.ShopServerStub;
import com.telvelix.ui.dialog.OroLicenceActivationDialog;

public class ExampleHost extends JFrame {
	private final List<AbstractFloreantPlugin> plugins;

	public ExampleHost(List<AbstractFloreantPlugin> plugins) {
		super("Example POS 1.0");
		this.plugins = plugins;
		setIconImage(createIcon());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		add(new JLabel("Example host: the Plugins menu holds the plugins' entries.", SwingConstants.CENTER));

		JMenu menu = new JMenu("Plugins");
		JMenuItem pluginsItem = new JMenuItem("Plugins");
		pluginsItem.addActionListener(e -> PluginsDialog.openPluginsActivationDialog(plugins, true));
		menu.add(pluginsItem);
		for (AbstractFloreantPlugin plugin : plugins) {
			JMenu pluginMenu = new JMenu(plugin.getProductName());
			JMenuItem about = new JMenuItem("About");
			about.addActionListener(e -> {
				// The about dialog shows a licence: a plugin still without one gets the embedded one.
				if (plugin.getLicense() == null) {
					plugin.buildEmbeddedLicense(plugin.getProductName(), plugin.getProductVersion());
				}
				PluginAboutDialogAction action = new PluginAboutDialogAction(plugin, plugin.getLicense(), this);
				action.setLicenseUpdateMode(true);
				action.actionPerformed(e);
			});
			JMenuItem whatsNew = new JMenuItem("What's new");
			whatsNew.addActionListener(e -> {
				WhatIsNewDialog dialog = new WhatIsNewDialog(this, plugin);
				dialog.setSize(500, 400);
				dialog.setLocationRelativeTo(this);
				dialog.setVisible(true);
			});
			JMenuItem open = new JMenuItem("Open");
			open.addActionListener(e -> openPlugin(plugin));
			pluginMenu.add(about);
			pluginMenu.add(whatsNew);
			pluginMenu.add(open);
			menu.add(pluginMenu);
		}
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
		setSize(800, 600);
		setLocationRelativeTo(null);
	}

	private void openPlugin(AbstractFloreantPlugin plugin) {
		if (plugin.getLicense() == null || !plugin.getLicense().isValid()) {
			// "Do not show this message again" is kept per plugin in the host's settings.
			String doNotPromptKey = "invalid_plugin.do_not_prompt." + plugin.getId();
			if (AppConfig.getConfig().getBoolean(doNotPromptKey, false)) {
				return;
			}
			InvalidPluginDialog dialog = new InvalidPluginDialog(plugin, this, "The licence of " + plugin.getDisplayName() + " is not valid.",
					plugin.getDisplayName(), plugin.getProductName(), plugin.getProductVersion(), TerminalUtil.getSystemUID());
			dialog.setVisible(true);
			if (dialog.isDoNotPromptAgain()) {
				AppConfig.getConfig().setProperty(doNotPromptKey, true);
			}
			return;
		}
		JOptionPane.showMessageDialog(this, plugin.getDisplayName() + " is open.");
	}

	private static BufferedImage createIcon() {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0, 110, 180));
		g.fillRoundRect(0, 0, 32, 32, 8, 8);
		g.setColor(Color.WHITE);
		g.fillRect(8, 8, 16, 16);
		g.dispose();
		return image;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty(OroLicenceActivationDialog.SERVER_URL_PROPERTY, ShopServerStub.start());
		List<AbstractFloreantPlugin> plugins = Arrays.asList(new KitchenDisplayPlugin(), new LoyaltyCardPlugin());
		SwingUtilities.invokeLater(() -> {
			ExampleHost host = new ExampleHost(plugins);
			host.setVisible(true);
			PluginsDialog.promptToActivatePluginsIfNeeded(plugins);
		});
	}
}
