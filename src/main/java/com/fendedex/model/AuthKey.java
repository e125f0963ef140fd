package com.fendedex.model;

import android.util.Base64;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher for stored preferences: the key is derived from the salt, the package and the device id,
 * and every value carries a header with its own key, so a value copied to another key is refused.
 */
class AuthKey implements PreferenceCipher {
	private static final String HEADER = "com.fendedex.model.AuthKey-1|";
	private static final byte[] IV = { 16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74 };
	private final SecretKey secret;

	public AuthKey(byte[] salt, String applicationId, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			KeySpec keySpec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024,
					new DefaultLengthProvider().resolve(applicationId));
			secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
		} catch (Exception e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, secret, new IvParameterSpec(IV));
		return cipher;
	}

	@Override
	public String encrypt(String original, String key) {
		if (original == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal((HEADER + key + "|" + original).getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	@Override
	public String decrypt(String encrypted, String key) throws ValidationException {
		if (encrypted == null) {
			return null;
		}
		try {
			String result = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, 0)), "UTF-8");
			if (!result.startsWith(HEADER + key + "|")) {
				throw new ValidationException("Header not found (invalid data or key):" + encrypted);
			}
			return result.substring(HEADER.length() + key.length() + 1);
		} catch (ValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new ValidationException(e.getMessage() + ":" + encrypted);
		}
	}
}
