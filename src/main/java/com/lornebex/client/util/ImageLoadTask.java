/*
 * Background job for one image URL: reads the disk-cache file, downloads on a miss, stores any
 * result in ImageUtil.memoryCache and posts it to the handler.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ImageLoadTask implements Runnable {
	final String url;
	final int reqWidth;
	final int reqHeight;
    final Handler handler;
    
    ImageLoadTask(String url, int reqWidth, int reqHeight, Handler handler){
    	this.url = url;
    	this.reqWidth = reqWidth;
    	this.reqHeight = reqHeight;
    	this.handler = handler;
    }

	@Override
	public void run() {
				
		Bitmap img = null;
        try {
            // 先取缓存
            if (DeviceUtil.isSdCardMounted()) {

                // Same name rule as ImageUtil.saveBitmapToCache. A disk hit is decoded at its
                // stored size, which is already downsampled if the download was.
                String imagePath = ImageUtil.CACHE_DIR + "/"
                        + (url.substring(url.indexOf("/") + 1)).replaceAll("/", "") + "77img";
                File f = new File(imagePath);
                if (f.exists()) {
                    img = BitmapFactory.decodeFile(imagePath);
                }

            }
        } catch (OutOfMemoryError e) {
            LogUtil.logError("ImageUtilException: ", e);
            e.printStackTrace();
            // After an out-of-memory error img stays null, so the task falls through to a
            // download.
            System.gc();
            System.runFinalization();
        } catch (Throwable th) {

            LogUtil.logError("ImageUtilException: ", th);

            th.printStackTrace();
        }

        if (img == null) {
            img = ImageUtil.downloadBitmap(url, reqWidth, reqHeight);
        } 
        
        if(img!=null){
        	ImageUtil.memoryCache.put(url, img);
        }
        
        // send image
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("imgUrl", url);
		msg.setData(data);
		msg.obj = img;
		// Sent even when img is null so the listener still hears back; the bundle key must match
		// ImageHandlerCallback.
		handler.sendMessage(msg);
		
	}	

}
