/*
 * Shows the billing server's pay page in a WebView with a close mark over it. When the page heads
 * for the server's payReturn address, the window reads order_id, result and message from the
 * query, reports them through the callback and closes itself.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The billing server's pay page. When the page goes to the result address, the result it carries
 * is checked with the server and the window closes.
 */
final class PayWebWindow
{
	private final FrameLayout view;
	private final PayCallback callback;

	PayWebWindow(Activity activity, String website, PayCallback callback)
	{
		this.callback = callback;
		view = new FrameLayout(activity);
		view.setBackgroundColor(0xffffffff);
		WebView webView = new WebView(activity);
		// The pay page needs JavaScript to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{
				// Returning true stops the WebView from loading the result address; other
				// addresses return false and load as usual.
				return onResultAddress(url);
			}
		});
		webView.loadUrl(website);
		view.addView(webView);
		view.addView(PayUtil.closeMark(activity, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				close();
			}
		}), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
	}

	private boolean onResultAddress(String url)
	{
		// A prefix match on the configured server, so changing AppConfig.serverUrl changes which
		// address counts.
		if (!url.startsWith(AppConfig.serverUrl + "/securePay/payReturn"))
		{
			return false;
		}
		Uri uri = Uri.parse(url);
		String orderId = uri.getQueryParameter("order_id");
		String result = uri.getQueryParameter("result");
		String message = uri.getQueryParameter("message");
		// An address ending in payReturn?order_id=7&result=ok has no message, so
		// requestPayResult("7", "ok") is called.
		if (TextUtils.isEmpty(message))
		{
			callback.requestPayResult(orderId, result);
		}
		else
		{
			callback.requestPayResultFull(orderId, result, message);
		}
		close();
		return true;
	}

	View getView()
	{
		return view;
	}

	void close()
	{
		// The window does not remove itself; the callback removes it by class name.
		callback.onWindowClosed(PayWebWindow.class.getName());
	}
}
