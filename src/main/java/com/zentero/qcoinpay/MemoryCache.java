/*
 * Holds sixteen bitmaps by name; LruCache's default size counts each entry as one.
 */
package com.zentero.qcoinpay;

import android.graphics.Bitmap;
import android.util.LruCache;

final class MemoryCache
{
	final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
}
