/*
 * Writes input streams and text to files, creating the parent directory and the file first, and
 * picks a storage root. saveStream adds each copied byte count to totalBytes. That count persists
 * across calls on one instance until setTotalBytes resets it.
 */
package com.lornebex.client.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class FileUtil {
	
	long totalBytes= 0;

	private String baseDir;

	public FileUtil() {

		// Fixed per instance; the trailing slash lets file names be appended directly.
		baseDir = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * 
	 * @return the external storage path if it is mounted, otherwise the data directory
	 */
	public static String getStorageRoot() {

		String storageRoot = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		} 
		if(storageRoot == null){
			storageRoot =  Environment.getDataDirectory().getAbsolutePath(); 
		}
		
		return storageRoot;
	}

	public File createFile(String url) {

		try {
			File file = new File(url);
			file.createNewFile();
			return file;

		} catch (Exception ex) {
			// Rethrows the checked exception without declaring it
			throw sneakyThrow(ex);
		}

	}

	/**
	 * Synchronized so concurrent copies on one instance do not interleave their totalBytes
	 * updates. The caller owns is; it is read to the end but not closed. Returns null on any
	 * failure.
	 */
	public synchronized File saveStream(String localPath, String fileName, InputStream is) {
		File file = null;
		OutputStream os = null;
		
		try {
			makeDir(localPath);
			// Plain concatenation, so localPath must end with a separator.
			file = createFile(localPath + fileName);
			os = new FileOutputStream(file);

			byte[] buffer = new byte[1024];

			int readBytes = 0;
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
				totalBytes += readBytes;
			}
			os.flush();

		} catch (Exception ex) {
			file = null;
		} finally {
			try {
				if(os!=null) {
					os.close();
				}				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}

		return file;
	}

	public File writeText(String localPath, String fileName, String text) {

		File file = null;

		try {

			makeDir(localPath);
			file = createFile(localPath + fileName);

			FileWriter fw=new FileWriter(file);
			BufferedWriter bw=new BufferedWriter(fw);
			// Closing the PrintWriter also closes the wrapped writers; println appends a line
			// separator after text.
			PrintWriter pw=new PrintWriter(bw);
			pw.println(text);
			pw.close();			
			bw.close();
			fw.close();

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return file;
	}

	public String getBaseDir() {

		return this.baseDir;
	}
	
	public void setTotalBytes(long totalBytes){
		this.totalBytes = totalBytes;
	}
	
	public long getTotalBytes() {
		return this.totalBytes;
	}

	public File makeDir(String dir) {
		File path = new File(dir);
		path.mkdirs();
		return path;
	}

	public boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * Erasure makes the cast unchecked, so the checked exception escapes unchanged; the return
	 * type lets callers write throw for flow analysis.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
