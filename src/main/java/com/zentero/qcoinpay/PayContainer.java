/*
 * Holds the state shared by one payment page: the host activity, the order, the root layout, the
 * title view, the chosen pay method, and an on-screen keyboard wired to the same PayCallback.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PayContainer
{
	public Activity hostActivity;
	private PayCallback payCallback;
	public OrderInfo orderInfo;
	public RelativeLayout rootLayout;
	public TextView titleView;
	public RelativeLayout.LayoutParams titleLayoutParams;
	public String payMethod;
	public PayKeyboard keyboard;

	public PayContainer(Activity hostActivity, PayCallback callback)
	{
		this.hostActivity = hostActivity;
		payCallback = callback;
		rootLayout = new RelativeLayout(this.hostActivity);
		keyboard = new PayKeyboard(this.hostActivity, payCallback);
	}

	/**
	 * Compares amount with limit as floats; for example, amount "9.5" and limit "10" give true.
	 * orderInfo must be set first, and a non-numeric string throws NumberFormatException.
	 */
	public final boolean isAmountWithinLimit()
	{
		return Float.parseFloat(orderInfo.amount) <= Float
				.parseFloat(orderInfo.limit);
	}
}
