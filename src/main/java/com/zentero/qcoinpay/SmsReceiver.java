/*
 * Scans the messages of one SMS broadcast in order and hands the first run of 4 to 8 digits to
 * QcoinActivity.fillSmsCode, then stops, so later numbers and later messages are ignored.
 */
package com.zentero.qcoinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Takes the code out of an incoming SMS and fills it into the pay password window. */
final class SmsReceiver extends BroadcastReceiver
{
	/**
	 * find() takes the first match, so in "您的验证码是482913，5分钟内有效" it yields 482913; the lone 5 is
	 * too short to match.
	 */
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");
	private final QcoinActivity activity;

	SmsReceiver(QcoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent))
		{
			// String.valueOf turns a null body into the text "null", which has no digits, instead
			// of throwing.
			Matcher matcher = CODE.matcher(String.valueOf(message.getMessageBody()));
			if (matcher.find())
			{
				QcoinActivity.fillSmsCode(activity, matcher.group());
				return;
			}
		}
	}
}
