package com.zentero.qcoinpay;

import java.util.Map;

/**
 * The order as getOrder answers it; amount is what the user types on the keyboard.
 */
final class OrderInfo
{
	final String product;
	final String limit;
	final String phone;
	String amount;

	/**
	 * Keys missing from the answer leave their fields null.
	 */
	OrderInfo(Map<String, String> order)
	{
		product = order.get("product");
		amount = order.get("amount");
		limit = order.get("limit");
		phone = order.get("phone");
	}
}
