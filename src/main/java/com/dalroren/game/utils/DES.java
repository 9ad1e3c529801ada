package com.dalroren.game.utils;

import android.util.Base64;

import com.dalroren.game.constant.ApplicationConstant;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server protocol's encoding: passwords are sent encrypted and replies arrive encrypted.
 * <p>
 * Algorithm: DES/CBC/PKCS5Padding. Key and IV are the same 8 bytes: the first 8 bytes of the
 * UTF-8 form of ApplicationConstant.DES_KEY, padded with zero bytes when shorter. Text is UTF-8;
 * the cipher bytes travel as standard Base64 (encoded without line breaks, which
 * java.util.Base64.getEncoder() matches; decoding ignores line breaks, as
 * java.util.Base64.getMimeDecoder() does).
 */
public final class DES {
	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
	private static final String UTF_8 = "UTF-8";

	private DES() {
	}

	/**
	 * Same input, same output, so an encrypted password can be compared with a stored one.
	 */
	public static String encryptDES(String plain) {
		try {
			// Same input gives the same output because key and IV are fixed. PKCS5 padding always
			// adds 1 to 8 bytes: 3 plain bytes become one 8-byte block (12 Base64 chars), and 8
			// plain bytes become 16 (24 chars). A null plain throws NullPointerException.
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Encoding and cipher setup failures are rethrown unchecked, so callers of encryptDES
			// need no catch.
			throw new IllegalStateException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decryptDES(String encrypted) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException {
		// Malformed Base64 throws IllegalArgumentException. Cipher bytes whose length is not a
		// multiple of 8 throw IllegalBlockSizeException, and a wrong key or damaged text usually
		// throws BadPaddingException.
		byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
		return new String(out, UTF_8);
	}

	/**
	 * A new Cipher on every call, so concurrent calls never share one Cipher's state.
	 */
	private static Cipher cipher(int mode) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		byte[] key = new byte[8];
		byte[] given = ApplicationConstant.DES_KEY.getBytes(UTF_8);
		// Copies at most 8 bytes: a 5-byte key leaves bytes 5 to 7 zero, and a 12-byte key loses
		// its last 4.
		System.arraycopy(given, 0, key, 0, Math.min(key.length, given.length));
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		c.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
		return c;
	}
}
