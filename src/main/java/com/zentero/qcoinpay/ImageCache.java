/*
 * Decodes bitmaps from AppConfig.resDir joined with the file name and keeps them in a
 * sixteen-entry LRU cache shared by the whole process.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** The screen's images, by file name, from AppConfig.resDir, kept in memory once read. */
final class ImageCache
{
	static Context context;
	static ImageCache instance;
	static MemoryCache memoryCache;

	/**
	 * Only the first call's activity becomes context; later calls return the same instance
	 * whatever activity they pass.
	 */
	static ImageCache getInstance(Activity activity)
	{
		if (instance == null)
		{
			context = activity;
			memoryCache = new MemoryCache();
			instance = new ImageCache();
		}
		return instance;
	}

	Bitmap get(String name)
	{
		Bitmap bitmap = memoryCache.cache.get(name);
		// A file that fails to decode returns null and is not cached, so the next get reads the
		// file again.
		if (bitmap == null && (bitmap = BitmapFactory.decodeFile(AppConfig.resDir + name)) != null)
		{
			memoryCache.cache.put(name, bitmap);
		}
		return bitmap;
	}
}
