/*
 * Turns a passphrase and a text into a Base64 string in one static call. Nothing is kept between
 * calls, and ECB uses no IV, so the same key and text always give the same output.
 */
package com.solbeto.haohaoxiuchesf.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密(手机号上传前加密): 密钥 = SHA-256(UTF-8 key) 的前 16 字节, AES/ECB/PKCS5Padding,
 * 结果为不换行的 Base64。
 */
public class AESCrypt {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String key, String cleartext)
			throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
		// Cutting the 32-byte digest to 16 bytes gives an AES-128 key.
		SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, spec);
		byte[] out = cipher.doFinal(cleartext.getBytes(UTF8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
