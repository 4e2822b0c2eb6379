/*
 * Builds the unstarted payResult request that reports the pay page's outcome for an order.
 */
package com.zentero.qcoinpay;

import com.zentero.framework.HttpLoadThread;
import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** Asks the billing server whether the order was paid, with what the pay page reported. */
final class PayResultRequest
{
	private final QcoinActivity activity;
	private final HttpLoaderCallback callback;

	PayResultRequest(QcoinActivity activity, HttpLoaderCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Result comes before the order id here, the reverse of the full form; no message field is
	 * sent.
	 */
	HttpLoadThread build(String result, String orderId, String token, String seckey)
	{
		return build(orderId, result, null, token, seckey);
	}

	HttpLoadThread build(String orderId, String result, String message, String token, String seckey)
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("order_id", orderId);
		param.put("result", result);
		// The message is sent only when the page gave one.
		if (message != null)
		{
			param.put("message", message);
		}
		return PayUtil.post(activity, "payResult", param, token, seckey, callback);
	}
}
