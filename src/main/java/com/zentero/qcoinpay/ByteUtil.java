/*
 * Writes bytes as lower-case hex.
 */
package com.zentero.qcoinpay;

final class ByteUtil
{
	static String toHex(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
		{
			// Two digits per byte; a negative byte is formatted unsigned, so -1 gives ff.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
