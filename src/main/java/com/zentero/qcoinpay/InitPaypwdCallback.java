package com.zentero.qcoinpay;

import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The initQidPaypwd answer: once the pay password is set, the window closes and the order is paid again. */
final class InitPaypwdCallback implements HttpLoaderCallback
{
	private final QcoinActivity activity;

	/**
	 * question is not kept.
	 */
	InitPaypwdCallback(QcoinActivity activity, String question)
	{
		this.activity = activity;
	}

	@Override
	public void onLoaded(String body)
	{
		// Whatever dialog is up is hidden before the answer is handled.
		activity.pageController.hideDialog();
		HashMap<String, String> answer = PayUtil.parse(body);
		if (PayUtil.isSuccess(answer))
		{
			// Closes the reset window, then asks to pay again with the amount still held in
			// orderInfo.
			activity.onWindowClosed(ResetPasswordWindow.class.getName());
			QcoinActivity.startOrderRequest(activity, activity.orderInfo.amount);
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
		// A failure reads as an empty body, which parse turns into result_type "2" with the
		// network error message.
		onLoaded("");
	}
}
