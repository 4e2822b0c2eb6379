package com.zentero.qcoinpay;

/** The pay answer after the pay password was set; the panel's pay button waits for it. */
final class OrderPayCallback extends PayResultCallback
{
	OrderPayCallback(QcoinActivity activity)
	{
		// payButton is read now, so showPanel must already have run.
		super(activity, activity.pageController.payButton);
	}
}
