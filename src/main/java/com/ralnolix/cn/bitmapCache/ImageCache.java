package com.ralnolix.cn.bitmapCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Two-level image cache keyed by image URL: an LruCache of bitmaps weighed in bytes, and a folder
 * of image files named by the key's MD5 that is trimmed to a size limit, oldest files first.
 */
public class ImageCache {

    /** Folder name used when no cache has been created yet. */
    private static final String DEFAULT_UNIQUE_NAME = "images";

    private static String sUniqueName = DEFAULT_UNIQUE_NAME;

    private LruCache<String, Bitmap> mMemoryCache;
    private ImageCacheParams mParams;
    private Context mContext;
    private final Object mDiskLock = new Object();

    public ImageCache(Context context, ImageCacheParams cacheParams) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mParams = cacheParams;
        if (cacheParams.uniqueName != null && cacheParams.uniqueName.length() > 0) {
            sUniqueName = cacheParams.uniqueName;
        }
        mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, cacheParams.memCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return BitmapUtils.getBitmapSize(bitmap);
            }
        };
    }

    /**
     * Folder of the disk cache: the app's external cache when storage is mounted, else its
     * internal cache. ImageFetcher downloads into the same folder.
     */
    public static File getDiskCacheDir(Context context) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, sUniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Cache file for a key; it may not exist yet.
     */
    public static File getDiskCacheFile(Context context, String key) {
        return new File(getDiskCacheDir(context), BitmapUtils.hashKeyForDisk(key));
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    /**
     * Decodes the cached file scaled to about the screen size; null when it is not cached.
     * Reads from disk, so it is called off the main thread.
     */
    public Bitmap getBitmapFromDiskCache(String key) {
        if (key == null) {
            return null;
        }
        File file = getDiskCacheFile(mContext, key);
        if (!file.exists()) {
            return null;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(file.getPath(), dm.widthPixels, dm.heightPixels);
        if (bitmap != null) {
            // Marks the file as recently used for trimming.
            file.setLastModified(System.currentTimeMillis());
        } else {
            file.delete();
        }
        return bitmap;
    }

    /**
     * Puts the bitmap into the memory cache and, when no file is cached for the key yet, writes
     * it to the disk cache.
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        mMemoryCache.put(key, bitmap);
        synchronized (mDiskLock) {
            File file = getDiskCacheFile(mContext, key);
            if (!file.exists()) {
                OutputStream out = null;
                try {
                    File tmp = File.createTempFile("img", ".tmp", file.getParentFile());
                    out = new FileOutputStream(tmp);
                    Bitmap.CompressFormat format = bitmap.hasAlpha()
                            ? Bitmap.CompressFormat.PNG : mParams.compressFormat;
                    bitmap.compress(format, mParams.compressQuality, out);
                    out.close();
                    out = null;
                    if (!tmp.renameTo(file)) {
                        tmp.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            trimDiskCache();
        }
    }

    /**
     * Empties the memory cache and deletes every cached file.
     */
    public void clearCaches() {
        mMemoryCache.evictAll();
        synchronized (mDiskLock) {
            File[] files = getDiskCacheDir(mContext).listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    private void trimDiskCache() {
        File[] files = getDiskCacheDir(mContext).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mParams.diskCacheSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = a.lastModified() - b.lastModified();
                return d < 0 ? -1 : (d > 0 ? 1 : 0);
            }
        });
        for (File f : files) {
            if (total <= mParams.diskCacheSize) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }

    /**
     * Settings of the cache; memCacheSize is in bytes.
     */
    public static class ImageCacheParams {
        public String uniqueName;
        public int memCacheSize = 1024 * 1024 * 5;
        public long diskCacheSize = 1024 * 1024 * 20;
        public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        public int compressQuality = 90;

        public ImageCacheParams(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }
}
