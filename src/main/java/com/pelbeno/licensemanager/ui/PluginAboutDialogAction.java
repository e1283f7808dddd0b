/*
 * Adapter offering constructor shapes for AboutPluginAction. A plugin is passed as both the
 * license listener and the product info. Without explicit product info, an anonymous ProductInfo
 * is installed that reads name and version from the license on every call.
 */
package com.pelbeno.licensemanager.ui;

import com.telvelix.extension.AbstractFloreantPlugin;
import com.pelbeno.common.about.AboutPluginAction;
import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.licensemanager.OroLicense;

import java.awt.Component;

public class PluginAboutDialogAction extends AboutPluginAction {

	public PluginAboutDialogAction(AbstractFloreantPlugin plugin, OroLicense license, Component parent) {
		super(plugin, license, parent, plugin);
	}

	public PluginAboutDialogAction(LicenseSelectionListener listener, OroLicense license, Component parent, ProductInfo productInfo) {
		super(listener, license, parent, productInfo);
	}

	public PluginAboutDialogAction(LicenseSelectionListener listener, OroLicense license, Component parent, ProductInfo productInfo, String changeLogUrl) {
		super(listener, license, parent, productInfo, changeLogUrl);
	}

	public PluginAboutDialogAction(LicenseSelectionListener listener, OroLicense license, Component parent) {
		// The null product info is replaced straight after super returns, so later lookups always
		// go through the license.
		super(listener, license, parent, null);
		setProductInfo(new ProductInfo() {

			@Override
			public String getProductVersion() {
				return license.getProductVersion();
			}

			@Override
			public String getProductName() {
				return license.getProductName();
			}

		});
	}

}
