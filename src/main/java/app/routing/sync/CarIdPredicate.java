/*
 * Matches a place when the value held in its id equals the car id of the owning CarByIdFinder,
 * compared with equals rather than by identity.
 */
package app.routing.sync;

import com.google.common.base.Predicate;

import app.entity.model.PlaceEntity;

public class CarIdPredicate implements Predicate<PlaceEntity> {

    public final CarByIdFinder owner;

    public CarIdPredicate(CarByIdFinder owner) {
        this.owner = owner;
    }

    @Override
    public boolean apply(PlaceEntity input) {
        return input.id.get().equals(owner.carId);
    }
}
