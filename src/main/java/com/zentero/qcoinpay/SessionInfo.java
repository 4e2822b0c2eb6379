/*
 * Pairs a token with a seckey; both are fixed at construction and never change.
 */
package com.zentero.qcoinpay;

final class SessionInfo
{
	final String token;
	final String seckey;

	SessionInfo(String token, String seckey)
	{
		this.token = token;
		this.seckey = seckey;
	}
}
