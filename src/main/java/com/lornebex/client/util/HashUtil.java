package com.lornebex.client.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's encodings of secrets on the wire. The replacement server uses the same:
 * <ul>
 * <li>hash / encode: MD5 of the UTF-8 bytes, as 32 lowercase hex digits (passwords, order
 * numbers);</li>
 * <li>crypt: a reversible encoding. Encoding (mode other than 0) XORs the UTF-8 bytes with the
 * key's UTF-8 bytes, repeated (an empty key leaves them as they are), and writes the result as
 * standard Base64 without line breaks; mode 0 decodes that. The login reply's userid comes this
 * way with an empty key, i.e. as plain Base64 of the decimal id.</li>
 * </ul>
 */
public class HashUtil {

	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The login password, hashed as hash does. */
	public static String encode(String password) {
		return hash(password);
	}

	/** Mode 0 decodes, any other mode encodes; see the class comment. */
	public static String crypt(String data, String key, int mode) {
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			if (mode == 0) {
				return new String(xor(Base64.decode(data, Base64.NO_WRAP), keyBytes), "UTF-8");
			}
			return Base64.encodeToString(xor(data.getBytes("UTF-8"), keyBytes), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] xor(byte[] data, byte[] key) {
		if (key.length > 0) {
			for (int i = 0; i < data.length; i++) {
				data[i] ^= key[i % key.length];
			}
		}
		return data;
	}
}
