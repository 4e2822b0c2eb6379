package com.zentero.framework;

import android.content.Context;

import java.util.Map;

public final class HttpCreater
{
	/** An unstarted request; only POST is supported. */
	public HttpLoadThread create(Context context, HttpRequestMode mode, String url,
			Map params, Map headers, HttpLoaderCallback callback)
	{
		// context and mode are not read; the thread always POSTs.
		return new HttpLoadThread(url, params, headers, callback);
	}
}
