/*
 * Encrypts and decrypts strings with AES in CBC mode under a key derived from a password with
 * PBKDF2-HMAC-SHA1. encrypt and decrypt both get their key from deriveKey and their cipher from
 * createCipher. The ciphertext travels as one hex string whose first 32 characters are the IV.
 * decryptOrEmpty wraps decrypt for callers that want an empty string instead of exceptions, and
 * the SecureRandom is created on the first encryption and then shared.
 */
package app.util;

import android.util.Log;

import com.google.common.io.BaseEncoding;
import com.here.android.mpa.internal.Extras;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * crypto helper class
 */
public class AesCrypto {

    public static final String TAG = "h";
    public static SecureRandom random;
    // placeholder salt
    public static final byte[] salt = {
            0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * This is the JCE path for deriveKey. Its 128 bits equal the 16 bytes requested from the
     * native routine, and both paths use 1815 iterations and the same salt; these constants must
     * stay in step for both paths to derive the same key.
     */
    public static byte[] deriveKeyBytes(String s) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final int ITERATION_COUNT = 1815;
        final int KEY_LENGTH = 128;
        final SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return factory.generateSecret(new PBEKeySpec(s.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH)).getEncoded();
    }

    public static String encrypt(String clear, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        int IV_BLOCK_LENGTH = 16;
        if (random == null) {
            random = new SecureRandom();
        }
        byte[] iv = new byte[IV_BLOCK_LENGTH];
        random.nextBytes(iv);
        final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, deriveKey(password), new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(clear.getBytes("UTF-8"));
        // Example: "hello" is 5 bytes and is padded to one 16-byte block. Together with the
        // 16-byte IV that makes 32 bytes, or 64 hex characters.
        return BaseEncoding.base16().encode(iv) + BaseEncoding.base16().encode(encrypted);
    }

    public static String decrypt(String encrypted, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final int IV_BLOCK_LENGTH = 16;
        // Each byte is two hex digits, so 64 characters give 32 bytes; a trailing odd character is
        // dropped by the integer division.
        final int totalLength = encrypted.length() / 2;
        byte[] buf = new byte[totalLength];
        for (int i = 0; i < buf.length; ++i) {
            // Parsing through Integer lets pairs above 7F wrap: "FF" is 255 and becomes byte -1.
            buf[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        // The first 16 bytes are the IV and the remaining totalLength - 16 bytes are the
        // ciphertext, matching the layout encrypt writes.
        final Cipher cipher = createCipher(Cipher.DECRYPT_MODE, deriveKey(password), new IvParameterSpec(buf, 0, IV_BLOCK_LENGTH));
        final byte[] clear = cipher.doFinal(buf, IV_BLOCK_LENGTH, totalLength - IV_BLOCK_LENGTH);
        return new String(clear, "UTF-8");
    }

    public static String decryptOrEmpty(String str, String password) {
        if (StringUtils.isNullOrEmpty(str)) {
            return "";
        }
        try {
            return decrypt(str, password);
        } catch (Exception ex) {
            Log.e(TAG, "error decrypting", ex);
            return "";
        }
    }

    public static Cipher createCipher(int mode, SecretKey key, IvParameterSpec iv) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher;
        try {
            // PKCS5Padding is tried first and PKCS7Padding second; if neither is available the
            // method returns null rather than throwing.
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            } catch (Exception e1) {
                return null;
            }
        }

        try {
            cipher.init(mode, key, iv);
        } catch (InvalidAlgorithmParameterException e) {
            // When init rejects the parameters, a PKCS7Padding cipher is created and initialised
            // once more; a second rejection propagates to the caller.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding"); // retry with PKCS7Padding
            cipher.init(mode, key, iv);
        }
        return cipher;
    }

    public static SecretKey deriveKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        final int ITERATION_COUNT = 1815;
        final int KEY_LENGTH = 16;
        byte[] keyBytes;
        try {
            // The native routine is used when it is present. A missing class or native library
            // falls back to the JCE derivation, and any other error propagates.
            keyBytes = Extras.CryptUtils.PKCS5_PBKDF2_HMAC_SHA1(password.getBytes("ASCII"), salt, ITERATION_COUNT, KEY_LENGTH);
        } catch (NoClassDefFoundError e) {
            keyBytes = deriveKeyBytes(password);
        } catch (UnsatisfiedLinkError e) {
            keyBytes = deriveKeyBytes(password);
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

}
