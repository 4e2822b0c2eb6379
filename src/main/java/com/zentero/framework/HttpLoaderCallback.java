package com.zentero.framework;

/**
 * Gets the answer of an HttpLoadThread on the main thread.
 */
public interface HttpLoaderCallback
{
	/**
	 * Called only for HTTP 200, with the whole body as UTF-8 text.
	 */
	void onLoaded(String body);

	/**
	 * Gets network errors, non-200 codes and any other exception from the request.
	 */
	void onFailed(Exception e);
}
