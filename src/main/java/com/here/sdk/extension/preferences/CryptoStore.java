/*
 * ValueStore that keeps every value as an encrypted string in SharedPreferences, using the key
 * given at construction. Writers turn each typed value into its String.valueOf text and encrypt
 * it, and readers decrypt and parse it back. Readers fall back to the default on missing, empty or
 * unparsable text. One reader is shared, while each getWriter call makes a new writer whose edit()
 * must run before any put and whose apply or commit ends the batch.
 */
package com.here.sdk.extension.preferences;

import android.content.SharedPreferences;
import android.util.Log;

import app.util.AesCrypto;
import app.util.StringUtils;

public class CryptoStore implements ValueStore {
    public final String key;
    public final SharedPreferences prefs;
    /**
     * The reader holds no state of its own, so one instance serves every caller.
     */
    public final ValueReader reader;

    public CryptoStore(SharedPreferences prefs, String key) {
        this.key = key;
        this.prefs = prefs;
        this.reader = new CryptoValueReader();
    }

    @Override
    public ValueReader getReader() {
        return reader;
    }

    @Override
    public ValueWriter getWriter() {
        return new CryptoValueWriter();
    }

    public class CryptoValueReader implements ValueReader {

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            try {
                String value = getString(key, null);
                if (StringUtils.isNullOrEmpty(value))
                    return defaultValue;
                // Only "true" or "false", in any letter case, are accepted; text such as "1"
                // yields the default rather than parseBoolean's false.
                if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
                    return defaultValue;
                return Boolean.parseBoolean(value);
            } catch (ClassCastException ex) {
                return prefs.getBoolean(key, defaultValue);
            }
        }

        @Override
        public float getFloat(String key, float defaultValue) {
            try {
                String value = getString(key, null);
                if (StringUtils.isNullOrEmpty(value))
                    return defaultValue;
                try {
                    // Decrypted text "1.5" parses to 1.5f, while "abc" falls to the default.
                    return Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    return defaultValue;
                }
            } catch (ClassCastException ex) {
                return prefs.getFloat(key, defaultValue);
            }
        }

        @Override
        public int getInt(String key, int defaultValue) {
            try {
                String value = getString(key, null);
                if (StringUtils.isNullOrEmpty(value))
                    return defaultValue;
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                    return defaultValue;
                }
            } catch (ClassCastException ex) {
                return prefs.getInt(key, defaultValue);
            }
        }

        @Override
        public long getLong(String key, long defaultValue) {
            try {
                String value = getString(key, null);
                if (StringUtils.isNullOrEmpty(value))
                    return defaultValue;
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException ex) {
                    return defaultValue;
                }
            } catch (ClassCastException ex) {
                return prefs.getLong(key, defaultValue);
            }
        }

        @Override
        public String getString(String key, String defaultValue) {
            // A missing key returns defaultValue at once; the default itself is never decrypted.
            String value = prefs.getString(key, null);
            if (value == null)
                return defaultValue;
            try {
                value = AesCrypto.decryptOrEmpty(value, CryptoStore.this.key);
            } catch (Exception ex) {
                // the stored value is returned as it is when it cannot be decrypted
            }
            return value;
        }

        @Override
        public boolean contains(String key) {
            // Checks the raw key, so an entry stored as an empty string still counts as present.
            return prefs.contains(key);
        }
    }

    public class CryptoValueWriter implements ValueWriter {
        /**
         * Stays null until edit() runs; every put, apply and commit uses it.
         */
        public SharedPreferences.Editor editor;

        @Override
        public ValueWriter putBoolean(String key, boolean value) {
            // true is stored as encrypted "true", which getBoolean accepts back.
            putString(key, String.valueOf(value));
            return this;
        }

        @Override
        public ValueWriter putFloat(String key, float value) {
            putString(key, String.valueOf(value));
            return this;
        }

        @Override
        public ValueWriter putInt(String key, int value) {
            putString(key, String.valueOf(value));
            return this;
        }

        @Override
        public ValueWriter putLong(String key, long value) {
            putString(key, String.valueOf(value));
            return this;
        }

        @Override
        public ValueWriter putString(String key, String value) {
            String encrypted;
            // Null input, empty input and a failed encryption all store the empty string, so the
            // key stays present rather than being removed.
            if (!StringUtils.isNullOrEmpty(value)) {
                try {
                    encrypted = AesCrypto.encrypt(value, CryptoStore.this.key);
                } catch (Exception ex) {
                    Log.e(AesCrypto.TAG, "error encrypting", ex);
                    encrypted = "";
                }
            } else {
                encrypted = "";
            }
            editor.putString(key, encrypted);
            return this;
        }

        @Override
        public void edit() {
            // A fresh editor on each edit() call starts a new batch.
            this.editor = prefs.edit();
        }

        @Override
        public void apply() {
            editor.apply();
        }

        @Override
        public void commit() {
            editor.commit();
        }
    }
}
