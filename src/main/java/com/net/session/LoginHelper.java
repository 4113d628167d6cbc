package com.net.session;

import java.io.UnsupportedEncodingException;

/**
 * RC4 for the push messages. On the wire a message is the RC4 of its bytes written as hex text.
 * Plain text travels as an ISO-8859-1 string, one char per byte.
 */
public class LoginHelper {

	/**
	 * encode: data (ISO-8859-1) in, hex out. decode: hex in, ISO-8859-1 out. Gives null without a
	 * key or when the hex is not valid.
	 */
	public static String rc4Process(String data, boolean encode, String key) {
		if (data == null || key == null || key.length() == 0) {
			return null;
		}
		try {
			if (encode) {
				return toHex(rc4(data.getBytes("ISO-8859-1"), key.getBytes("ISO-8859-1")));
			}
			byte[] cipher = fromHex(data.trim());
			if (cipher == null) {
				return null;
			}
			return new String(rc4(cipher, key.getBytes("ISO-8859-1")), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private static byte[] rc4(byte[] input, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[input.length];
		for (int n = 0, i = 0, j = 0; n < input.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) (hi << 4 | lo);
		}
		return out;
	}
}
