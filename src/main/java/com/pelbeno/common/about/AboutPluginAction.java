/*
 * Swing action that opens a PluginAboutDialog for a plugin's license and product info, then keeps
 * the license the dialog ends up holding if it is valid. The listener, parent component, product
 * info and caption are set at construction; setProductInfo replaces the info. setLicenseUpdateMode
 * must be called before the action fires to affect the next dialog, and getLicense reports the
 * latest valid license.
 */
package com.pelbeno.common.about;

import com.telvelix.swing.PosUIManager;
import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.licensemanager.OroLicense;
import com.pelbeno.licensemanager.ui.LicenseSelectionListener;
import com.pelbeno.licensemanager.ui.PluginAboutDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutPluginAction extends AbstractAction {

	private OroLicense license;
	private Component parent;
	private LicenseSelectionListener listener;
	private ProductInfo info;
	private boolean licenseUpdateMode = false;
	private String caption;

	public AboutPluginAction(LicenseSelectionListener listener, OroLicense license, Component parent, ProductInfo info) {
		this(listener, license, parent, info, "");
	}

	public AboutPluginAction(LicenseSelectionListener listener, OroLicense license, Component parent, ProductInfo info, String caption) {
		super(OroCommonMessages.getString("ABOUT")); //$NON-NLS-1$
		this.license = license;
		this.parent = parent;
		this.listener = listener;
		this.info = info;
		this.caption = caption;
	}

	/**
	 * Builds a fresh dialog on every invocation; a null or invalid license from the dialog leaves
	 * the previously held license in place.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		PluginAboutDialog dialog = new PluginAboutDialog(listener, license, parent, info, licenseUpdateMode,
				caption);
		dialog.setMinimumSize(PosUIManager.getSize(500, 400));
		dialog.setVisible(true);
		if (dialog.getLicense() != null && dialog.getLicense().isValid()) {
			license = dialog.getLicense();
		}
	}

	public OroLicense getLicense() {
		return license;
	}

	public void setProductInfo(ProductInfo info) {
		this.info = info;
	}

	public void setLicenseUpdateMode(boolean licenseUpdateMode) {
		this.licenseUpdateMode = licenseUpdateMode;

	}
}
