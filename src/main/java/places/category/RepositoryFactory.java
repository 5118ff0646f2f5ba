/*
 * Dagger factory whose shared INSTANCE creates a new Repository on every get call.
 */
package places.category;

import com.here.automotive.sdk.mobile.internal.repository.Repository;

import dagger.internal.Factory;

public final class RepositoryFactory implements Factory {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    @Override
    public Object get() {
        return new Repository();
    }
}
