/*
 * How an OroLicense came to be: UNINILIZED for a licence built in code (such as the host's
 * embedded licence), FILE for one read from a licence file.
 */
package com.pelbeno.licensemanager;

public enum LicenseMode {
	UNINILIZED, FILE
}
