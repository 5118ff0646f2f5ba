/*
 * Repository holder that also carries an AddressUtils instance, so code given this holder can
 * reach both the repository and the address helpers.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

public class AddressedRepositoryHolder extends RepositoryHolder {

    public final AddressUtils addressUtils;

    public AddressedRepositoryHolder(Repository repository, AddressUtils addressUtils) {
        super(repository);
        this.addressUtils = addressUtils;
    }
}
