/*
 * Implemented by the host's plugins: gives the plugin's current licence and receives a licence or
 * plugin file the user picked.
 */
package com.pelbeno.licensemanager.ui;

import java.io.File;

import com.pelbeno.licensemanager.OroLicense;

public interface LicenseSelectionListener {

	OroLicense getLicense();

	void licenseFileSelected(File file) throws Exception;
}
