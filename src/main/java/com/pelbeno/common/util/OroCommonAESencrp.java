/*
 * Encrypts and decrypts strings with AES under one fixed key. The ciphertext is carried as Base64
 * text. Both methods build the key afresh from the same byte array, so decrypt only reverses what
 * encrypt produced under that array.
 */
package com.pelbeno.common.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class OroCommonAESencrp {
	private static final String ALGORITHM = "AES";

	// TODO: change this key with your own
	private static final byte[] keyBytes = new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_',
			'K', 'E', 'Y', '!' };

	public static String encrypt(String text) throws Exception {
		Key key = generateKey();
		// Giving only "AES" leaves the mode and padding to the provider's default, so both ends
		// must run on providers with the same default.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// getBytes and the new String in decrypt both use the platform default charset; text
		// encrypted on one charset and decrypted on another can come back altered.
		byte[] encryptedBytes = cipher.doFinal(text.getBytes());
		return new Base64().encodeToString(encryptedBytes);
	}

	public static String decrypt(String encryptedText) throws Exception {
		Key key = generateKey();
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Input that is not valid Base64, or that was not encrypted with this key, makes doFinal
		// throw, and the exception goes to the caller.
		byte[] decryptedBytes = cipher.doFinal(new Base64().decode(encryptedText));
		return new String(decryptedBytes);
	}

	private static Key generateKey() throws Exception {
		return new SecretKeySpec(keyBytes, ALGORITHM);
	} 

}
