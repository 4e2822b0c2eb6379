/*
 * Builds the unstarted orderPay request for a typed amount with pay type MOBILE_QCOIN;
 * PayUtil.post adds the token, time and sign and sets the URL.
 */
package com.zentero.qcoinpay;

import android.app.Activity;

import com.zentero.framework.HttpLoadThread;
import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The Q-coin pay request for an amount. */
final class OrderRequestThread
{
	private final Activity activity;
	private final HttpLoaderCallback callback;

	OrderRequestThread(Activity activity, HttpLoaderCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	HttpLoadThread build(String paymoney, String token, String seckey)
	{
		// A fresh mutable map on each call, because post writes token, ts and sign into it.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("pay_type", "MOBILE_QCOIN");
		param.put("paymoney", paymoney);
		return PayUtil.post(activity, "orderPay", param, token, seckey, callback);
	}
}
