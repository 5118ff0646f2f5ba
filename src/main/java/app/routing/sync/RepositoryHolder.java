/*
 * Keeps one Repository, set once in the constructor, in a public final field for subclasses.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.repository.Repository;

/**
* Base class holding a Repository.
*/
public abstract class RepositoryHolder {

    public final Repository repository;

    public RepositoryHolder(final Repository repository) {
        this.repository = repository;
    }
}
