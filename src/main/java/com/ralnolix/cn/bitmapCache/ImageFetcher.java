package com.ralnolix.cn.bitmapCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.ralnolix.cn.util.MyLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images into the disk cache folder of ImageCache and decodes them. Both calls do
 * network work and must run off the main thread.
 */
public class ImageFetcher {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public ImageFetcher() {
    }

    /**
     * Downloads the image at the URL (unless already cached on disk) and decodes it scaled to
     * about the screen size; null when it cannot be fetched or decoded.
     */
    public Bitmap processBitmap(String data, Context context) {
        File file = getBitmapFile(data, context);
        if (file == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), dm.widthPixels, dm.heightPixels);
        if (bitmap == null) {
            // Not an image; dropped so the next request tries again.
            file.delete();
        }
        return bitmap;
    }

    /**
     * Cached file of the image at the URL, downloading it first when needed; null on failure.
     */
    public File getBitmapFile(String filename, Context context) {
        if (filename == null || filename.length() == 0) {
            return null;
        }
        File file = ImageCache.getDiskCacheFile(context, filename);
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("download", ".tmp", file.getParentFile());
            if (downloadUrlToFile(filename, tmp)) {
                // Another loader may have stored the same image meanwhile; either copy will do.
                if (tmp.renameTo(file) || file.exists()) {
                    return file;
                }
            }
        } catch (IOException e) {
            MyLog.d("ImageFetcher", filename + " " + e);
        } finally {
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
        return null;
    }

    private boolean downloadUrlToFile(String urlString, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            MyLog.d("ImageFetcher", urlString + " " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
