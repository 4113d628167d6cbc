package com.net.session;

/**
 * Byte helpers for the UDP packets. Numbers are little-endian on the wire: a 4-byte field holding a
 * small value has that value in its first byte, which is how UdpProtocol reads its type field.
 */
public class ByteUtils {

	public static byte[] subBytes(byte[] src, int offset, int length) {
		byte[] out = new byte[length];
		System.arraycopy(src, offset, out, 0, length);
		return out;
	}

	public static int readInt(byte[] src, int offset) {
		return (src[offset] & 0xff) | (src[offset + 1] & 0xff) << 8
				| (src[offset + 2] & 0xff) << 16 | (src[offset + 3] & 0xff) << 24;
	}

	public static long readLong(byte[] src, int offset) {
		return (readInt(src, offset) & 0xffffffffL) | (long) readInt(src, offset + 4) << 32;
	}

	/**
	 * An unsigned 2-byte value, as lengths are.
	 */
	public static int readShort(byte[] src) {
		return readShortAt(src, 0);
	}

	public static int readShortAt(byte[] src, int offset) {
		return (src[offset] & 0xff) | (src[offset + 1] & 0xff) << 8;
	}

	public static int readUnsignedByte(byte[] src) {
		return src[0] & 0xff;
	}

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/**
	 * The low byte only.
	 */
	public static byte[] intToByte(int value) {
		return new byte[] { (byte) value };
	}

	public static byte[] shortToBytes(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] longToBytes(long value) {
		byte[] out = new byte[8];
		for (int i = 0; i < 8; i++) {
			out[i] = (byte) (value >> (8 * i));
		}
		return out;
	}

	/**
	 * The parts one after another in a buffer of totalLength bytes; bytes the parts leave over stay
	 * 0.
	 */
	public static byte[] concatWithLength(int totalLength, byte[]... parts) {
		byte[] out = new byte[totalLength];
		int pos = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, out, pos, part.length);
			pos += part.length;
		}
		return out;
	}

	/**
	 * For logs, e.g. "1a:00:ff".
	 */
	public static String toHexColon(byte[] src) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(String.format("%02x", src[i] & 0xff));
		}
		return sb.toString();
	}
}
