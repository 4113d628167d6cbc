/*
 * Uploads every saved crash report: it collects the report files from the CrashReporter, loads
 * each back into Properties, posts it, and deletes a file only after the server accepts it.
 */
package com.lornebex.client.report;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

class SendReportTask implements Runnable {
	final CrashReporter crashReporter;

	SendReportTask(CrashReporter crashReporter) {
		this.crashReporter = crashReporter;
	}

	@Override
	public void run() {
		ArrayList<File> files = crashReporter.getReportFiles();
		LogUtil.logInfo(crashReporter.tag, files.size() + MyApplication.getAppContext().getString(R.string.file_number));
		for (File f : files) {
			LogUtil.logInfo(crashReporter.tag, f.getName() + MyApplication.getAppContext().getString(R.string.file_name));
			Properties properties = new Properties();
			try {
				FileInputStream in = new FileInputStream(f);
				try {
					properties.load(in);
				} finally {
					in.close();
				}

				// A failed or rejected post leaves the file in place, so it is tried again the
				// next time the task runs; an IOException for one file is printed and the loop
				// moves on to the next.
				boolean post = crashReporter.sendReport(properties);
				if (post) {
					f.delete();
				}
			} catch (FileNotFoundException e) {
				LogUtil.logVerbose(crashReporter.tag, MyApplication.getAppContext().getString(R.string.could_no_find_file));
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
