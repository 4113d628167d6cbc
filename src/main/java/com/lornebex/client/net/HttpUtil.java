/*
 * Performs the raw HTTP work: a static GET through Apache HttpClient, a static multipart POST
 * through HttpURLConnection, and instance-based file download. The static methods never throw for
 * I/O failures. They return the strings "timeout" or "false" instead, which are the same strings
 * RequestManager.parseResponse checks for. downloadFile depends on openStream running on the same
 * instance, because openStream stores the server's content length in a field that downloadFile
 * then checks against the bytes saved.
 */
package com.lornebex.client.net;

import com.lornebex.client.util.FileUtil;
import com.lornebex.client.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpUtil {

	/**
	 * Connect timeout in milliseconds, used by post and as the default for get; openStream uses
	 * its own 15000.
	 */
	public final static int CONNECT_TIMEOUT = 8000;

	/**
	 * Read timeout in milliseconds, applied to both get and post whatever connect timeout is
	 * passed to get.
	 */
	public final static int READ_TIMEOUT = 30000;

	private URL url = null;

	/**
	 * Content length from the last openStream response, which is -1 when the server sends none.
	 * downloadFile compares it with FileUtil's byte total.
	 */
	private long contentLength;

	/**
	 * 发送GET请求，使用默认的超时时间（硬编码）
	 * 
	 * @param url
	 *            请求的URL
	 * @return 返回字符串
	 */
	public static String get(String url) {
		return get(url, CONNECT_TIMEOUT);
	}

	/**
	 * 发送GET请求，指定超时时间，出错返回"false"
	 * 
	 * @param url
	 *            请求的URL
	 * @param sTimeOut
	 *            超时时间，单位毫秒
	 * @return 返回字符串
	 */
	public static String get(String url, int sTimeOut) {
		String sResult = "";
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					READ_TIMEOUT);
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, sTimeOut);

			// Spaces are replaced rather than percent-encoded, so a value like "a b" reaches the
			// server as "a_b".
			url = url.replace(" ", "_");

			HttpGet get = new HttpGet(url);
			HttpResponse response;
			// Any failure inside execute, including a connect timeout, returns "false" here. The
			// SocketTimeoutException branch below therefore only sees timeouts raised while
			// reading the body.
			try {
				response = client.execute(get);
			} catch (Exception e) {
				e.printStackTrace();
				return "false";
			}

			StringBuilder result = new StringBuilder();
			if (response != null) {
				StatusLine status = response.getStatusLine();
				int state = status.getStatusCode();
				// Only 200 and 206 bodies are read. Any other status leaves result empty, and the
				// method returns the empty string.
				if (state == HttpStatus.SC_OK
						|| state == HttpStatus.SC_PARTIAL_CONTENT) {

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));

					String line = "";

					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
					reader.close();
				}
			}
			sResult = result.toString();
		} catch (SocketTimeoutException ste) {
			LogUtil.logError("HttpGet", ste);
			sResult = "timeout";
		} catch (IOException ioe) {
			LogUtil.logError("HttpGet", ioe);
			sResult = "false";
		} finally {
			if (client != null) {
				// Runs on every exit, including the early "false" return, so the connection
				// manager is always shut down.
				client.getConnectionManager().shutdown();
			}
		}
		return sResult;
	}

	/**
	 * 发送POST请求
	 * 
	 * @param url
	 *            请求的URL
	 * @param paramsMap
	 *            请求的参数，以Map对象传输
	 * @param fileMap
	 *            请求的文件参数
	 * @return 返回字符串
	 */
	public static String post(String url, Map<String, String> paramsMap,
			Map<String, File> fileMap) {
		String sResult = "";
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		try {
			StringBuilder result = new StringBuilder();

			// A random UUID as the boundary makes it unlikely to occur inside a field value or in
			// file bytes.
			String BOUNDARY = UUID.randomUUID().toString();

			URL myUrl = new URL(url);// 新建一个URL对象
			conn = (HttpURLConnection) myUrl
					.openConnection();// 打开一个HttpURLConnection连接
			conn.setReadTimeout(READ_TIMEOUT);// 设置读取超时时间
			conn.setConnectTimeout(CONNECT_TIMEOUT);// 设置连接超时时间
			conn.setDoInput(true);// 设置是否可读取
			conn.setDoOutput(true);// 设置是否可写入
			conn.setUseCaches(false);// Post 请求不能使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);

			StringBuilder sb = new StringBuilder();

			// paramsMap must not be null: iterating a null map throws NullPointerException, which
			// the IOException catches below do not handle. Each field becomes one part made of a
			// boundary line, headers, a blank line and then the raw value.
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {// 构建表单字段内容
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n");
				sb.append("Content-Type: text/plain; charset=" + "UTF-8"
						+ "\r\n");
				sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
				sb.append("\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
			}

			outStream = new DataOutputStream(
					conn.getOutputStream());
			outStream.write(sb.toString().getBytes());// 发送表单字段数据

			if (fileMap != null && fileMap.size() > 0) {
				for (Map.Entry<String, File> fileEntry : fileMap.entrySet()) {
					StringBuilder fileBuilder = new StringBuilder();

					fileBuilder.append("Content-Disposition: form-data; name=");
					// Every file part gets the field name "image"; the map key is sent only as the
					// file name.
					fileBuilder.append("\"image\"");
					fileBuilder.append("; FileName=");
					fileBuilder.append("\"").append(fileEntry.getKey())
							.append("\"").append("\r\n");

					outStream.write(("--" + BOUNDARY + "\r\n").getBytes());
					outStream.write(fileBuilder.toString().getBytes());
					outStream.write(("Content-Type: application/octet-stream; charset="
							+ "UTF-8" + "\r\n").getBytes());
					outStream.write("\r\n".getBytes());
					// 把文件以流的方式写入请求中
					InputStream in = new FileInputStream(fileEntry.getValue());

					byte[] buffer = new byte[1024];
					int bytes = 0;

					try {
						// Copies the file in 1024-byte chunks. The finally closes the file even if
						// a write fails.
						while ((bytes = in.read(buffer)) != -1) {
							outStream.write(buffer, 0, bytes);// 输出文件数据
						}
					} finally {
						in.close();
					}
					outStream.write("\r\n".getBytes());
				}
			}

			// 以下内容用于拼装文件末尾的数据边界
			StringBuilder endBoundary = new StringBuilder();
			endBoundary.append("--").append(BOUNDARY).append("--").append("\r\n");
			outStream.write(endBoundary.toString().getBytes());
			outStream.flush();
			conn.connect();// 连接到服务器

			int responseCode = conn.getResponseCode();

			// Only a 200 response is read; other codes return the empty string, as in get.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");

				int ch;

				try {
					while ((ch = reader.read()) != -1) {
						result.append((char) ch);
					}
				} finally {
					reader.close();
				}
			}
			sResult = result.toString();
		} catch (SocketTimeoutException e) {
			LogUtil.logError("HttpPost", e);
			sResult = "timeout";
		} catch (IOException e) {
			LogUtil.logError("HttpPost", e);
			sResult = "false";
		} finally {
			// Runs on every exit path; a failure while closing is only logged and does not change
			// sResult.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					LogUtil.logError("HttpPost", e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sResult;
	}

	/**
	 * 下载文件
	 * 
	 * @param urlStr
	 *            请求的URL，绝对路径
	 * @param path
	 *            保存文件的路径
	 * @param fileName
	 *            保存的文件名
	 * @return 返回 1 表示下载成功；返回-1 表示下载失败
	 */
	public int downloadFile(String urlStr, String path, String fileName) {
		int status = 1;
		FileUtil fileUtils = new FileUtil();
		String filename = path + fileName;
		// Existence is the only check; the size or content of a file already at that path is not
		// compared.
		if (fileUtils.fileExists(filename)) {// 如果文件已经存在则不再下载
			return status;
		}

		File resultFile = null;
		try {
			// Must run before the length check below, because it sets contentLength.
			InputStream input = openStream(urlStr);

			resultFile = fileUtils.saveStream(path, fileName, input);
		} catch (MalformedURLException e) {
			status = -1;
		} catch (IOException e) {
			status = -1;
		} catch (NullPointerException e) {
			status = -1;
		}

		// A download counts only if saveStream returned a file and its byte total equals
		// contentLength. For example, 2048 expected but 1024 saved deletes the file and returns
		// -1.
		if (resultFile == null || fileUtils.getTotalBytes() != this.contentLength) {
			status = -1;
			new File(filename).delete();
		}
		return status;
	}

	public InputStream openStream(String urlStr) throws IOException {
		InputStream input = null;
		try {
			// A malformed URL returns null instead of throwing. IOExceptions from connecting still
			// propagate to the caller.
			url = new URL(urlStr);
		} catch (Exception e) {
			return input;
		}
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestMethod("GET");
		urlConn.setDoInput(true);
		urlConn.setConnectTimeout(15000);
		// getContentLength connects to the server, so contentLength is set before the stream is
		// returned.
		this.contentLength = urlConn.getContentLength();
		input = urlConn.getInputStream();
		return input;
	}

	public void cacheFile(String urlStr, String path, String filename) {
		FileUtil fileUtil = new FileUtil();
		// Writes the URL string itself as the file's text, not the content it points to.
		fileUtil.writeText(path, filename, urlStr);
	}
}
