/*
 * Tests licence loading with user.home pointed at a temporary folder, so installed licence files
 * land there and not in the real home. Bytes that are not a serialized object must fail with
 * ObjectDeserializationException. A well-formed SignedLicense whose signature no key made must
 * fail with InvalidLicenseException. A file installed by copyLicenseFile under a product id must
 * be found by that id, while an id with nothing installed gives FileNotFoundException.
 */
package com.pelbeno.licensemanager;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.pelbeno.common.util.TerminalUtil;

import net.nicholaswilliams.java.licensing.ObjectSerializer;
import net.nicholaswilliams.java.licensing.SignedLicense;
import net.nicholaswilliams.java.licensing.exception.ObjectDeserializationException;

public class LicenseUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The real home, kept so restoreHome can put it back for whatever runs after this test in the
	 * same JVM.
	 */
	private String userHome;

	@Before
	public void setHome() throws Exception {
		userHome = System.getProperty("user.home");
		// JUnit rules wrap @Before methods, so the temporary folder exists here; every test then
		// installs into its own fresh home.
		System.setProperty("user.home", tmp.newFolder("home").getPath());
	}

	@After
	public void restoreHome() {
		// Runs even when a test fails, so a broken test does not leave user.home pointing at a
		// deleted folder.
		System.setProperty("user.home", userHome);
	}

	/** A file holding a well-formed SignedLicense that no vendor key signed. */
	private File signedLicenseFile() throws Exception {
		File file = tmp.newFile("product.lic");
		// The content and signature bytes are arbitrary, so the object deserializes but its
		// signature cannot verify.
		byte[] data = new ObjectSerializer().writeObject(new SignedLicense("content".getBytes(), "signature".getBytes()));
		FileUtils.writeByteArrayToFile(file, data);
		return file;
	}

	@Test(expected = ObjectDeserializationException.class)
	public void malformedLicenseKeyIsRejectedAsMalformed() throws Exception {
		File file = tmp.newFile("bad.lic");
		FileUtils.writeByteArrayToFile(file, "not a licence".getBytes());
		// These plain bytes fail at deserialization, before any signature or product check is
		// reached.
		LicenseUtil.loadAndValidate(file, "Product", "1.0", TerminalUtil.getSystemUID());
	}

	@Test(expected = InvalidLicenseException.class)
	public void signedLicenseThatDoesNotVerifyIsInvalid() throws Exception {
		LicenseUtil.loadAndValidate(signedLicenseFile(), "Product", "1.0", TerminalUtil.getSystemUID());
	}

	@Test
	public void installedLicenseIsTheOneLoadedForTheProduct() throws Exception {
		LicenseUtil.copyLicenseFile(signedLicenseFile(), "product-id");
		// copyLicenseFile must place the file as <id>.lic under .config/com.pelbeno/licenses in
		// the home folder.
		assertTrue(new File(System.getProperty("user.home"), ".config/com.pelbeno/licenses/product-id.lic").isFile());
		try {
			// Loading by id looks up the installed file; the InvalidLicenseException caught below
			// proves the file was found and read.
			LicenseUtil.loadAndValidate("product-id", "Product", "1.0", TerminalUtil.getSystemUID());
			fail("an unverified licence was accepted");
		} catch (InvalidLicenseException e) {
			// found and read, then refused at the signature step
		}
		try {
			// No file was installed under this id, so the lookup fails before anything is read.
			LicenseUtil.loadAndValidate("other-id", "Other", "1.0", TerminalUtil.getSystemUID());
			fail("a licence was found for a product that has none");
		} catch (FileNotFoundException e) {
		}
	}
}
