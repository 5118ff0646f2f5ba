/*
 * Callback that PersistentValue runs after each save, with the value just written.
 */
package com.here.sdk.extension.preferences;

@FunctionalInterface
public interface PersistentValueChangeListener<E> {

    void onValueChanged(E val);

}
