/*
 * Loads images and text stored as classpath resources, and copies resources out to files. Bitmaps
 * and drawables are decoded from getResourceAsStream streams, and successful decodes are kept in
 * two static LRU caches keyed by name. getBitmap delegates to loadBitmap, while loadDrawable
 * bypasses the cache and accepts any suffix. Image streams are closed through a helper that
 * ignores close errors.
 */
package com.c3733.sdk.core.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ResourceLoader {

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this holds up to 2048 bitmaps by count,
	 * not bytes. Failed decodes are never stored, so a missing name is retried on each call.
	 */
	private static LruCache bitmapCache = new LruCache(2048);
	private static LruCache drawableCache = new LruCache(1024);
	
	public static Bitmap getBitmap(String name) {
		return loadBitmap(name);
	}
	
	public static Drawable getDrawable(String name) {
		Drawable drawable = (Drawable) drawableCache.get(name);
		if (drawable == null) {
			InputStream is = ResourceLoader.class
					.getResourceAsStream(buildImagePath(name, ".png"));
			drawable = Drawable.createFromResourceStream(null, null, is,
					null);
			close(is);
			if (drawable != null) {
				drawableCache.put(name, drawable);
			}
		}
		return drawable;
	}
	/**
	 * For name "logo" and suffix ".png" this gives "/com/c3733/sdk/core/resource/imgs/logo.png";
	 * the leading slash makes lookup start at the classpath root.
	 */
	private static String buildImagePath(String name, String suffix) {
		return "/com/c3733/sdk/core/resource/imgs/" + name + suffix;
	}
	
	public static Bitmap loadBitmap(String name) {
		Bitmap bitmap = (Bitmap) bitmapCache.get(name);
		if (bitmap == null) {
			InputStream is = ResourceLoader.class
					.getResourceAsStream(ResourceLoader.buildImagePath(name,
							".png"));
			bitmap = BitmapFactory.decodeStream(is);
			close(is);
			if (bitmap != null) {
				bitmapCache.put(name, bitmap);
			}
		}
		return bitmap;
	}
	
	public static Drawable loadDrawable(String name, String suffix) {
		InputStream is = ResourceLoader.class
					.getResourceAsStream(ResourceLoader.buildImagePath(name, suffix));
		// Decoded fresh on every call, unlike getDrawable.
		Drawable drawable = Drawable.createFromResourceStream(null, null, is, null);
		close(is);
		return drawable;
	}

	private static void close(InputStream is) {
		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		}
	}
	
	public static void copyResourceToFile(String resource, String targetFile) {
		InputStream is = null;
		FileOutputStream fos = null;
		// Data goes to a ".temp" sibling first; the target is deleted and replaced by rename only
		// after the loop finishes, so a failed copy leaves the old target in place.
		String tmpFile = targetFile + ".temp";
		try {
			is = ResourceLoader.class.getResourceAsStream(resource);
			byte[] b = new byte[2048];
			int i = -1;
			File file = new File(tmpFile);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(tmpFile);
			while ((i = is.read(b)) != -1) {
				fos.write(b, 0, i);
			}
			fos.flush();
			file = new File(targetFile);
			if (file.exists()) {
				file.delete();
			}
			file = new File(tmpFile);
			file.renameTo(new File(targetFile));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static String readResourceAsText(String resourcePath) {
		InputStream is = null;
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			is = ResourceLoader.class.getResourceAsStream(resourcePath);
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[2048];
			int i = -1;
			while ((i = is.read(b)) != -1) {
				baos.write(b, 0, i);
			}
			// Decodes bytes with the platform default charset.
			result = baos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
			}
		}
		// Null when the resource is missing, because is.read then throws and the exception is
		// caught.
		return result;
	}
	
}
