/*
 * Parses the answer to a code request and stores its sms_state on the activity as pendingSmsState
 * before reporting success or failure, so the notify methods can already read the new count.
 */
package com.zentero.qcoinpay;

import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The sendSMSCode answer; its sms_state is how many more codes may be asked for. */
final class SmsRequestCallback implements HttpLoaderCallback
{
	private final QcoinActivity activity;

	SmsRequestCallback(QcoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoaded(String body)
	{
		HashMap<String, String> answer = PayUtil.parse(body);
		// A missing sms_state becomes -1; a value that is present but not an integer makes
		// parseInt throw.
		activity.pendingSmsState = Integer.parseInt(answer.getOrDefault("sms_state", "-1"));
		if (PayUtil.isSuccess(answer))
		{
			QcoinActivity.notifySmsRequestSuccess(activity);
		}
		else
		{
			QcoinActivity.notifySmsRequestFailed(activity);
		}
	}

	@Override
	public void onFailed(Exception e)
	{
		// A failure is parsed as an empty body and goes through the same path.
		onLoaded("");
	}
}
