/*
 * Panel that shows a plugin license, with a bold title and an HTML description on top and a
 * scrollable white grid of label/value rows below. buildUi creates the labels and the grid panel,
 * then calls updateView. updateView clears the grid and refills it from the license and
 * ProductInfo, so it can be called again to refresh. The expiry shown comes from
 * getOrderExpiryDate, which prefers an orderExpiryDate entry in the license feature list over the
 * license's own expiry date.
 */
package com.pelbeno.common.about;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.util.OroLog;
import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.licensemanager.LicenseMode;
import com.pelbeno.licensemanager.OroLicense;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.HeadlessException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class PluginAboutView extends JPanel {

	private ProductInfo productInfo;
	private OroLicense license;
	private JPanel detailsPanel;
	private JLabel descriptionLabel;

	public PluginAboutView(OroLicense license, ProductInfo productInfo) throws HeadlessException {
		this.license = license;
		this.productInfo = productInfo;
		buildUi();
	}

	public OroLicense getLicense() {
		return license;
	}

	private void buildUi() {
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(5, 10, 10, 10));
		JPanel mainPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$

		detailsPanel = new JPanel(new MigLayout("fillx,center,inset 20", "[][]", "")); //$NON-NLS-1$ //$NON-NLS-2$
		detailsPanel.setBackground(Color.white);

		// TITLE
		JLabel lblTitle = new JLabel(getDisplayTitle());
		lblTitle.setFont(new Font(lblTitle.getFont().getName(), Font.BOLD, 24));
		lblTitle.setOpaque(true);
		mainPanel.add(lblTitle, "grow,center,wrap"); //$NON-NLS-1$

		descriptionLabel = new JLabel();
		mainPanel.add(descriptionLabel,"newline, grow, span"); //$NON-NLS-1$

		add(mainPanel, BorderLayout.NORTH);

		// updateView writes into detailsPanel and descriptionLabel, so it must run after both are
		// created above.
		updateView();
		JScrollPane jspDetails = new JScrollPane(detailsPanel);
		jspDetails.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("License information"), //$NON-NLS-1$
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		add(jspDetails);
	}

	/**
	 * Adds a label and a borderless read-only text field on one grid line, wrapping after the
	 * value; blank or null values add nothing, so absent license fields leave no empty rows.
	 */
	private void addInfoRow(JPanel panel, String label, String value) {

		if (StringUtils.isBlank(value)) {
			return;
		}

		JLabel lblKey = new JLabel(label);
		JTextField fieldValue = new JTextField(value);
		fieldValue.setEditable(false);
		fieldValue.setBorder(null);
		fieldValue.setBackground(Color.WHITE);

		panel.add(lblKey);
		panel.add(fieldValue, "wrap"); //$NON-NLS-1$
	}

	/**
	 * Starts by removing every row, so repeated calls rebuild the grid rather than append to it.
	 */
	public void updateView() {
		detailsPanel.removeAll();

		addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.2"), getDisplayTitle());
		if (productInfo != null) {
			addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.3"), productInfo.getProductVersion());

			String description = productInfo.getDescription();
			if (description != null) {
				// CRLF is replaced before lone LF so a Windows line ending becomes one break, not
				// a stray carriage return followed by a break.
				description = description.replaceAll("\r\n", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
				description = description.replaceAll("\n", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$

				descriptionLabel.setText("<html><div style='text-align: justify'>" + description + "</div></html>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		// An uninitialized license shows only a large notice in place of the license fields and
		// expiry.
		if (license.getLicenseMode() == LicenseMode.UNINILIZED) {
			JLabel lblNoLicense = new JLabel(OroCommonMessages.getString("PluginAboutDialog.4"));
			lblNoLicense.setFont(lblNoLicense.getFont().deriveFont(Font.BOLD, 32f));

			detailsPanel.add(lblNoLicense, "span, wrap, gaptop 30px"); //$NON-NLS-1$
		}
		else {
			addInfoRow(detailsPanel, "License type", license.getLicenseType());
			addInfoRow(detailsPanel, "Order Id", license.getOrderId());
			addInfoRow(detailsPanel, "License UID", license.getUuid());
			addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.5"), license.getIssuer());
			addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.6"), license.getHolderName());
			addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.7"), license.getHolderEmail());
			addInfoRow(detailsPanel, "Organization", license.getOrganization());
			addInfoRow(detailsPanel, OroCommonMessages.getString("PluginAboutDialog.8"),
					new SimpleDateFormat("dd MMM yyyy hh:mm a").format(license.getIssueDate()));
			JLabel labelValidTo = new JLabel(OroCommonMessages.getString("PluginAboutDialog.9"));

			// 86,400,000 ms per day, which still fits in int before widening to long.
			long DAY_IN_MS = 1000 * 60 * 60 * 24;

			Date dueDate = getOrderExpiryDate();
			long diff = dueDate.getTime() - new Date().getTime();

			// Rounds to the nearest whole day, e.g. 36 hours left gives 1.5, which rounds to 2 and
			// takes the plural suffix; due dates in the past give negative counts.
			long daysLeft = Math.round((double) diff / DAY_IN_MS);
			JLabel lblExpireinfo = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(dueDate) + " ("
					+ daysLeft + (Math.abs(daysLeft) > 1 ? OroCommonMessages.getString("PluginAboutDialog.10") + ")"
							: OroCommonMessages.getString("PluginAboutDialog.11") + ")"));
			detailsPanel.add(labelValidTo);
			detailsPanel.add(lblExpireinfo, "wrap"); //$NON-NLS-1$
			addInfoRow(detailsPanel, "Next payment date",license.getNextPaymentDate());

			// A due date already in the past adds a red License Expired notice in the value
			// column, under the expiry text.
			if (dueDate != null && diff < 0) {
				JLabel lblExpired = new JLabel("License Expired");
				lblExpired.setFont(new Font(lblExpired.getFont().getName(), Font.BOLD, 24));
				lblExpired.setForeground(Color.RED);
				detailsPanel.add(lblExpired, "skip 1");
			}
		}

		// Needed because rows were removed and added on a panel that may already be visible.
		detailsPanel.revalidate();
		detailsPanel.repaint();
	}

	/**
	 * Scans feature lines of the form orderExpiryDate:<milliseconds since epoch>, and the last
	 * matching line wins. A failure while parsing is logged and ends the scan. If no value was
	 * parsed, the license expiry date is returned.
	 */
	public Date getOrderExpiryDate() {
		Date orderExpiryDate = null;

		try {

			for (String line : (List<String>) (List) license.getFeatureList()) {
				if (line != null && line.startsWith("orderExpiryDate" + ":")) {
					String orderExpiryDateStr = line.split(":")[1].trim();
					if(StringUtils.isNotBlank(orderExpiryDateStr)) {
						orderExpiryDate = new Date(Long.parseLong(orderExpiryDateStr));
					}
				}
			}

		} catch (Exception e) {
			OroLog.error(getClass(), e);
		}

		return orderExpiryDate == null ? license.getExpiryDate() : orderExpiryDate;
	}

	/**
	 * Prefers the license display name and falls back to the product name when it is blank.
	 */
	private String getDisplayTitle() {
		return StringUtils.isNotBlank(license.getDisplayName()) ? license.getDisplayName() : license.getProductName();
	}

}
