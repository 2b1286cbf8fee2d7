// Backend replacement: decrypts the phone number the app sends (AES/ECB/PKCS5Padding, key = first 16 bytes of SHA-256 of the key string, Base64).
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PhoneCrypt {

	private PhoneCrypt() {
	}

	/** The plain phone: the decrypted value, or the value itself when it does not decrypt (the app then sent it plain). */
	static String phone(String value) {
		if (value == null) {
			return "";
		}
		value = value.trim();
		try {
			String key = System.getProperty("app.aes.key", "app-phone-key-01");
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
			String plain = new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8).trim();
			// a wrong key or a plain value can pass the padding check by chance: a phone is digits
			return plain.matches("\\+?[0-9 -]+") ? plain : value;
		} catch (Exception e) {
			return value;
		}
	}
}
