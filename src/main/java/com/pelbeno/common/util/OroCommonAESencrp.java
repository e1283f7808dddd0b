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
		Cipher chiper = Cipher.getInstance(ALGORITHM);
		chiper.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedBytes = chiper.doFinal(text.getBytes());
		String encryptedText = new Base64().encodeToString(encryptedBytes);
		return encryptedText;
	}

	public static String decrypt(String encryptedText) throws Exception {
		Key key = generateKey();
		Cipher chiper = Cipher.getInstance(ALGORITHM);
		chiper.init(Cipher.DECRYPT_MODE, key);
		byte[] decryptedBytes = chiper.doFinal(new Base64().decode(encryptedText));
		String decryptedText = new String(decryptedBytes);
		return decryptedText;
	}

	private static Key generateKey() throws Exception {
		Key key = new SecretKeySpec(keyBytes, ALGORITHM);
		return key;
	} 

}
