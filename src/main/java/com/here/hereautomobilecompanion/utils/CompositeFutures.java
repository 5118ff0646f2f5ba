/*
 * Keeps a set of futures whose membership is weak, so a future drops out once nothing else
 * references it; the static provider hands Dagger a fresh instance on every call.
 */
package com.here.hereautomobilecompanion.utils;

import dagger.Module;
import dagger.Provides;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

import javax.inject.Inject;

@Module
public class CompositeFutures {

    public Set<Future> futures = Collections.newSetFromMap(new WeakHashMap<>());

    @Inject
    public CompositeFutures() {
    }

    @Provides
    public static CompositeFutures provideCompositeFutures() {
        return new CompositeFutures();
    }

}
