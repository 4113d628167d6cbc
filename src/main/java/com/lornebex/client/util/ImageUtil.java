/*
 * Loads remote images into views through a memory LRU keyed by URL and PNG files on external
 * storage named from the URL. setImage and setBackgroundImage call loadBitmap, which returns a
 * memory hit at once. On a miss it queues an ImageLoadTask on a single-thread executor and returns
 * null, so the default picture shows meanwhile. The task checks the disk file, falls back to
 * downloadBitmap (which writes the disk file), fills memoryCache and posts the result through a
 * Handler to the listener. evictBitmap clears both levels, and other helpers scale, screenshot and
 * JPEG-encode bitmaps.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lornebex.client.R;
import com.lornebex.client.net.HttpUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

public class ImageUtil {

    /**
     * Appended to every disk-cache file name; ImageLoadTask and CacheDeleteTask hard-code the same
     * text.
     */
    private static final String CACHE_SUFFIX = "77img";
    private static final String TAG = "ImageUtil";

    /**
     * Returns a sample factor from the bounds-only decode's outWidth and outHeight; it need not be
     * a power of two. An image within the request in both dimensions keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should be more
            // aggressive with sample down the image (=larger inSampleSize).

            final float totalPixels = width * height;

            // Anything larger than 2 times the requested pixels is not optimal.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Worked case: 4000x1000 into 200x200 gives a smaller ratio of 5, but 4,000,000/25
            // exceeds the 80,000 cap, so the loop climbs to 8 (62,500 pixels).
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    // Scales the bitmap up to the requested size when it is smaller in both dimensions
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {

        if (bitmap == null) {
            return null;
        }

        // Height over width, used to keep the aspect ratio when scaling up.
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        if (reqHeight > 0 && reqWidth > 0
                && (float) bitmap.getHeight() / reqHeight < 1 && (float) bitmap.getWidth() / reqWidth < 1) {
            // The side with the larger fill fraction reaches its target first, so the other side
            // stays within bounds. For example, 100x50 into 400x400 fills width 0.25 and height
            // 0.125, giving 400x200.
            if ((float) bitmap.getHeight() / reqHeight > (float) bitmap.getWidth() / reqWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (reqHeight / ratio), reqHeight, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, (int) (ratio * reqWidth), true);
            }
        }
        return bitmap;

    }

    /**
     * Copies the root view's drawing cache into a new bitmap. With cutList, the status bar (top of
     * the visible frame) and the title bar (the space down to the content view) are cropped off
     * the top.
     */
    public static Bitmap captureView(View view, boolean cutList) {

        View v = null;
        if (view != null) {
            v = view.getRootView();
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Bitmap b = v.getDrawingCache();

        int width = v.getWidth();
        int height = v.getHeight();

        if (cutList) {
            Rect rect = new Rect();
            v.getWindowVisibleDisplayFrame(rect);
            int StatusBarHeight = rect.top;
            int contentViewTop = v.findViewById(android.R.id.content).getTop();
            int TitleBarHeight = contentViewTop - StatusBarHeight;

            int textHeight = b.getHeight();

            // The cropped height uses the cache height when the view is taller than the cache, so
            // the crop stays inside the source bitmap.
            b = Bitmap.createBitmap(b, 0, StatusBarHeight + TitleBarHeight, width,
                    (height > textHeight) ? textHeight - StatusBarHeight
                            - TitleBarHeight : height - StatusBarHeight - TitleBarHeight);
        } else {
            b = Bitmap.createBitmap(b, 0, 0, width, height);
        }

        // The cache is released only after createBitmap has read from it.
        v.destroyDrawingCache();
        return b;
    }

    /**
     * 下载图片
     * 
     * @param imgUrl
     * @param reqWidth
     * @param reqHeight
     * @return
     */

    public static Bitmap downloadBitmap(String imgUrl, int reqWidth, int reqHeight) {
        // Downloads, decodes and disk-caches one image. It returns null for an empty URL or on any
        // error; an out-of-memory error also prompts a collection.
        InputStream inputStream = null;
        try {
            if (!TextUtils.isEmpty(imgUrl)) {

                // URL_SAFE_CHARS stay unescaped so the scheme, host, path and query of a full URL
                // survive; other characters are percent-encoded.
                String url = Uri.encode(imgUrl, URL_SAFE_CHARS);

                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                /** 设置超时时间 */
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                urlConnection.setRequestProperty("User-Agent", HttpUtils.getUserAgent());

                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                // The body is buffered whole so the bytes can be decoded twice, once for bounds
                // and once for pixels.
                ByteArrayBuffer buffer = new ByteArrayBuffer(64);
                StreamCopier.copy(inputStream, buffer);

                byte[] imageData = buffer.buffer();
                Bitmap img = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // A zero for either size skips downsampling and decodes at full size, as the
                // setImage overloads without sizes do.
                if (reqWidth != 0 && reqHeight != 0) {
                    // First decode with inJustDecodeBounds=true to check
                    // dimensions
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                    // Calculate inSampleSize
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                }
                img = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                if (img != null && DeviceUtil.isSdCardMounted()) {
                    // Keyed by the original imgUrl, not the encoded one, matching the lookups in
                    // ImageLoadTask.
                    saveBitmapToCache(img, imgUrl);
                }

                return img;
            }
        } catch (OutOfMemoryError e) {
            LogUtil.logError("ImageUtilException: ", e);
            e.printStackTrace();
            System.gc();
            System.runFinalization();
        } catch (Throwable th) {
            LogUtil.logError("ImageUtilException: ", th);
            th.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    /**
     * Shared by-URL memory cache sized to one eighth of Runtime.maxMemory; ImageLoadTask fills it.
     */
    static LruCache<String, Bitmap> memoryCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

    /**
     * One worker thread, so loads and cache deletions run in submission order; it is replaced if
     * it has been shut down.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns a memory-cache hit synchronously. Otherwise it returns null and later calls listener
     * on the calling thread's looper, which that thread must have. Each miss queues its own task,
     * even for a URL already pending.
     */
    public static Bitmap loadBitmap(String imgUrl, int reqWidth, int reqHeight, ImageLoadListener listener) {

        if (memoryCache.get(imgUrl) != null) {
            return memoryCache.get(imgUrl);
        } else {

            Handler handler = new Handler(new ImageHandlerCallback(listener));

            if (executor.isTerminated() || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new ImageLoadTask(imgUrl, reqWidth, reqHeight, handler));

            return null;
        }

    }

    /**
     * PNG is lossless and ignores the quality argument; write errors are only logged.
     */
    private static void saveBitmapToCache(Bitmap bm, String imgUrl) {
        BufferedOutputStream bos = null;
        try {
            String imagePath = CACHE_DIR + "/" + imgUrl.substring(imgUrl.indexOf("/") + 1).replaceAll("/", "")
                    + CACHE_SUFFIX;

            File f = new File(imagePath);

            bos = new BufferedOutputStream(new FileOutputStream(f));

            bm.compress(Bitmap.CompressFormat.PNG, 0, bos);

            bos.flush();

        } catch (Exception e) {

            LogUtil.logError("ImageUtilSaveImgException: ", e);

        } finally {

            try {

                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {

            }
        }
    }

    // 使用缓存机制
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/77net/icon";

    private static final int DEFAULT_PIC_RES = R.drawable.default_pic_136;

    /**
     * Evicts all entries; the logged count is the cache's cumulative eviction total, not just this
     * call's.
     */
    public static synchronized void clearMemoryCache() {

        if (memoryCache != null) {
            memoryCache.evictAll();

            LogUtil.logVerbose(TAG, "回收内存图片：" + memoryCache.evictionCount() + "张");

        }

    }

    /**
     * Shows defaultIcon at once when the bitmap is not already in memory; the async result
     * replaces it later through BackgroundViewCallback.
     */
    public static void setBackgroundImage(final View root, final View view, String imgUrl, int defaultIcon,
            int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(imgUrl)) {
            view.setBackgroundResource(defaultIcon);
        } else {
            if (root != null) {
                // Tagging lets the callback find the view under root by URL; a view reused for
                // another URL is retagged and so skipped.
                view.setTag(imgUrl);
            }
            Bitmap bm = loadBitmap(imgUrl, reqWidth, reqHeight, new BackgroundViewCallback(root, view));

            if (bm != null) {
                view.setBackgroundDrawable(new BitmapDrawable(bm));
            } else {
                view.setBackgroundResource(defaultIcon);
            }

        }

    }

    public static void setImage(View viewBinder, ImageView imageView, String imageUrl) {
        setImage(viewBinder, imageView, imageUrl, R.drawable.default_pic_136);
    }

    public static void setImage(View viewBinder, ImageView imageView, String imageUrl, int defaultResId) {
        setImage(viewBinder, imageView, imageUrl, defaultResId, 0, 0);
    }

    public static void setImage(View viewBinder, ImageView imageView, String imageUrl, int defaultResId, int reqWidth,
            int reqHeight) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultResId);
        } else {
            if (viewBinder != null) {
                // Same tag lookup as setBackgroundImage, so list rows reused for another URL do
                // not receive a stale bitmap.
                imageView.setTag(imageUrl);
            }
            Bitmap bm = loadBitmap(imageUrl, reqWidth, reqHeight, new ImageViewCallback(viewBinder, imageView));

            if (bm != null) {
                imageView.setImageBitmap(bm);
            } else {
                imageView.setImageResource(defaultResId);
            }
        }

    }

    public static void setImage(ImageView imageView, String imgUrl) {
        setImage(null, imageView, imgUrl);

    }

    public static void setImage(ImageView imageView, String imgUrl, int defaultIcon) {
        setImage(null, imageView, imgUrl, defaultIcon);

    }

    /**
     * Recycles the in-memory bitmap, so no view may draw it afterwards, then queues the disk-file
     * deletion behind earlier tasks.
     */
    public synchronized static void evictBitmap(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (memoryCache != null && (memoryCache.get(imgUrl) != null)) {
                memoryCache.get(imgUrl).recycle();
                memoryCache.remove(imgUrl);
            }
            if (executor.isTerminated() || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new CacheDeleteTask(imgUrl));

        }
    }

    /**
     * Encodes as JPEG at quality 100; with needRecycle the bitmap is recycled after encoding and
     * must not be used again. A null bitmap gives null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        } else {
            byte[] temp = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            temp = baos.toByteArray();
            try {
                baos.close();
                if (needRecycle) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return temp;
        }
    }

    /**
     * Milliseconds, as HttpURLConnection expects: 20 s to read, 5 s to connect.
     */
    public static final int READ_TIMEOUT = 20 * 1000;
    public static final int CONNECT_TIMEOUT = 5 * 1000;
    protected static final String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

}
