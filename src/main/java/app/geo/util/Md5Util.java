package app.geo.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.text.Helpers;

/**
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. A null string
 * throws.
 */
public class Md5Util {
	public static String md5Hex(String arg0) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		final MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		md5.update(arg0.getBytes("UTF-8"));
		final byte [] digest = md5.digest();
		// Signum 1 keeps the number non-negative, but toString drops leading zeros. A digest
		// starting with byte 0x0a gives 31 characters, and the loop pads one "0".
		String hash = new BigInteger(1, digest).toString(16);
		while (hash.length() < 32) hash = Helpers.concat("0", hash);			
		return hash;
	}
}
