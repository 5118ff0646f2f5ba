/*
 * Boolean preference bound to one key. getValue loads lazily; setValue commits synchronously and
 * setValueAsync applies in the background, and both notify listeners after writing.
 */
package com.here.sdk.extension.preferences;

public class BooleanPersistentValue extends PersistentValue<Boolean>
{
    public BooleanPersistentValue(String key, String groupName, boolean defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal, store);
    }

    @Override
    public void readValue(ValueReader reader)
    {
        value = reader.getBoolean(key, defaultValue);
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        writer.putBoolean(key, value);
    }

    public boolean getValue()
    {
        load();
        return value;
    }

    public void setValue(boolean v)
    {
        value = v;
        save();
    }

    public void setValueAsync(boolean v)
    {
        value = v;
        super.saveAsync();
    }
}
