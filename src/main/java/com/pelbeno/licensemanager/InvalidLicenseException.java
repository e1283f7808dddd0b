/*
 * Thrown when a licence file cannot be verified or opened, or is for another product, version or
 * terminal.
 */
package com.pelbeno.licensemanager;

public class InvalidLicenseException extends Exception {

	public InvalidLicenseException(String message) {
		super(message);
	}

	public InvalidLicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
