/*
 * Hides the loading dialog, then parses the answer to a pay request. A success shows the result
 * window with the answer's order_id; anything else passes result_type, the order's amount and the
 * message to the activity.
 */
package com.zentero.qcoinpay;

import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The pay-result answer: the result window when paid, else its message. */
final class SmsCodeCallback implements HttpLoaderCallback
{
	private final QcoinActivity activity;

	SmsCodeCallback(QcoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoaded(String body)
	{
		activity.pageController.hideDialog();
		HashMap<String, String> answer = PayUtil.parse(body);
		if (PayUtil.isSuccess(answer))
		{
			QcoinActivity.showResultWindow(activity, answer.get("order_id"));
		}
		else
		{
			activity.handleResultType(answer.get("result_type"), activity.orderInfo.amount,
					answer.get("message"));
		}
	}

	@Override
	public void onFailed(Exception e)
	{
		// A transport failure is handled as an empty body, so it takes the same route as an
		// answer, including hiding the dialog.
		onLoaded("");
	}
}
