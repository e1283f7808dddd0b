/*
 * Checks that the terminal key has a fixed hex-group form and stays the same across calls. It also
 * checks that a password encrypted into an auto-saving properties file decrypts back after the
 * file is reopened. The JSON helpers must return stored values, and null, false or a given default
 * for absent keys.
 */
package com.pelbeno.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void terminalKeyIsStableForThisMachine() {
		String key = TerminalUtil.getSystemUID();
		// Five groups of four uppercase hex digits joined by hyphens, so 4 × 5 + 4 = 29 characters
		// in all.
		assertTrue(key, key.matches("[0-9A-F]{4}(-[0-9A-F]{4}){4}"));
		// A second call must give the same string, so the key cannot vary between calls on one
		// machine.
		assertEquals(key, TerminalUtil.getSystemUID());
	}

	@Test
	public void storedPasswordAndJsonFieldsRoundTrip() throws Exception {
		// As the activation dialog keeps the login password: encrypted in its configuration file.
		File file = new File(tmp.getRoot(), "pelbeno.config");
		PropertiesConfiguration config = new PropertiesConfiguration(file);
		// With auto-save each setProperty writes the file at once, so the fresh configuration at
		// the assert below reads the stored value without an explicit save.
		config.setAutoSave(true);
		String encrypted = OroCommonAESencrp.encrypt("s3cret, pass=word");
		assertFalse(encrypted.contains("s3cret"));
		config.setProperty("p1_password", encrypted);
		// The comma and equals sign in the plaintext check that decryption restores such
		// characters unchanged.
		assertEquals("s3cret, pass=word", OroCommonAESencrp.decrypt(new PropertiesConfiguration(file).getString("p1_password")));

		JSONObject json = new JSONObject("{\"email\":\"a@b.example\",\"paid\":true,\"count\":3,\"total\":2.5}");
		assertEquals("a@b.example", OrgJsonUtil.getString(json, "email"));
		// An absent key gives null, false at the boolean lookup, or the supplied default where one
		// is passed.
		assertNull(OrgJsonUtil.getString(json, "name"));
		assertEquals("x", OrgJsonUtil.getString(json, "name", "x"));
		assertTrue(OrgJsonUtil.getBoolean(json, "paid"));
		assertFalse(OrgJsonUtil.getBoolean(json, "demo"));
		assertEquals(Integer.valueOf(3), OrgJsonUtil.getInt(json, "count"));
		assertEquals(Integer.valueOf(7), OrgJsonUtil.getInt(json, "missing", 7));
		assertEquals(2.5, OrgJsonUtil.getDouble(json, "total"), 0);
	}
}
