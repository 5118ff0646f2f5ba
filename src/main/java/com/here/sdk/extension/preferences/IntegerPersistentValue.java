/*
 * Integer preference that reads and writes one key through the store's int methods, passing the
 * boxed default as the reader's fallback.
 */
package com.here.sdk.extension.preferences;

public class IntegerPersistentValue extends PersistentValue<Integer>
{
    public IntegerPersistentValue(String key, String groupName, Integer defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader)
    {
        value = reader.getInt(key, defaultValue);
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        writer.putInt(key, value);
    }
}
