/*
 * Hashes text with MD5 and returns the hex digest.
 */
package com.zentero.framework;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5
{
	/** The lower-case hex MD5 of the UTF-8 bytes of text. */
	public static String getMD5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps a first byte above 0x7f from reading as negative, and %032x puts back
			// the leading zeros BigInteger drops, so the result is always 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
