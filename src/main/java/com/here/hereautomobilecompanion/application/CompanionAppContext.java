/*
 * Dagger module that also serves as the provided object: the static provider hands out a
 * CompanionAppContext holding an empty string set and a false atomic flag, and @Singleton makes
 * the component reuse one instance.
 */
package com.here.hereautomobilecompanion.application;

import dagger.Module;
import dagger.Provides;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

@Module
public class CompanionAppContext {
    public final Set<String> entries = new HashSet<>();
    public final AtomicBoolean flag;

    public CompanionAppContext() {
        new AtomicBoolean();
        flag = new AtomicBoolean();
    }

    @Provides
    @Singleton
    public static CompanionAppContext provideCompanionAppContext() {
        return new CompanionAppContext();
    }
}
