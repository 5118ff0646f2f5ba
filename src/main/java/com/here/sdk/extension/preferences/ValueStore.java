package com.here.sdk.extension.preferences;

/**
 * Source of a reader and a writer for one preferences store.
 */
public interface ValueStore {

    ValueReader getReader();

    ValueWriter getWriter();

}
