/*
 * The requests that the panel, keyboard and windows send up to the pay screen, from paying an
 * amount and sending SMS codes to opening, closing and reporting windows.
 */
package com.zentero.qcoinpay;

import android.view.View;

/**
 * What the screen's views and windows ask of the pay screen.
 */
public interface PayCallback
{
	void showExitDialog();

	void requestOrderPay(View view, String payMethod, String paymoney);

	void requestSendSmsCode(String payMethod, String phone);

	void showPayWindow(String payMethod, String website, View view);

	/**
	 * Carries the values the password form submits, with the question the window was built with.
	 */
	void submitPayPassword(String loginpassword, String paypassword, String question, String answer);

	void showResetWindow(String payMethod, String website, String userphone, String resetNumber,
			String question, View view);

	/**
	 * Windows identify themselves by class name when they close.
	 */
	void onWindowClosed(String className);

	/**
	 * Used when the pay page's result address carries no message; the Full form passes the message
	 * along.
	 */
	void requestPayResult(String orderId, String result);

	void requestPayResultFull(String orderId, String result, String message);
}
