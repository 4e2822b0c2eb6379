/*
 * Handles the pay answer after closing the loading dialog. A failure re-enables the button and
 * goes through handleResultType, a reset action opens the password window, and any other success
 * opens the pay page.
 */
package com.zentero.qcoinpay;

import android.view.View;

import com.zentero.framework.HttpLoaderCallback;

import java.util.HashMap;

/** The pay answer: the pay page, the window that sets the pay password, or the error. */
class PayResultCallback implements HttpLoaderCallback
{
	private final QcoinActivity activity;
	private final View view;

	PayResultCallback(QcoinActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onLoaded(String body)
	{
		activity.pageController.hideDialog();
		HashMap<String, String> answer = PayUtil.parse(body);
		// Overwritten from every answer, with null when the answer has no order_id.
		activity.orderId = answer.get("order_id");
		if (!PayUtil.isSuccess(answer))
		{
			// Undoes the disable from the pay tap, so the user can try again.
			view.setEnabled(true);
			activity.handleResultType(answer.get("result_type"), activity.orderInfo.amount,
					answer.get("message"));
		}
		else if ("reset".equals(answer.get("action")))
		{
			// The reset pay type marks the password flow rather than a plain pay.
			activity.showResetWindow("MOBILE_QCOIN_RESET", answer.get("website"),
					answer.get("phone"), answer.get("reset_number"), answer.get("question"), view);
		}
		else
		{
			activity.showPayWindow("MOBILE_QCOIN", answer.get("website"), view);
		}
	}

	@Override
	public void onFailed(Exception e)
	{
		// A network failure becomes an empty body, which parse turns into the network error
		// answer.
		onLoaded("");
	}
}
