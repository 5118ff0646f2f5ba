/*
 * Instantiable RepositoryHolder that hands its constructor argument straight to the base class,
 * adding no state.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.repository.Repository;

/**
* Concrete subclass of {@code RepositoryHolder}.
*/
public class RepositoryHolderImpl extends RepositoryHolder {
    public RepositoryHolderImpl(final Repository daoService) {
        super(daoService);
    }
}
