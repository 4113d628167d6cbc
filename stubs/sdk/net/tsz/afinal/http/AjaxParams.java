// Stand-in for afinal's AjaxParams (net.tsz.afinal): form fields and file parts for FinalHttp.post.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Sent urlencoded (UTF-8), or as multipart/form-data once a file part is put. */
public class AjaxParams {

	/**
	 * This stub uses one fixed boundary for every request, where afinal's multipart entity
	 * generates a random one.
	 */
	private static final String BOUNDARY = "----AjaxParamsBoundary7MA4YWxkTrZu0gW";

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			fields.put(key, value);
		}
	}

	public void put(String key, InputStream stream, String fileName) {
		if (key != null && stream != null) {
			files.put(key, new FilePart(stream, fileName));
		}
	}

	public String getContentType() {
		return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	/** The request body; reads the file streams. */
	public byte[] getEntity() throws IOException {
		// afinal returns an HttpEntity that writes its parts when the request is sent. This stub
		// instead reads every file stream to its end into memory first.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (files.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return out.toByteArray();
		}
		for (Map.Entry<String, String> e : fields.entrySet()) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n");
		}
		for (Map.Entry<String, FilePart> e : files.entrySet()) {
			FilePart part = e.getValue();
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + (part.fileName == null ? "file" : part.fileName) + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n");
			byte[] buffer = new byte[8192];
			for (int n; (n = part.stream.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static final class FilePart {
		final InputStream stream;
		final String fileName;

		FilePart(InputStream stream, String fileName) {
			this.stream = stream;
			this.fileName = fileName;
		}
	}
}
