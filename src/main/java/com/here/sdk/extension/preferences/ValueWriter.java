package com.here.sdk.extension.preferences;

/**
 * Batched typed writes by key: edit() begins a batch, the puts chain, and apply() or commit() ends
 * it.
 */
public interface ValueWriter {

    ValueWriter putBoolean(String key, boolean value);

    ValueWriter putFloat(String key, float value);

    ValueWriter putInt(String key, int value);

    ValueWriter putLong(String key, long value);

    ValueWriter putString(String key, String value);

    /**
     * Must be called before any put, since the shown writers create their editor here.
     */
    void edit();

    void apply();

    void commit();

}
