/*
 * Stand-in for the point-of-sale host's plugin base class. The library uses a plugin as the
 * listener that receives a licence file and as the product it licenses; this keeps the plugin's
 * licence, builds the host's embedded (never valid) licence, and loads and installs a licence file
 * for this plugin and this terminal.
 */
package com.telvelix.extension;

import java.io.File;

import org.apache.commons.lang.StringUtils;

import com.pelbeno.common.util.ProductInfo;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.LicenseUtil;
import com.pelbeno.licensemanager.OroLicense;
import com.pelbeno.licensemanager.ui.LicenseSelectionListener;

public abstract class AbstractFloreantPlugin implements LicenseSelectionListener, ProductInfo {
	private OroLicense license;

	@Override
	public abstract String getId();

	@Override
	public abstract String getProductName();

	@Override
	public abstract String getProductVersion();

	public String getDisplayName() {
		if (license != null && StringUtils.isNotBlank(license.getDisplayName())) {
			return license.getDisplayName();
		}
		return getProductName();
	}

	@Override
	public OroLicense getLicense() {
		return license;
	}

	public void setLicense(OroLicense license) {
		this.license = license;
	}

	public OroLicense buildEmbeddedLicense(String productName, String productVersion) {
		license = new OroLicense(productName, productVersion);
		return license;
	}

	@Override
	public void licenseFileSelected(File file) throws Exception {
		OroLicense loaded = LicenseUtil.loadAndValidate(file, getProductName(), getProductVersion(), TerminalUtil.getSystemUID());
		LicenseUtil.copyLicenseFile(file, getId());
		license = loaded;
	}
}
