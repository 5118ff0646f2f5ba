/*
 * Finds the first place in a list whose id equals a given car key and returns it, or null when no
 * place matches, by running a CarIdPredicate through Guava's Iterables.tryFind.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import app.entity.model.PlaceEntity;

import java.util.List;

public class CarByIdFinder implements Function<List<PlaceEntity>, PlaceEntity> {

    public final Integer carId;

    public CarByIdFinder(RouteRepository2 routeRepository, Integer carKey) {
        this.carId = carKey;
    }

    @Override
    public PlaceEntity apply(List<PlaceEntity> input) {
        // tryFind stops at the first match, so if two places share the key the earlier one in list
        // order wins. An empty list gives an absent Optional.
        Optional<PlaceEntity> carOptional = Iterables.tryFind(input, new CarIdPredicate(this));
        return carOptional.isPresent() ? carOptional.get() : null;
    }
}
