/*
 * Runs one form POST on its own thread once started, then posts the body or the exception to the
 * main looper for the callback. The outcome arrives there as exactly one of onLoaded or onFailed,
 * and only if cancel was not called before it ran.
 */
package com.zentero.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs a form and hands the body, or the failure, to the callback on the main thread unless it
 * was cancelled.
 */
public class HttpLoadThread extends Thread
{
	private final String url;
	private final Map<Object, Object> params;
	private final Map<Object, Object> headers;
	private final HttpLoaderCallback callback;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread built this
	 * object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because cancel may set it from one thread while the main thread reads it in the
	 * posted runnable.
	 */
	private volatile boolean cancelled;

	HttpLoadThread(String url, Map params, Map headers, HttpLoaderCallback callback)
	{
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.callback = callback;
	}

	/**
	 * Sets the flag that the posted runnable checks, so a cancel that comes before the runnable
	 * runs suppresses both callbacks; interrupt only stops the worker where its blocking call
	 * responds to interruption.
	 */
	public void cancel()
	{
		cancelled = true;
		interrupt();
	}

	@Override
	public void run()
	{
		// At most one of these is set: body on success, failure on any exception, including one
		// from a null params map.
		String body = null;
		Exception failure = null;
		try
		{
			StringBuilder form = new StringBuilder();
			for (Map.Entry<Object, Object> entry : params.entrySet())
			{
				// Each pair is URL-encoded in UTF-8 and joined by "&" in the map's iteration
				// order, so {a=1, b="x y"} gives a=1&b=x+y.
				form.append(form.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Set before the caller's headers, so a header with the same name replaces this
			// Content-Type.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			if (headers != null)
			{
				for (Map.Entry<Object, Object> header : headers.entrySet())
				{
					connection.setRequestProperty(String.valueOf(header.getKey()),
							String.valueOf(header.getValue()));
				}
			}
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Any status but 200, 204 included, is reported as an IOException that carries the
			// code.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream())
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				body = bytes.toString("UTF-8");
			}
		}
		catch (Exception e)
		{
			failure = e;
		}
		// Final copies so the anonymous runnable can capture the outcome.
		final String result = body;
		final Exception error = failure;
		handler.post(new Runnable()
		{
			public void run()
			{
				if (cancelled)
				{
					return;
				}
				if (error == null)
				{
					callback.onLoaded(result);
				}
				else
				{
					LogUtil.e("HttpLoadThread", url, error);
					callback.onFailed(error);
				}
			}
		});
	}
}
