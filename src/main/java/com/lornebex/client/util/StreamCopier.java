package com.lornebex.client.util;

import org.apache.http.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

public class StreamCopier {

	/** Appends everything left in in to buffer; does not close in. */
	public static void copy(InputStream in, ByteArrayBuffer buffer) throws IOException {
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.append(chunk, 0, n);
		}
	}
}
