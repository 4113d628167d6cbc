/*
 * Deletes the disk-cache file for one image URL when external storage is mounted; any error is
 * logged, not thrown.
 */
package com.lornebex.client.util;

import java.io.File;

final class CacheDeleteTask implements Runnable {
	final String url;

	CacheDeleteTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			if (DeviceUtil.isSdCardMounted()) {

				// Must derive the same name as ImageUtil.saveBitmapToCache and ImageLoadTask, or
				// the file is missed.
				String imagePath = ImageUtil.CACHE_DIR
						+ "/"
						+ (url.substring(url.indexOf("/") + 1)).replaceAll("/",
								"") + "77img";
				File f = new File(imagePath);

				if (f.exists()) {
					f.delete();
				}
			}
		} catch (Throwable th) {

			LogUtil.logError("ImageUtilException: ", th);
			th.printStackTrace();
		}

	}

}
