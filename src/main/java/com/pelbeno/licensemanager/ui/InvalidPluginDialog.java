/*
 * Modal dialog telling the user a plugin license is not valid, showing the message in red, the
 * product name, version and terminal key, with buttons to install a license or cancel. The static
 * show builds the dialog and blocks in setVisible until it is disposed. Install opens the license
 * activation dialog and closes this one only if activation was not canceled; Cancel records the
 * "do not show again" checkbox and closes.
 */
package com.pelbeno.licensemanager.ui;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.about.dialog.OroCommonLicenceActivationDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InvalidPluginDialog extends JDialog {
	private Component parent;
	private boolean canceled = true;
	/**
	 * Only the Cancel button copies the checkbox state here; closing by any other path leaves it
	 * false.
	 */
	private boolean doNotPromptAgain;

	public static void show(final LicenseSelectionListener listener, Component parent, String message, String title, final String productName,
			final String version, String terminalKey) {
		InvalidPluginDialog dialog = new InvalidPluginDialog(listener, parent, message, title, productName, version, terminalKey);
		dialog.setVisible(true);
	}

	public InvalidPluginDialog(final LicenseSelectionListener listener, final Component parent, String message, String title,
			final String productName, final String version, String terminalKey) throws HeadlessException {

		setLayout(new BorderLayout());
		setModal(true);
		setTitle(title);

		// Borrows the icon only when the parent is a JFrame; other parents leave the default icon.
		if (parent instanceof JFrame) {
			setIconImage(((JFrame) parent).getIconImage());
		}

		// One column fixed at 670 pixels sets the dialog's width; hidemode 3 lets hidden
		// components take no space.
		JPanel topPanel = new JPanel(new MigLayout("fillx,hidemode 3", "[670]", "[][grow]"));
		JLabel header = new JLabel("Install Plugin");
		header.setFont(new Font(header.getFont().getName(), Font.BOLD, 24));
		header.setOpaque(true);

		topPanel.add(header, "h 40!,growx,center,wrap");
		topPanel.add(new JSeparator(), "growx,span");

		// Wrapping in html bolds the message and lets it wrap across lines.
		JLabel msgLabel = new JLabel("<html><b>" + message + "</b></html>");
		msgLabel.setForeground(Color.red);
		topPanel.add(msgLabel, "wrap");

		JPanel contentPanel = new JPanel(new MigLayout("fillx,hidemode 3,inset 10", "", ""));

		JLabel productLabel = new JLabel("<html><h2>" + productName + "</h2></html>");
		contentPanel.add(productLabel, "wrap");

		JLabel copyLabel = new JLabel("Copyright \u00a9 Example Vendor");
		contentPanel.add(copyLabel, "wrap");

		JLabel versionLabel = new JLabel("Version " + version);
		contentPanel.add(versionLabel, "wrap");

		// Read-only but still selectable, so the key can be copied; the white background keeps it
		// from looking disabled.
		JTextField terminalKeyTextField = new JTextField();
		terminalKeyTextField.setText(terminalKey);
		terminalKeyTextField.setEditable(false);
		terminalKeyTextField.setBackground(Color.WHITE);
		// split 2 puts the caption and the field in one row, with the field growing to fill the
		// width.
		contentPanel.add(new JLabel("Terminal key:"), "gaptop 20, split 2");
		contentPanel.add(terminalKeyTextField, "gaptop 20, grow, wrap");

		final JCheckBox checkBox = new JCheckBox("Do not show this message again");
		contentPanel.add(checkBox, "gaptop 20, align right, wrap");

		JPanel bottomPanel = new JPanel(new MigLayout("fillx,hidemode 3,ins 0 5 5 5,right"));

		JButton btnInstallPlugin = new JButton(OroCommonMessages.getString("InvalidPluginDialog.18"));
		btnInstallPlugin.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				activateLicense(listener, parent, productName, version);
			}
		});

		JButton btnCancel = new JButton(OroCommonMessages.getString("InvalidPluginDialog.19"));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				doNotPromptAgain = checkBox.isSelected();
				dispose();
			}
		});

		bottomPanel.add(new JSeparator(), "grow,gaptop 0px,span");
		bottomPanel.add(btnInstallPlugin, "h 40!, split 2, right");
		bottomPanel.add(btnCancel, "h 40!, right");

		add(topPanel, BorderLayout.NORTH);
		add(contentPanel);
		add(bottomPanel, BorderLayout.SOUTH);

	}

	private void activateLicense(final LicenseSelectionListener listener, Component parent, final String productName, final String version) {

		String title = OroCommonMessages.getString("PluginAboutDialog.0") + " " + productName;
		// parent must be null or a Frame, because it is cast to Frame to borrow its icon.
		OroCommonLicenceActivationDialog dialog = new OroCommonLicenceActivationDialog(parent == null ? null : ((Frame) parent).getIconImage(),
				listener, title, productName, version);
		dialog.open();

		// isCanceled is read right after open() returns, so this dialog closes only when
		// activation was not canceled.
		if (!dialog.isCanceled()) {
			dispose();
		}

	}

	private void showLicenseAbout(LicenseSelectionListener listener) throws Exception {
		PluginAboutDialog dialog = new PluginAboutDialog(listener, listener.getLicense(), parent);
		dialog.setMinimumSize(new Dimension(500, 500));
		dialog.setUpdateBtnvisibility(false);
		dialog.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		// Packs on every show so the layout takes its preferred size before it is positioned.
		pack();
		setLocationRelativeTo((JFrame) parent);
		super.setVisible(b);

	}

	public boolean isDoNotPromptAgain() {
		return doNotPromptAgain;
	}

	public boolean isCanceled() {
		return canceled;
	}

}
