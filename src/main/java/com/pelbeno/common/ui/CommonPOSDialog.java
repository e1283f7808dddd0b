/*
 * The POS dialog the common screens extend: a POSLicenseDialog, application-modal, with a title.
 */
package com.pelbeno.common.ui;

import com.pelbeno.common.about.dialog.POSLicenseDialog;

import java.awt.Window;

public class CommonPOSDialog extends POSLicenseDialog {

	public CommonPOSDialog(Window parent, String title) {
		super(parent, title, true);
	}
}
