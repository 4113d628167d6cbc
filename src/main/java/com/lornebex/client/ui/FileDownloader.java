/*
 * Downloads a file over HTTP to disk and unpacks zip archives into a directory. downloadFile
 * streams a successful response into HomePageActivityNew.zipFilePath. unzipFile then wipes the
 * destination directory, recreates it and writes each archive entry beneath it, skipping entries
 * whose resolved path falls outside. Both methods log through LogUtil under the "WebDownLoad" tag.
 */
package com.lornebex.client.ui;

import android.content.Context;

import com.lornebex.client.net.HttpUtils;
import com.lornebex.client.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownloader {

	private String tag = "WebDownLoad";
	private Context context;

	public FileDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Deletes children depth-first before the directory itself, because File.delete only removes
	 * empty directories; a missing file is ignored.
	 */
	private void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete(); // 删除所有文件
			} else if (file.isDirectory()) {
				File files[] = file.listFiles(); // 遍历目录下所有的文件
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i]); // 把每个文件递归删掉
					}
				}
			}
			file.delete(); // 删除文件或空路径
		}
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. The trailing
	 * separator keeps a sibling such as "/data/webx" from matching the base "/data/web". An entry
	 * "../a.html" under "/data/web" resolves to "/data/a.html" and returns false.
	 */
	private boolean isInsideDir(File file, String baseDir) throws IOException {
		String base = new File(baseDir + "/").getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	public void downloadFile(String url, String savePath) {

		LogUtil.logInfo(tag, "开启下载：" + url);
		URL myFileUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setRequestProperty("User-Agent", HttpUtils.getUserAgent());
			conn.setConnectTimeout(6 * 1000);
			conn.connect();
			int responseCode = conn.getResponseCode();
			LogUtil.logVerbose(tag, "下载请求状态码：" + responseCode);
			// Any status other than 200 writes nothing and leaves any earlier file untouched.
			// Errors are logged and swallowed, so the method returns normally either way.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				fos = new FileOutputStream(new File(
						HomePageActivityNew.zipFilePath));
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				fos.flush();
				conn.disconnect();
			}

		} catch (Exception e) {
			LogUtil.logException(e);
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null)
				conn.disconnect();
		}

	}

	/** * 解压文件到指定文件夹 * */
	public void unzipFile(String srcZipPath, String descDir) throws IOException {
		LogUtil.logVerbose(tag, "UnZipFolder(  md5:" + srcZipPath
				+ HomePageActivityNew.computeMd5(srcZipPath) + "," + descDir
				+ ")");
		ZipInputStream in = null;
		FileOutputStream fos = null;
		in = new ZipInputStream(new FileInputStream(srcZipPath));
		try {
		File destDir = new File(descDir);
		// 判断是否存在此目录
		if (destDir.exists()) {
			LogUtil.logVerbose(tag, "保存路径已存在，删除路径文件");
			deleteRecursively(destDir);
		}
		destDir.mkdirs();
		ZipEntry entry = null;
		// getNextEntry positions the stream at each entry's data, so the read loop below copies
		// exactly that entry until it reports -1.
		while ((entry = in.getNextEntry()) != null) {
			String entryPath = descDir + "/" + entry.getName();
			File desFile = new File(entryPath);
			if (!isInsideDir(desFile, descDir)) {
				LogUtil.logInfo(tag, "跳过目录外的条目：" + entry.getName());
				continue;
			}
			if (entry.isDirectory()) {// 是文件夹，则创建目录
				LogUtil.logInfo(tag, "是文件夹");
				if (!desFile.exists()) {
					desFile.mkdirs();
				}
			} else {
				// An existing file with the same name is replaced. Missing parent directories are
				// created because an archive may list a file without its directory entries.
				if (desFile.exists()) {
					desFile.delete();
				}
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					LogUtil.logInfo(tag, "父文件夹不存在,创建父文件夹");
					fileParentDir.mkdirs();
				}
				fos = new FileOutputStream(desFile);
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = in.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					fos.flush();
				}
				fos.close();
			}
		}
		} finally {
		// Closes the last output stream and then the zip input even when extraction throws; the
		// nested finally still closes the input if closing the output fails.
		try {
		if (fos != null)
			fos.close();
		} finally {
		in.close();
		}
		}
	}
}
