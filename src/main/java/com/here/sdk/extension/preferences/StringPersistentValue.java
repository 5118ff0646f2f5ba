/*
 * String preference bound to one key, read with its default as the fallback and loaded lazily by
 * getValue.
 */
package com.here.sdk.extension.preferences;

public class StringPersistentValue extends PersistentValue<String> {
    public StringPersistentValue(String key, String groupName, String defaultVal, ValueStore store) {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader) {
        // A null reader yields null rather than the default.
        if (reader != null)
            value = reader.getString(key, defaultValue);
        else
            value = null;
    }

    @Override
    public void writeValue(ValueWriter writer) {
        writer.putString(key, value);
    }

    public String getValue() {
        load();
        return value;
    }
}
