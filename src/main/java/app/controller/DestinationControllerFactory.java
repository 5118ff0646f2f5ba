/*
 * Dagger factory that returns the controller from DestinationController.provideController;
 * Dagger's checkNotNull turns a null from that call into a NullPointerException with this message
 * instead of handing null to the graph.
 */
package app.controller;

import com.here.hereautomobilecompanion.controller.DestinationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DestinationControllerFactory implements Factory {

    public static final DestinationControllerFactory INSTANCE = new DestinationControllerFactory();

    @Override
    public Object get() {
        return (DestinationController) Preconditions.checkNotNull(DestinationController.provideController(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
