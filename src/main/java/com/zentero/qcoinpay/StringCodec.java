/*
 * Encodes text as UTF-8 bytes, whatever the platform's default charset is.
 */
package com.zentero.qcoinpay;

import java.nio.charset.StandardCharsets;

final class StringCodec
{
	static byte[] toBytes(String text)
	{
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
