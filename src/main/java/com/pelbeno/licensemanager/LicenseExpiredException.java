/*
 * Thrown when a licence file is genuine and meant for this product and terminal but has expired;
 * it carries the licence so its holder and order can still be read.
 */
package com.pelbeno.licensemanager;

public class LicenseExpiredException extends Exception {
	private final OroLicense license;

	public LicenseExpiredException(OroLicense license) {
		super("The license has expired");
		this.license = license;
	}

	public OroLicense getLicense() {
		return license;
	}
}
