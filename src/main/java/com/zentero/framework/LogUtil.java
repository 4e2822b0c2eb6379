/*
 * Sends tagged debug and error messages, optionally with a throwable, straight to Android's Log.
 */
package com.zentero.framework;

import android.util.Log;

public final class LogUtil
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t)
	{
		Log.e(tag, msg, t);
	}
}
