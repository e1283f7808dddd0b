/*
 * Reports the outcome after a licence or plugin file was installed: the error message, or on
 * success the bundle's text naming the step (the title) and asking for a restart.
 */
package com.pelbeno.licensemanager.ui;

import java.awt.Component;

import com.pelbeno.common.OroCommonMessages;
import com.pelbeno.common.ui.POSCommonMessageDialog;

public class PluginMessageDialog {

	private PluginMessageDialog() {
	}

	public static void show(Component parent, LicenseSelectionListener listener, String message, String title, boolean error) {
		if (error) {
			POSCommonMessageDialog.showError(parent, message, null);
			return;
		}
		POSCommonMessageDialog.showMessage(String.format(OroCommonMessages.getString("PluginMessageDialog.0"), title));
	}
}
