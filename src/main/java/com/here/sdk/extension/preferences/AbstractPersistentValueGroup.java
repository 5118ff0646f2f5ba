/*
 * Opens one private SharedPreferences file per group name and wipes it when its stored version
 * code differs from the requested one. It then picks a plain or encrypted value store, which every
 * value made by the group reads and writes through.
 */
package com.here.sdk.extension.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.DeviceIds;

public abstract class AbstractPersistentValueGroup
{
    public final String name;
    public final ValueStore store;


    public AbstractPersistentValueGroup(Context context, String name, boolean encrypted, int version)
    {
        this.name = name;
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // A file with no version key reads as 0, so a new file opened with version 0 is not
        // cleared.
        int storedVersion = preferences.getInt("__version_code__", 0);
        // Values stored under another version are dropped
        if (version != storedVersion)
        {
            // clear() also drops the version key, so it is put back in the same edit; apply()
            // persists in the background.
            preferences.edit().clear().putInt("__version_code__", version).apply();
        }
        // Encrypted groups use the device id as the encryption key.
        store = encrypted ? new CryptoStore(preferences, DeviceIds.getDeviceId(context)) : new SimpleValueStore(preferences);
    }

    public LongPersistentValue newLongValue(String key, long defaultValue)
    {
        return new LongPersistentValue(key, name, defaultValue, store);
    }

    @SuppressLint("StaticFieldLeak")
    public static Context context;


}
