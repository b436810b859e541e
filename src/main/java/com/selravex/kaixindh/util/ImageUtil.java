/*
 * Static helpers that load bitmaps from assets or a URL by reading the whole stream into a byte
 * array and decoding it, save bitmaps as PNG files, and map an index to a drawable id. The loaders
 * catch exceptions, print the stack trace and return null instead of throwing, and the save method
 * reports failure as false.
 */
package com.selravex.kaixindh.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.selravex.kaixindh.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {
	private static final String TAG = ImageUtil.class.getSimpleName();

	/**
	 * A missing asset makes open throw, and the outer catch turns that into null. Bytes that can't
	 * be decoded give a null Bitmap that is still wrapped, so the result is then non-null but
	 * empty.
	 */
	public static BitmapDrawable getDrawableFromAssetFile(Context context, String filename) {
		BitmapDrawable bitmapDrawable = null;
		try {

			InputStream ins = context.getAssets().open(filename);
			try {
				byte bytes[] = getBytes(ins);

				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (ins == null) {
					return null;
				}
				bitmapDrawable = new BitmapDrawable(bitmap);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing in finally releases the asset stream whether decoding worked or not.
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapDrawable;
	}

	/**
	 * 读取输入流,放到字节数组
	 */
	private static byte[] getBytes(InputStream is) throws IOException {

		// Copies at most 1024 bytes per read until read returns -1, keeping the whole stream in
		// memory; e.g. 2500 bytes may arrive as 1024, 1024 and 452.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		int size = 1024;
		byte[] buf;

		buf = new byte[size];
		while ((len = is.read(buf, 0, size)) != -1) {
			baos.write(buf, 0, len);
			baos.flush();
		}

		return baos.toByteArray();
	}

	public static Bitmap getBitmapFromAssetFile(Context context, String filename) {
		Bitmap image = null;
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(filename);
			try {
				byte bytes[] = getBytes(is);
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (is == null) {
					return null;
				}
			} catch (IOException e) {
				return null;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Maps 0 to 10 onto these drawable ids in order; any other index returns 0, which is never a
	 * valid resource id.
	 */
	public static int getRatingId(int index) {
		int ratingId = 0;
		switch (index) {
		case 0:
			ratingId = R.drawable.umeng_fb_point_normal;
			break;
		case 1:
			ratingId = R.drawable.umeng_fb_see_list_normal;
			break;
		case 2:
			ratingId = R.drawable.umeng_fb_see_list_pressed;
			break;
		case 3:
			ratingId = R.drawable.umeng_fb_see_list_selector;
			break;
		case 4:
			ratingId = R.drawable.umeng_fb_statusbar_icon;
			break;
		case 5:
			ratingId = R.drawable.umeng_fb_submit_selector;
			break;
		case 6:
			ratingId = R.drawable.umeng_fb_top_banner;
			break;
		case 7:
			ratingId = R.drawable.umeng_fb_user_bubble;
			break;
		case 8:
			ratingId = R.drawable.umeng_fb_write_normal;
			break;
		case 9:
			ratingId = R.drawable.umeng_fb_write_pressed;
			break;
		case 10:
			ratingId = R.drawable.umeng_fb_write_selector;
			break;
		}
		return ratingId;
	}

	/**
	 * Returns null when the address can't be read or its bytes are not a decodable image.
	 */
	public static BitmapDrawable loadImageFromUrl(String imageUrl) {
		Bitmap bitmap = loadBitImageFromUrl(imageUrl);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap loadBitImageFromUrl(String imageUrl) {
		Bitmap image = null;
		try {
			// A blocking network read; on newer Android versions it throws on the main thread, and
			// the catch below turns that into null.
			InputStream is = new URL(imageUrl).openStream();
			try {
				byte bytes[] = getBytes(is);
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} finally {
				// Closes the stream even when reading or decoding throws.
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Returns the written file, or null when it wasn't written.
	 */
	public static File saveTemBitmap(String filepath, String filename, Bitmap bitmap) {
		File file = null;
		if (saveMyBitmap(filepath, filename, bitmap)) {
			// Uses the same folder and name that saveMyBitmap wrote to.
			file = new File(filepath, filename);
		}
		return file;
	}

	/**
	 * Writes the bitmap as PNG to filepath/filename, making the folder when it is missing.
	 */
	public static boolean saveMyBitmap(String filepath, String filename, Bitmap bitmap) {
		boolean isSaved = false;
		File dir = new File(filepath);
		// Goes on when the folder exists or mkdirs creates it; if the path is an existing plain
		// file both checks fail and false is returned.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return isSaved;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, filename));
			try {
				// PNG is lossless, so the quality value 100 has no effect; compress returns
				// whether the write succeeded.
				isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSaved;
	}
}
