/*
 * Encrypts with AES under a key and IV that StringCodec turns into bytes, in the mode and padding
 * named by the transformation, all fixed at construction.
 */
package com.zentero.qcoinpay;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher
{
	private final Cipher cipher;

	AesCipher(String key, String iv, String transformation) throws GeneralSecurityException
	{
		cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StringCodec.toBytes(key), "AES"),
				new IvParameterSpec(StringCodec.toBytes(iv)));
	}

	byte[] encrypt(byte[] data) throws GeneralSecurityException
	{
		// doFinal returns the cipher to its initialized state, so encrypt can be called again for
		// the next message.
		return cipher.doFinal(data);
	}
}
