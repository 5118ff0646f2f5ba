/*
 * Supplies a new routing engine on each get call, as a shared factory for dependency injection.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;

import dagger.internal.Factory;

public final class RoutingEngineFactory implements Factory<RoutingEngine> {
    public static final RoutingEngineFactory INSTANCE = new RoutingEngineFactory();

    @Override
    public RoutingEngine get() {
        return new RoutingEngine();
    }
}
