/*
 * Typed reads by key, each returning the given default when no usable value is stored, plus a raw
 * presence check.
 */
package com.here.sdk.extension.preferences;

public interface ValueReader {

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean contains(String key);

}
