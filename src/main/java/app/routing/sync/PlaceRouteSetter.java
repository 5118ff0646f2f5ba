/*
 * Writes a resolved address into a place's location and yields that same place. The
 * FavoritesManager constructor argument is not kept.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;
import app.sender.model.Address2;

/**
 * Sets the resolved address on the place.
 */
public class PlaceRouteSetter implements AsyncFunction<Address2,PlaceEntity> {

	public final PlaceEntity place;

	public PlaceRouteSetter(FavoritesManager session,
			PlaceEntity place) {
		this.place = place;
	}

	@Override
	public ListenableFuture<PlaceEntity> apply(
			Address2 address) {
		PlaceEntity target = place;
		// The captured place is mutated, not copied, so every holder of this instance sees the new
		// address.
		target.location.address = address;
		return Futures.immediateFuture(target);
	}
}
