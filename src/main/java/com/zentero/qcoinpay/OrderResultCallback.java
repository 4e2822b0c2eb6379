/*
 * Handles the getOrder answer by checking in turn errno, the sign and Q-coin among pay_types; the
 * first check to fail shows its message. Only an answer that passes all three becomes the
 * activity's OrderInfo and is shown as the panel.
 */
package com.zentero.qcoinpay;

import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The getOrder answer: shows the Q-coin panel, or a message that exits. */
final class OrderResultCallback implements HttpLoaderCallback
{
	private final QcoinActivity activity;

	OrderResultCallback(QcoinActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoaded(String body)
	{
		HashMap<String, String> answer = PayUtil.parse(body);
		if (!PayUtil.isSuccess(answer))
		{
			activity.showMessage(answer.get("message"));
		}
		else if (!QcoinActivity.verifySign(activity, answer))
		{
			activity.showMessage(StringResources.get(ResourceIds.sign_error));
		}
		else if (!QcoinActivity.containsQcoinPay(answer.get("pay_types")))
		{
			activity.showMessage(StringResources.get(ResourceIds.no_qcoin));
		}
		else
		{
			activity.orderInfo = new OrderInfo(answer);
			activity.pageController.showPanel(activity.orderInfo);
		}
	}

	@Override
	public void onFailed(Exception e)
	{
		// A failed request goes through parse of an empty body, which fails as JSON and yields the
		// network error message with no errno.
		onLoaded("");
	}
}
