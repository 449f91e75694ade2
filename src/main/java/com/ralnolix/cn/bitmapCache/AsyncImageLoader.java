package com.ralnolix.cn.bitmapCache;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ralnolix.cn.R;
import com.ralnolix.cn.ui.uicomponent.ImageCallback;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Keeps one in-memory cache per process, sized from the device memory class; all requests share it
 * through the single instance.
 */
public class AsyncImageLoader {
	private final String IMAGE_CACHE_DIR = "cheshell"; // 图片缓存
	private static ImageCache imageCache = null;

	private Bitmap mLoadingBitmap = null;
	
	private static AsyncImageLoader imageLoader;
	
	/**
	 * Lazily creates the shared loader without synchronisation, so it is meant to be called from
	 * the main thread. The first caller's context is the one the cache is built with.
	 */
	public static AsyncImageLoader getInstance(Context context) {
		if(imageLoader == null){
			imageLoader = new AsyncImageLoader(context);
		}
		return imageLoader;
	}

	private AsyncImageLoader(Context context) {
		super();

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				IMAGE_CACHE_DIR);
		// The memory class is in megabytes, so a 64 MB class gives 64 * 1024 * 1024 / 8 = 8388608
		// bytes, an eighth of the app's heap.
		cacheParams.memCacheSize = 1024 * 1024
				* BitmapUtils.getMemoryClass(context) // 最大可用内存
				/ 8;
		imageCache = new ImageCache(context, cacheParams);
	}

	/**
	 * Shows the cached bitmap at once, otherwise starts a background load unless the view already
	 * has a task for the same file. A null or empty filename leaves the view untouched.
	 */
	public void displayBitmap(Context context, ImageView imageView, String filename,
			boolean dealerflag) {
		if (filename == null || "".equals(filename)) {
			return;
		}

		// 从内存中提取
		Bitmap bitmap = getMemCacheBitmap(filename);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(R.id.image_task, null);
		} else if (cancelPotentialWork(filename, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
					dealerflag,null,context,null);
			// The image_task tag holds the running task so that cancelPotentialWork can find it and
			// cancel or reuse it when the view is recycled; the view's plain tag stays the caller's.
			imageView.setTag(R.id.image_task, task);
			// exec aysnc
			task.execute(new String[] { filename });
		}
	}
	/**
	 * Reads only the memory cache and never starts a load; returns null on a miss. Both branches
	 * set the filename as the tag, and any task stored for the view no longer sets its image.
	 */
	public Bitmap displayBitmap(String filename, ImageView imageView) {
		if (filename == null || "".equals(filename)) {
			return null;
		}

		// 从内存中提取
		Bitmap bitmap = getMemCacheBitmap(filename);
		if (bitmap != null) {
			imageView.setTag(filename);
		} else {
			bitmap = getMemCacheBitmap(filename);
			imageView.setTag(filename);
		}
		imageView.setTag(R.id.image_task, null);
		return bitmap;
	}
	
	/**
	 * Loads the image under the name with "small" removed and shows the cached "small" version
	 * meanwhile. The dialog is dismissed on a memory hit or when the load ends, the callback gets
	 * the loaded image, and a null filename throws before the empty check.
	 */
	public void displayBitmap(Context context, ImageView imageView, String filename,
			boolean dealerflag,Dialog dialog,ImageCallback callback) {
		String fullFilename = filename.replace("small", "");
		if (fullFilename == null || "".equals(fullFilename)) {
			return;
		}

		// 从内存中提取
		Bitmap bitmap = getMemCacheBitmap(fullFilename);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(R.id.image_task, null);
			if(dialog!=null){
				dialog.dismiss();
			}
		} else {
			// Shows the cached thumbnail under the original name, or clears the view if it is not
			// cached, while the full image loads.
			Bitmap thumbnail = getMemCacheBitmap(filename);
			imageView.setImageBitmap(thumbnail);
			if (cancelPotentialWork(fullFilename, imageView)) {
				final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
						dealerflag,callback,context,dialog);
				imageView.setTag(R.id.image_task, task);
				// exec aysnc
				task.execute(new String[] { fullFilename });
			}
		}
	}

	/**
	 * <p>
	 * 功能描述:分享文件
	 * </p>
	 */
	public File getShareFile(String filename, Context context) {
		final ImageFetcher fetcher = new ImageFetcher();
		return fetcher.getBitmapFile(filename, context);
	}
	/**
	 * 功能描述:从内存中获取图片
	 * </p>
	 */
	public Bitmap getMemCacheBitmap(String key) {
		return imageCache.getBitmapFromMemCache(key);
	}

	/**
	 * The task held under the image_task key, which holds nothing else; the plain tag, such as the
	 * String set by the two-argument displayBitmap, is not read.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			return (BitmapWorkerTask) imageView.getTag(R.id.image_task);
		}
		return null;
	}

	private void setImageBitmap(ImageView imageView,
			Bitmap bitmap) {

		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Returns true if the current download has been canceled or if there was no
	 * download in progress on this image view. Returns false if the download in
	 * progress deals with the same url. The download is not stopped in that
	 * case.
	 */
	public static boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String bitmapData = bitmapWorkerTask.data;
			// The task's data is set only when doInBackground starts, so a queued task has null
			// data and is always cancelled.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled.
		return true;
	}

	/**
	 * 清理缓存
	 */
	public void clearCache() {
		imageCache.clearCaches();
	}

	/**
	 * Loads one bitmap off the main thread: disk cache first, then the network, then stores the
	 * result in both caches.
	 */
	private class BitmapWorkerTask extends
			AsyncTask<String, Boolean, Bitmap> {
		private String data;
		private final WeakReference<ImageView> imageViewReference;
		boolean flag = false;
		private Context mContext;
		private Dialog dialog =null;
		private ImageCallback callback;
		private ImageView image;

		public BitmapWorkerTask(ImageView imageView,
				boolean dealerflag,ImageCallback callback,Context context,Dialog dialog) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			flag = dealerflag;
			mContext = context;
			image = imageView;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stored here so cancelPotentialWork can compare it with the next request for the same
			// view.
			data = params[0];
			Bitmap bitmap = null;
			try {
				if (imageCache != null&&!isCancelled()) {
					bitmap = imageCache.getBitmapFromDiskCache(data); // 从磁盘读取
				}
				
				if (bitmap == null && flag) {
				}
				
				if (bitmap == null) {
					bitmap = new ImageFetcher().processBitmap(data,mContext); // 从网络获取
				}

				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToCache(data, bitmap);
				}

			} catch (OutOfMemoryError err) {
				imageCache.clearCaches();
			}
			return bitmap;
		}

		@Override
		// Once the image is processed, associates it to the imageView

		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task must not overwrite the view, which may already show another image.
			if (isCancelled()) {
				bitmap = null;
			}

			if (bitmap != null) {
				// Sets the bitmap through a strong reference held since construction, not through
				// the weak reference, and only while this task is still the view's latest load.
				if (image != null && getBitmapWorkerTask(image) == this) {
					setImageBitmap(image, bitmap);
					if (callback != null) {
						callback.imageLoaded(bitmap, data, image);
					}
				}
			} 
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

}
