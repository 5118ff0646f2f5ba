/*
 * Asynchronous contract for storing entities. Every operation returns void and reports its outcome
 * through a Listener typed to what the call yields: a single entity, a list, or a SyncResult for
 * synchronize. Besides creating, reading, updating and deleting one or many entities, it adds
 * places to and removes them from a Category2.
 */
package places.category;

import app.entity.model.Entity;
import app.repository.init.SyncResult;
import app.result.Listener;

import java.util.List;

public interface PlaceRepository {
    <T extends Entity> void register(T entity, Listener<T> listener);

    <T extends Entity> void registerAll(List<T> entities, Listener<List<T>> listener);

    <T extends Entity> void retrieveById(Class<T> entityClass, String id, Listener<T> listener);

    <T extends Entity> void retrieveAll(Class<T> entityClass, Listener<List<T>> listener);

    <T extends Entity> void deleteAll(List<T> entities, Listener<List<T>> listener);

    <T extends Entity> void update(T entity, Listener<T> listener);

    <T extends Entity> void updateAll(List<T> entities, Listener<List<T>> listener);

    <T extends Entity> void removeAllPlacesFromCategory(List<T> entity, Category2 category, Listener<List<T>> listener);
    <T extends Entity> void removePlaceFromCategory(T placeEntity, Category2 category, Listener<T> listener);
    <T extends Entity> void addPlaceToCategory(T placeEntity, Category2 category, Listener<T> listener);
    <T extends Entity> void synchronize(Class<T> entityClass, Listener<SyncResult> listener);

}
