/*
 * Encrypts text for page links with AES under a key derived from the password and returns
 * lowercase hex; it also decrypts such hex back. Both directions share one cipher setup, so a text
 * decrypts only with the password it was encrypted with.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 页面链接参数的加密和解密：以口令的MD5摘要为密钥（AES），密文为十六进制串，可直接放在URL中
 */
public class MD5 {

	public static String encrypt(String text, String password) {
		try {
			// The UTF-8 bytes are padded to whole 16-byte blocks, so a 5-byte text gives 16 bytes
			// of ciphertext (32 hex characters) and a 16-byte text gives 64 hex characters.
			return new String(Hex.encodeHex(cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalArgumentException("加密失败：" + e.getMessage(), e);
		}
	}

	public static String decrypt(String text, String password) {
		try {
			// Bad hex, or a padding failure such as a wrong password usually causes, ends up as an
			// IllegalArgumentException carrying the cause.
			return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(Hex.decodeHex(text.toCharArray())), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("解密失败：" + e.getMessage(), e);
		}
	}

	private static Cipher cipher(int mode, String password) throws Exception {
		// The 16-byte MD5 digest of the password serves directly as a 128-bit AES key.
		byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
