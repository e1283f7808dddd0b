/*
 * Modal "About" dialog listing a plugin license's product name, version, issuer, holder, holder
 * email, issue date and expiry date with the days left. Every constructor stores its arguments
 * and builds the whole UI at once; the change log URL is only stored. Update lets the user pick a
 * plugin file, hands it to the listener and reports success or the failure message through
 * PluginMessageDialog; Cancel just disposes.
 */
package com.pelbeno.licensemanager.ui;

import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.licensemanager.OroLicense;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class PluginAboutDialog extends JDialog {
	private Component parent;
	private LicenseSelectionListener listener;
	private URL changeLogURL;
	private OroLicense license;
	private JButton updateButton;

	public PluginAboutDialog(LicenseSelectionListener listener, OroLicense license, Component parent) throws HeadlessException {
		// parent must be a non-null JFrame: it is cast here and its icon image is read in buildUi.
		super((JFrame) parent);
		this.listener = listener;
		this.license = license;
		this.parent = parent;
		buildUi();
	}

	public PluginAboutDialog(LicenseSelectionListener listener, OroLicense license, Component parent, URL changeLogURL) throws HeadlessException {
		super((JFrame) parent);
		this.listener = listener;
		this.license = license;
		this.parent = parent;
		this.changeLogURL = changeLogURL;
		buildUi();
	}

	/**
	 * The info's change-log URL is kept, a caption that is not blank replaces the title, and the
	 * Update button shows only in licence update mode.
	 */
	public PluginAboutDialog(LicenseSelectionListener listener, OroLicense license, Component parent, ProductInfo info, boolean licenseUpdateMode,
			String caption) throws HeadlessException {
		this(listener, license, parent, info == null ? null : info.getChangeLogURL());
		if (StringUtils.isNotBlank(caption)) {
			setTitle(caption);
		}
		setUpdateBtnvisibility(licenseUpdateMode);
	}

	private void buildUi() {
		setLayout(new BorderLayout());
		setModal(true);
		setTitle("About");

		Image icon = ((JFrame) parent).getIconImage();
		setIconImage(icon);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(20, 20, 20, 20));

		JPanel topPanel = new JPanel(new MigLayout("fillx"));

		// Two columns, labels on the left and values on the right; each value is added with wrap
		// to end its row.
		JPanel mainContentPanel = new JPanel(new MigLayout("fillx,center,inset 20", "[][]", ""));
		mainContentPanel.setBorder(new LineBorder(Color.gray));
		mainContentPanel.setBackground(Color.white);

		JLabel header = new JLabel("License Information");
		header.setFont(new Font(header.getFont().getName(), Font.BOLD, 24));

		header.setOpaque(true);

		JLabel label = new JLabel(new ImageIcon(icon), JLabel.CENTER);
		label.setBackground(Color.WHITE);
		label.setOpaque(true);
		topPanel.add(label, "split 2");
		topPanel.add(header, "h 40!,grow,center,wrap");
		topPanel.add(new JSeparator(), "grow,span");
		panel.add(topPanel, BorderLayout.NORTH);

		JLabel productLabel = new JLabel("Product Name");
		JLabel productValue = new JLabel(license.getProductName());
		mainContentPanel.add(productLabel);
		mainContentPanel.add(productValue, "wrap");

		JLabel versionLabel = new JLabel("Version ");
		JLabel versionValue = new JLabel(license.getProductVersion());
		mainContentPanel.add(versionLabel);
		mainContentPanel.add(versionValue, "wrap");

		JLabel issuerLabel = new JLabel("Issuer Name");
		JLabel issuerValue = new JLabel(license.getIssuer());
		mainContentPanel.add(issuerLabel);
		mainContentPanel.add(issuerValue, "wrap");

		JLabel holderLabel = new JLabel("Holder Name");
		JLabel holderValue = new JLabel(license.getHolderName());
		mainContentPanel.add(holderLabel);
		mainContentPanel.add(holderValue, "wrap");

		JLabel holderEmailLabel = new JLabel("Holder Email");
		JLabel holderEmailValue = new JLabel(license.getHolderEmail());
		holderEmailValue.setForeground(Color.blue);
		mainContentPanel.add(holderEmailLabel);
		mainContentPanel.add(holderEmailValue, "wrap");

		JLabel issueDateLabel = new JLabel("Issue Date");
		// The pattern gives a two-digit day, short month name, four-digit year and a 12-hour time
		// with an AM/PM marker.
		JLabel issueDateValue = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(license.getIssueDate()));
		mainContentPanel.add(issueDateLabel);
		mainContentPanel.add(issueDateValue, "wrap");

		JLabel expiryDateLabel = new JLabel("Expiry Date");
		// Milliseconds until expiry, negative once expired.
		long expiredIn = license.getExpiryDate().getTime() - new Date().getTime();
		// Divides by 86,400,000 ms per day and rounds; 36 hours ahead gives 1.5, rounded to 2,
		// while 36 hours past gives -1.5, which Math.round takes up to -1.
		expiredIn = Math.round((double) expiredIn / (1000 * 60 * 60 * 24));
		JLabel expiryDateValue = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(license.getExpiryDate()) + " (" + expiredIn
				+ (Math.abs(expiredIn) > 1 ? " days)" : " day)"));
		mainContentPanel.add(expiryDateLabel);
		mainContentPanel.add(expiryDateValue, "wrap");
		panel.add(mainContentPanel);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		updateButton = new JButton("Update");
		updateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				installPlugin();
			}
		});

		JPanel bottomPanel = new JPanel(new MigLayout("center"));
		bottomPanel.add(updateButton, "h 40!,w 100!");
		bottomPanel.add(cancelButton, "h 40!,w 100!");

		panel.add(bottomPanel, BorderLayout.SOUTH);

		setContentPane(panel);
		setSize(500, 400);
	}

	private void installPlugin() {
		final File pluginFile = PluginFileChooser.selectPluginFile(parent);

		// A null file means the user backed out of the chooser, so nothing is installed.
		if (pluginFile == null) {
			return;
		}

		try {
			// Any exception from the listener is shown as an error message instead of propagating;
			// success shows the message dialog with no text and the error flag false.
			listener.licenseFileSelected(pluginFile);
			license = listener.getLicense();
			PluginMessageDialog.show(parent, listener, null, "Plugin Install", false);
		} catch (Exception e) {
			PluginMessageDialog.show(parent, listener, e.getMessage(), "Plugin Install", true);
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Re-centres on the parent on every show, since the size was fixed in buildUi.
		this.setLocationRelativeTo(parent);
		super.setVisible(b);
	}

	public OroLicense getLicense() {
		return license;
	}

	public void setUpdateBtnvisibility(boolean visible) {
		updateButton.setVisible(visible);
	}

	public URL getChangeLogURL() {
		return changeLogURL;
	}

	public void setChangeLogURL(URL changeLogURL) {
		this.changeLogURL = changeLogURL;
	}
}
