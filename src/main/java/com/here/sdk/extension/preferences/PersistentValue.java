/*
 * Base for a typed preference cached in memory. The constructor loads once through the store's
 * reader, and load() never rereads after that. save and saveAsync open a fresh writer, let the
 * subclass write the value, then commit or apply and tell the weakly held listeners. Equality and
 * hashing rest on key plus group name.
 */
package com.here.sdk.extension.preferences;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public abstract class PersistentValue<E>
{

    public final String key;
    public final String groupName;
    public final E defaultValue;
    public E value;
    public final ValueStore store;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries are
     * skipped, not removed.
     */
    public final List<WeakReference<PersistentValueChangeListener<E>>> listeners = new LinkedList<>();
    public boolean loaded = false;
    public boolean notifying = false;

    public PersistentValue(String key, String groupName, final E defaultValue, ValueStore store)
    {
        this.key = key;
        this.groupName = groupName;
        this.defaultValue = defaultValue;
        this.store = store;
        // readValue runs from this constructor before any subclass field is set, so it may use
        // only the base fields.
        load();
    }

    public final void load()
    {
        if (!loaded)
        {
            readValue(store.getReader());
            loaded = true;
        }
    }

    public abstract void readValue(ValueReader reader);

    public abstract void writeValue(ValueWriter writer);

    public final void notifyListeners()
    {
        // Marks the value loaded, so a value assigned directly and then saved is not replaced by a
        // later load().
        loaded = true;
        // notifying is true while a listener runs, so a listener that saves again logs this
        // warning, but the nested notification still runs.
        if (notifying) Log.w("PersistentValue", new StringBuilder().append("Preference listener recursion (last value was ").append(value).append(")!").toString());
        for (WeakReference<PersistentValueChangeListener<E>> listener: listeners)
        {
            PersistentValueChangeListener<E> strongListener = listener.get();
            if (strongListener == null) continue;
            notifying = true;
            strongListener.onValueChanged(value);
            notifying = false;
        }
    }

    public synchronized void save()
    {
        write(false);
        notifyListeners();
    }

    public synchronized void saveAsync()
    {
        write(true);
        notifyListeners();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof PersistentValue))
            return false;
        PersistentValue<?> prefVal = (PersistentValue<?>)o;
        return prefVal.key.equals(key) && prefVal.groupName.equals(groupName);
    }

    public final synchronized void write(boolean async)
    {
        ValueWriter writer = store.getWriter();
        writer.edit();
        writeValue(writer);
        // apply() writes in the background; commit() blocks until the value is stored.
        if (async) writer.apply(); else writer.commit();
    }

    /**
     * -1 means not yet computed; a real hash of -1 is simply recomputed on each call.
     */
    public int cachedHash = -1;

    @Override
    public int hashCode()
    {
        // Concatenation makes ("ab","c") and ("a","bc") hash alike, but equals still tells them
        // apart.
        if (cachedHash == -1) this.cachedHash = (key + groupName).hashCode();
        return this.cachedHash;
    }

}
