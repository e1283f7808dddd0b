/*
 * Reads, checks and installs licence files. A licence file is a licensing-core SignedLicense:
 * licence content encrypted with the licence password and signed with the vendor's private key.
 * Opening one needs the vendor's public key and the licence password. Neither is part of this
 * source, so they are absent here and every well-formed licence file is refused as invalid at the
 * signature step.
 */
package com.pelbeno.licensemanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.PublicKey;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import net.nicholaswilliams.java.licensing.DataSignatureManager;
import net.nicholaswilliams.java.licensing.License;
import net.nicholaswilliams.java.licensing.ObjectSerializer;
import net.nicholaswilliams.java.licensing.SignedLicense;
import net.nicholaswilliams.java.licensing.encryption.Encryptor;
import net.nicholaswilliams.java.licensing.encryption.KeyFileUtilities;

public class LicenseUtil {
	/** The vendor's encrypted public key data and its password: not in this source. */
	private static final byte[] PUBLIC_KEY_DATA = null;
	private static final char[] PUBLIC_KEY_PASSWORD = null;
	/** The password the licence content is encrypted with: not in this source. */
	private static final char[] LICENSE_PASSWORD = null;

	private LicenseUtil() {
	}

	/**
	 * Loads the licence installed by copyLicenseFile for this product: the file named after the
	 * product id, else the one named after the product name.
	 */
	public static OroLicense loadAndValidate(String productId, String productName, String productVersion, String terminalKey)
			throws IOException, InvalidLicenseException, LicenseExpiredException {
		File file = getLicenseFile(productId);
		if (!file.isFile()) {
			file = getLicenseFile(productName);
		}
		if (!file.isFile()) {
			throw new FileNotFoundException("No license installed for " + productName);
		}
		return loadAndValidate(file, productName, productVersion, terminalKey);
	}

	/**
	 * Reads the file as a SignedLicense (malformed bytes throw licensing-core's
	 * ObjectDeserializationException), verifies and opens it, then checks that it is for this
	 * product, version and terminal and that it has not expired.
	 */
	public static OroLicense loadAndValidate(File file, String productName, String productVersion, String terminalKey)
			throws IOException, InvalidLicenseException, LicenseExpiredException {
		SignedLicense signedLicense = new ObjectSerializer().readObject(SignedLicense.class, FileUtils.readFileToByteArray(file));
		OroLicense license = new OroLicense(open(signedLicense));

		if (!StringUtils.equals(productName, license.getProductName())) {
			throw new InvalidLicenseException("The license is for another product");
		}
		if (!StringUtils.equals(productVersion, license.getProductVersion())) {
			throw new InvalidLicenseException("The license is for another version");
		}
		if (!StringUtils.equals(terminalKey, license.getFeature("terminalKey"))) {
			throw new InvalidLicenseException("The license is for another terminal");
		}
		if (license.isExpired()) {
			throw new LicenseExpiredException(license);
		}
		return license;
	}

	private static License open(SignedLicense signedLicense) throws InvalidLicenseException {
		if (PUBLIC_KEY_DATA == null || PUBLIC_KEY_PASSWORD == null || LICENSE_PASSWORD == null) {
			throw new InvalidLicenseException("The license cannot be verified: the vendor's public key is not available");
		}
		try {
			PublicKey publicKey = KeyFileUtilities.readEncryptedPublicKey(PUBLIC_KEY_DATA, PUBLIC_KEY_PASSWORD);
			new DataSignatureManager().verifySignature(publicKey, signedLicense.getLicenseContent(), signedLicense.getSignatureContent());
			byte[] content = Encryptor.decryptRaw(signedLicense.getLicenseContent(), LICENSE_PASSWORD);
			// License.deserialize is the library's reader for decrypted content, and it is not public.
			Method deserialize = License.class.getDeclaredMethod("deserialize", byte[].class);
			deserialize.setAccessible(true);
			return (License) deserialize.invoke(null, (Object) content);
		} catch (Exception e) {
			throw new InvalidLicenseException("The license could not be verified", e);
		}
	}

	/**
	 * Installs the file as the licence named name, in the licences folder beside the
	 * configuration under ~/.config/com.pelbeno.
	 */
	public static void copyLicenseFile(File file, String name) throws IOException {
		FileUtils.copyFile(file, getLicenseFile(name));
	}

	private static File getLicenseFile(String name) {
		File folder = new File(System.getProperty("user.home") + "/.config/com.pelbeno", "licenses");
		return new File(folder, name + ".lic");
	}
}
