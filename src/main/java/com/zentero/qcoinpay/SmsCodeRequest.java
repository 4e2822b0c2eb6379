package com.zentero.qcoinpay;

import android.content.Context;

import com.zentero.framework.HttpLoaderCallback;

/** The parts of a sendSMSCode request; QcoinActivity fills in the service and sends it. */
final class SmsCodeRequest
{
	final String tag = "SmsCodeRequest";
	/**
	 * Not final: left unset here and set by QcoinActivity before sending.
	 */
	String service;
	final Context context;
	final HttpLoaderCallback callback;

	SmsCodeRequest(QcoinActivity activity, HttpLoaderCallback callback)
	{
		context = activity;
		this.callback = callback;
	}
}
