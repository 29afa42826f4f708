/*
 * Encrypts UTF-8 text with AES in ECB mode, using the 16-byte MD5 digest of the key text as the
 * key. Each call builds a new Cipher, and only encryption is public.
 */
package com.qualerel.verybase.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding; the 128-bit key is the MD5 of the key text.
 */
public class MyAes {
	public static byte[] encrypt(String content, String key) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}
}
