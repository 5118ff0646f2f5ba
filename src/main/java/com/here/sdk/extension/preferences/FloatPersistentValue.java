/*
 * Float preference that reads and writes one key through the store's float methods, with the boxed
 * default unboxed as the reader's fallback.
 */
package com.here.sdk.extension.preferences;

public class FloatPersistentValue extends PersistentValue<Float>
{
    public FloatPersistentValue(String key, String groupName, float defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader)
    {
        value = reader.getFloat(key, defaultValue);
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        writer.putFloat(key, value);
    }
}
