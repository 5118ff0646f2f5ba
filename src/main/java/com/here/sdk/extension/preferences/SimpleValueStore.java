/*
 * ValueStore that passes each typed read and write straight to SharedPreferences with native types
 * and no encryption. One reader is shared. Each getWriter call returns a new writer that needs
 * edit() first and apply() or commit() last.
 */
package com.here.sdk.extension.preferences;

import android.content.SharedPreferences;

public class SimpleValueStore implements ValueStore {
    public final SharedPreferences prefs;
    public final ValueReader reader;

    public SimpleValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
        this.reader = new SimpleValueReader();
    }

    @Override
    public ValueReader getReader() {
        return reader;
    }

    @Override
    public ValueWriter getWriter() {
        return new SimpleValueWriter();
    }

    public class SimpleValueReader implements ValueReader {

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            // SharedPreferences typed getters throw ClassCastException when the key holds another
            // type, such as an encrypted string from CryptoStore; nothing here catches it.
            return prefs.getBoolean(key, defaultValue);
        }

        @Override
        public float getFloat(String key, float defaultValue) {
            return prefs.getFloat(key, defaultValue);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return prefs.getLong(key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        @Override
        public boolean contains(String key) {
            return prefs.contains(key);
        }
    }

    public class SimpleValueWriter implements ValueWriter {
        /**
         * Stays null until edit() runs; each put and the final apply or commit use it.
         */
        public SharedPreferences.Editor editor;

        @Override
        public ValueWriter putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        @Override
        public ValueWriter putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        @Override
        public ValueWriter putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        @Override
        public ValueWriter putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        @Override
        public ValueWriter putString(String key, String value) {
            // On Android, putting a null string removes the key, so a null GeoCoordinate reads
            // back as the default later.
            editor.putString(key, value);
            return this;
        }

        @Override
        public void edit() {
            // Each edit() call starts a new batch on a fresh editor.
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
