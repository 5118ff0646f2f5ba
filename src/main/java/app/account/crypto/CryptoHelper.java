/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, under one process-wide
 * key and IV. Both encrypt and decrypt first call initKeys. initKeys derives the key once with
 * PBKDF2 from a fixed prefix, the production account URL and the device's ANDROID_ID, then caches
 * the key and the IV in static fields. Ciphertext can only be decrypted with the same password
 * inputs, salt, iteration count and IV, so changing any of them makes earlier data unreadable.
 */
package app.account.crypto;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.here.hadroid.HAService;

import app.account.AccountConfig;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    public static String androidId = null;
    public static SecretKey secretKey = null;
    public static byte[] iv = null;

    /**
     * Read only when the key is first derived, so changing it later in a process has no effect,
     * while a different value at start gives a different key.
     */
    public static int iterations = 1000;

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    static public String decrypt(byte[] textContent, Context context)
        throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        initKeys(context);
        byte[] plainText = null;
        SecretKey key = secretKey;
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

		// A wrong key or IV, or damaged input, normally fails padding removal with
		// BadPaddingException; input whose length is not a multiple of 16 throws
		// IllegalBlockSizeException.
		plainText = c.doFinal(textContent);
        return plainText != null ? new String(plainText, UTF8_CHARSET) : null;
    }

    static public byte[] encrypt(String textContent, Context context)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        initKeys(context);
        byte[] encrypted = null;
        SecretKey key = secretKey;
        // A null textContent throws NullPointerException here.
        byte[] plainText = textContent.getBytes(UTF8_CHARSET);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        encrypted = c.doFinal(plainText);
        return encrypted;
    }

    /**
     * Returns len bytes all set to one constant; both the 8-byte salt and the 16-byte IV come from
     * here, so they are the same on every run.
     */
    static public byte[] filledBytes(final int len) {
        byte b = 0b1010101;

        ByteBuffer byteBuffer = ByteBuffer.allocate(len);
        for (int i = 0; i < len; ++i)
            byteBuffer.put(b);

        return byteBuffer.array();
    }

    public static void initKeys(Context context) {

        // context is used outside the try, so the first call must pass a non-null one.
        if (androidId == null) {
            // Find ANDROID_ID
            ContentResolver contentResolver = context.getContentResolver();
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        }

        try {
            if (secretKey == null) {
                SecretKeyFactory factory;

                String password = "HAdroid" + AccountConfig.baseUrlFor(HAService.HAEnvironment.ProductionEnvironment);
                // A null ANDROID_ID is left out, which gives a different password, and so a
                // different key, than when it is present.
                if (androidId != null) {
                    password += androidId;
                }

                final byte[] salt = filledBytes(8);
                factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
                SecretKey tmp = factory.generateSecret(keySpec);
                // PBKDF2 was asked for 256 bits, so this is an AES-256 key.
                secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
            }

            if (iv == null)
                iv = filledBytes(16);

        } catch (Exception e) {
            // Failures are only printed; secretKey and iv may stay null, and the next call tries
            // the derivation again.
            e.printStackTrace();
        }
    }
}
