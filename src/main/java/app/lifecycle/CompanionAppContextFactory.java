/*
 * Provides the app context through one shared factory instance. get fails with the given message
 * if provideCompanionAppContext returns null.
 */
package app.lifecycle;

import com.here.hereautomobilecompanion.application.CompanionAppContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CompanionAppContextFactory implements Factory<CompanionAppContext> {
    public static final CompanionAppContextFactory INSTANCE = new CompanionAppContextFactory();


    @Override
    public CompanionAppContext get() {
        return (CompanionAppContext) Preconditions.checkNotNull(CompanionAppContext.provideCompanionAppContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
