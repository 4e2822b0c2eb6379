package com.zentero.qcoinpay;

public final class AppConfig
{
	/** The billing server; a run or test points it at its own. */
	public static String serverUrl = "https://api.billing.example";
	/**
	 * Glued in front of image names as is, so it needs its trailing separator.
	 */
	static String resDir = "";
	static String sdkVersion = "1.0";
}
