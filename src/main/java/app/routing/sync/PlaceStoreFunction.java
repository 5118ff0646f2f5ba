/*
 * Transform step that writes a resolved address into the location of the place given at
 * construction, changing that place in place, and then yields null.
 */
package app.routing.sync;

import com.google.common.base.Function;

import app.sender.model.Address2;
import app.entity.model.PlaceEntity;

public class PlaceStoreFunction implements Function<Address2, Void> {

    public final PlaceEntity place;

    public PlaceStoreFunction(AddressedRepositoryHolder repositoryHolder, PlaceEntity place) {
        this.place = place;
    }

    @Override
    public Void apply(Address2 input) {
        place.location.address = input;
        return null;
    }
}
