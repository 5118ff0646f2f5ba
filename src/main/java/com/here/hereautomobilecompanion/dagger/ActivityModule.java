/*
 * Empty Dagger module that declares no bindings.
 */
package com.here.hereautomobilecompanion.dagger;

@dagger.Module
public abstract class ActivityModule {
}
