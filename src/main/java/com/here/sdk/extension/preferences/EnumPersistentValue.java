/*
 * Stores an enum as its constant name through the string reader and writer, and maps it back with
 * Enum.valueOf in getValue.
 */
package com.here.sdk.extension.preferences;

public class EnumPersistentValue<E extends Enum<E>> extends PersistentValue<String>
{

    public final Class<E> enumClass;

    public EnumPersistentValue(String key, String groupName, E defaultVal, ValueStore store)
    {
        super(key, groupName, defaultVal.name(), store);
        // getDeclaringClass gives the enum type even for constants that have their own class
        // bodies.
        this.enumClass = defaultVal.getDeclaringClass();
    }

    @Override
    public void readValue(ValueReader reader)
    {
        value = reader.getString(key, defaultValue);
    }

    @Override
    public void writeValue(ValueWriter writer)
    {
        writer.putString(key, value);
    }

    public E getValue()
    {
        load();
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return Enum.valueOf(enumClass, value);
    }


}
