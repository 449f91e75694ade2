/*
 * Saves and loads images as JPEG files with a ".cheshell" extension under a fixed folder on
 * external storage. Coupon, reserve and brand images go into subfolders chosen by an oper code
 * from ConnectionConstant. Writers first call checkMysoftStage, which needs mounted, readable
 * storage and creates the folder tree. Readers check that the file exists and return null when it
 * does not. File names are the part of the given URL or name from its last slash onward, slash
 * included. Several paths scale images down to fit StaticValues.width minus 40 pixels whenever
 * that width is non-zero.
 */
package com.ralnolix.cn.util.commonutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.http.ConnectionConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	/**
	 * Root cache folder on external storage; the subfolder constants are appended to it. The brand
	 * folder is nested inside the reserve folder.
	 */
	private final String filePath = Environment.getExternalStorageDirectory()
			.getPath() + "/carasistant/a1/";
	private final String reserver = "reserver/"; 
	private final String brand = "reserver/brand/"; 
	private final String coupon = "coupon/";
	private final String fileExtensions = ".cheshell";

	public BitmapUtil() {

	}

	// 重绘图片大小
	public Bitmap createBitmap(Bitmap bitmap) throws OutOfMemoryError {
		// Returns the input unchanged when the screen width is 0 or the image already fits. Wider
		// images are scaled by one factor on both axes, keeping the aspect ratio: a 1200-pixel
		// image on a 1080 screen gets 1040/1200 ≈ 0.867. A null input, or an out-of-memory error,
		// returns null, and on that error the input is recycled.
		Bitmap map = null;
		try {
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (StaticValues.width == 0) {
					return bitmap;
				}
				if ((StaticValues.width - 40) < width) {
					Matrix matrix = new Matrix();
					float scale = (float) (StaticValues.width - 40) / width;
					matrix.postScale(scale, scale);
					map = Bitmap.createBitmap(bitmap, 0, 0, width, height,
							matrix, true);
				} else {
					map = bitmap;
				}
			}
		} catch (OutOfMemoryError e) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			e.printStackTrace();
		}
		return map;
	}

	public void SaveToSDcard(Bitmap bitmap, String img)
			throws OutOfMemoryError {
		// 检查用户手机的SD卡，SD卡是否可读。
		if (checkMysoftStage()) {
			File file = null;
			FileOutputStream fos = null;
			try {
				// This path uses img directly with no subfolder. The image is written as JPEG at
				// quality 100 whatever its source format; I/O errors are printed and otherwise
				// ignored.
				file = new File(filePath + img + fileExtensions);
				fos = new FileOutputStream(file);
				// 压缩文件保存为JPEG文件，如果是PNG文件可以把“JPEG”改为“PNG”
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	// 对图片进行处理
	public Bitmap getBitmapFromFile(String img) throws OutOfMemoryError {
		Bitmap bitmap = null;
		InputStream is;
		// Decodes in two passes: the first reads only the image size, so memory is spent only
		// after the sample size is known.
		String picPath = filePath + img + fileExtensions;
		Log.i(picPath,"filePath=" + picPath);
		File file = new File(picPath);
		if (!file.exists()) {
			return bitmap;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = true;// 这个属性是用来不加载bitmap只返回图片长宽属性

		BitmapFactory.decodeFile(picPath, opts);

		// An outWidth or outHeight of -1 means the header could not be decoded, and null is
		// returned.
		if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
			return bitmap;
		}
		// 设置图片的读取方式

		int size = computeSampleSize(opts, 600);
		// The sample size comes from the width against 600 pixels: a 2000-pixel-wide file gives 3,
		// so the decoder skips pixels to about a third of the size, though it may round the value
		// down to a power of two.
		opts.inSampleSize = size;// 进行比例压缩
		opts.inJustDecodeBounds = false; // 加载bitmap到内存中
		opts.inDither = false; // 不进行图片抖动处理
		opts.inPreferredConfig = null;
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving memory at
		// the cost of colour depth.
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444; // 设置解码位图的颜色配置
		try {
			try {
				is = new FileInputStream(picPath);
				bitmap = BitmapFactory.decodeStream(is, null, opts);
				is.close();
				if (bitmap == null) {
					return bitmap;
				} else {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					if (StaticValues.width == 0) {
						return bitmap;
					}
					// The same fit-to-width rule as createBitmap, applied after sampling.
					if ((StaticValues.width - 40) < width) {
						Matrix matrix = new Matrix();
						float scale = (float) (StaticValues.width - 40) / width;
						matrix.postScale(scale, scale);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
								height, matrix, true);
					}

				}

			} catch (OutOfMemoryError e) {
				// On any failure a partly built bitmap is recycled and null is returned.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		return bitmap;
	}

	public Bitmap getBitmap(String img, int oper, Context context) {
		String picPath;
		Bitmap bitmap = null;
		// The oper code picks the folder. Coupon and reserve files are both read through
		// getCouponBitmap, and brand images go to getBrandBitmap with its asset fallback; an
		// unknown code returns null. img must contain a slash, since substring(-1) throws.
		if (oper == ConnectionConstant.COUPONFILE) {
			picPath = filePath + coupon
					+ img.substring(img.lastIndexOf("/"))
					+ fileExtensions;
			bitmap = getCouponBitmap(picPath);
		}else if (oper == ConnectionConstant.RESERVEFILE) {
			picPath = filePath + reserver
					+ img.substring(img.lastIndexOf("/"))
					+ fileExtensions;
			bitmap = getCouponBitmap(picPath);
		} else if (oper == ConnectionConstant.BRANDFILE) {
			bitmap = getBrandBitmap(
					img.substring(img.lastIndexOf("/")), context);
		}
		return bitmap;
	}

	@SuppressWarnings("unused")
	public Bitmap getCouponBitmap(String picPath) {
		Bitmap bitmap = null;
		InputStream is;
		File file = new File(picPath);
		if (!file.exists()) {
			return bitmap;
		} else {
			try {
				is = new FileInputStream(picPath);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	public Bitmap getBrandBitmap(String img, Context mContext) {
		String picPath;
		Bitmap bitmap = null;
		InputStream is;
		// img keeps its leading slash, so "/a.png" is looked up in the cache and, when no cached
		// file exists and a context is given, as the asset "BrandIcon/a.png".
		picPath = filePath + brand + img + fileExtensions;
		File file = new File(picPath);
		if (file.exists()) {
			try {
				is = new FileInputStream(picPath);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		} else {
			if (mContext != null) {
				try {
					is = mContext.getResources().getAssets()
							.open("BrandIcon" + img);
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
				}
			}

		}
		return bitmap;
	}

	/**
	 * Builds the save path with the same rule as getBitmap. An unknown oper leaves savePath null,
	 * and nothing is written.
	 */
	public void SaveBitmapFile(Bitmap bitmap, String img, int oper) {
		if (checkMysoftStage()) {
			File file = null;
			FileOutputStream fos = null;
			String savePath = null;
			try {
				if (oper == ConnectionConstant.COUPONFILE) {
					savePath = filePath + coupon
							+ img.substring(img.lastIndexOf("/"))
							+ fileExtensions;
				}
				if (oper == ConnectionConstant.RESERVEFILE) {
					savePath = filePath + reserver
							+ img.substring(img.lastIndexOf("/"))
							+ fileExtensions;
				}
				if (oper == ConnectionConstant.BRANDFILE) {
					savePath = filePath + brand
							+ img.substring(img.lastIndexOf("/"))
							+ fileExtensions;

				}
				if (savePath != null) {
					file = new File(savePath);
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns false when storage is not mounted or its root cannot be read. The root is created
	 * with mkdirs and each subfolder with mkdir, which makes no parents, so reserver must be
	 * created before brand inside it.
	 */
	public boolean checkMysoftStage() {
		File file;
		if (!existSDcard()) {
			return false;
		}
		if (new File(Environment.getExternalStorageDirectory().getPath())
				.canRead()) {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(filePath + coupon);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(filePath + reserver);
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(filePath + brand);
			if (!file.exists()) {
				file.mkdir();
			}
		} else {
			return false;
		}
		return true;
	}

	// 检查用户手机是否有SDcard
	public boolean existSDcard() {
		// Only the mounted state counts as present; read-only and other states return false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 按宽度计算压缩比率(inSampleSize)
	 * 
	 * @return 压缩比率
	 */
	public int computeSampleSize(BitmapFactory.Options options, int expectLength) {
		// Integer division of the width by expectLength, raised to at least 1: 1500/600 gives 2
		// and 500/600 gives 0, which becomes 1. Height is not considered, and an expectLength of 0
		// throws.
		int rate = 1;
		int width = options.outWidth;

		rate = width / expectLength;
		rate = rate == 0 ? 1 : rate;

		return rate;
	}
	public boolean checkFile(String img,int oper) {
		// Returns false when storage is not mounted, the oper code is unknown, the file is
		// missing, or an exception occurs, such as img having no slash.
		boolean flag = false;
		if (existSDcard()) {
			String path = null;
			try {
				if(oper==ConnectionConstant.COUPONFILE){
					path = filePath + coupon
							+ img.substring(img.lastIndexOf("/"))
							+ ".cheshell";
				}
				if(oper==ConnectionConstant.RESERVEFILE){
					path = filePath + reserver
							+ img.substring(img.lastIndexOf("/"))
							+ ".cheshell";
				}
				if(oper==ConnectionConstant.BRANDFILE){
					path = filePath + brand
							+ img.substring(img.lastIndexOf("/"))
							+ ".cheshell";
				}				
				if (path != null) {
					File f = new File(path);

					if (f.exists()) {
						flag = true;
					} else {
						flag = false;
					}
				}
			} catch (Exception e) {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}
	public String getPath(String img,int oper) {
		// Returns one space when storage is not mounted and two spaces when it is mounted but the
		// oper code is unknown; otherwise the full cache path.
		String path = " ";
		if (existSDcard()) {
			path = "  ";
			if(oper==ConnectionConstant.COUPONFILE){
				path = filePath + coupon
						+ img.substring(img.lastIndexOf("/"))
						+ ".cheshell";
			}
			if(oper==ConnectionConstant.RESERVEFILE){
				path = filePath + reserver
						+ img.substring(img.lastIndexOf("/"))
						+ ".cheshell";
			}
			if(oper==ConnectionConstant.BRANDFILE){
				path = filePath + brand
						+ img.substring(img.lastIndexOf("/"))
						+ ".cheshell";
			}	
			
		} 
		return path;
	}
}
