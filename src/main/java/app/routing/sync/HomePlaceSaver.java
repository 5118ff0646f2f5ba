/*
 * Stores a given place under the HOME category through the repository of an
 * AddressedRepositoryHolder. It returns a future that is settled when the data store calls back
 * through FutureListener.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import app.entity.model.PlaceEntity;
import app.result.FutureListener;
import places.category.Category2;

import java.util.Objects;

/**
 * Adds the place to the home category.
 */
public class HomePlaceSaver implements AsyncFunction<Void,PlaceEntity> {

	public final AddressedRepositoryHolder repositoryHolder;
	public final PlaceEntity place;

	public HomePlaceSaver(AddressedRepositoryHolder homeRepositoryProvider,
			PlaceEntity place) {
		this.repositoryHolder = homeRepositoryProvider;
		this.place = place;
	}

	@Override
	public ListenableFuture<PlaceEntity> apply(
			Void nothing) {
		// The repository is read when apply runs, not at construction, so a holder filled in later
		// is still seen. A null repository or place throws before any write.
		Repository repository = repositoryHolder.repository;
		PlaceEntity homePlace = place;
		Category2 category = Category2.HOME;
		Objects.requireNonNull(repository);
		Preconditions.checkNotNull(homePlace, "Place must not be null");
		SettableFuture<PlaceEntity> future = SettableFuture.create();
		// The returned SettableFuture is completed only by the FutureListener callback, never by
		// this method.
		repository.getDataStore().addPlaceToCategory(homePlace, category, new FutureListener(future));
		return future;
	}

}
