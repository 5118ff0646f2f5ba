/*
 * Listener for the retrieval of all stored routes that decides which place entities are
 * duplicates. It first gathers every id that routes refer to: origin, connection destinations and
 * destination. It then walks the place list, keeps one entry per placeId in the shared map and
 * appends each losing entity to the shared outdatedEntities list. Both collections belong to the
 * caller, which reads them once retrieval is done.
 */
package places.category;

import app.entity.model.PlaceEntity;
import app.entity.model.RouteEntity;
import app.result.Listener;
import app.result.Result;
import app.sender.model.RouteConnection2;

import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DuplicateCollector implements Listener<List<RouteEntity>> {
    public final Repository repository;
    public final List outdatedEntities;
    public final Map map;
    public final List osmItems;

    public DuplicateCollector(Repository repository, List osmItems, Map map, List outdatedEntities) {
        this.repository = repository;
        this.osmItems = osmItems;
        this.map = map;
        this.outdatedEntities = outdatedEntities;
    }

    @Override
    public void onFinish(Result<List<RouteEntity>> result) {
        // A failed retrieval adds nothing, so no place is marked outdated.
        if (result.status == Result.Status.SUCCESS) {
            // Ids referenced by any route; by the checks below, an entity whose id is in this set
            // is never added to outdatedEntities.
            Set trackedIdentifiers = new HashSet();
            List items = result.data;
            if (items != null && !items.isEmpty()) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    RouteEntity entity = (RouteEntity) iterator.next();
                    trackedIdentifiers.add(entity.originId);
                    List connections = entity.connections;
                    if (connections != null) {
                        Iterator iterator1 = connections.iterator();
                        while (iterator1.hasNext()) {
                            RouteConnection2 connection = (RouteConnection2) iterator1.next();
                            trackedIdentifiers.add(connection.destination.id);
                        }
                    }
                    trackedIdentifiers.add(entity.destinationId);
                }
            }
            // Collects the older of two entities sharing a place id, skipping entities whose id a route references.
            Iterator iterator1 = osmItems.iterator();
            while (iterator1.hasNext()) {
                PlaceEntity osmEntity = (PlaceEntity) iterator1.next();
                // The first entity seen for a placeId becomes the baseline it is compared against.
                if (!map.containsKey(osmEntity.placeId)) {
                    map.put(osmEntity.placeId, osmEntity);
                } else if (!osmEntity.id.isPresent() || osmEntity.id.isPresent() && !trackedIdentifiers.contains(osmEntity.id.get())) {
                    PlaceEntity currentItem = (PlaceEntity) map.get(osmEntity.placeId);
                    // Replaces the stored entry only if it is strictly older and untracked. For
                    // example, if the map holds lastUpdated 100 and the duplicate has 200, 100 is
                    // marked outdated and 200 takes its place. With 150 against 150 the newcomer
                    // is marked outdated instead.
                    if (currentItem.lastUpdated < osmEntity.lastUpdated
                            && !(currentItem.id.isPresent() && trackedIdentifiers.contains(currentItem.id.get()))) {
                        map.remove(currentItem.placeId);
                        map.put(osmEntity.placeId, osmEntity);
                        outdatedEntities.add(currentItem);
                        String outdatedId = currentItem.id.orNull();
                    } else {
                        outdatedEntities.add(osmEntity);
                    }
                }
            }

        }
    }
}
