/*
 * Long preference that reads and writes one key through the store's long methods, with the default
 * as the reader's fallback.
 */
package com.here.sdk.extension.preferences;

public class LongPersistentValue extends PersistentValue<Long>
{
    public LongPersistentValue(String key, String groupName, long defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader)
    {
        value = reader.getLong(key, defaultValue);
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        writer.putLong(key, value);
    }
}
