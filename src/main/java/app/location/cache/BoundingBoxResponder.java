/*
 * Handles the reply to one bounding-box lookup. A NONE reply stores the places under the enlarged
 * box in the cache's pendingRequests. Then, if the cache has a listener, the places are cut down
 * to the box first asked for and passed on with the status. Any exception is printed and
 * swallowed.
 */
package app.location.cache;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import app.location.listener.ResponseHandler;

import java.util.List;

public class BoundingBoxResponder implements ResponseHandler{
    public final GeoBoundingBox box, expandedBox;
    public final GeoCoordinate coordinate;
    public final CleBoundingBoxCache cache;

    public BoundingBoxResponder(CleBoundingBoxCache cache, GeoBoundingBox expandedBox,
                                GeoBoundingBox box, GeoCoordinate coordinate){
        this.cache = cache;
        this.box = box;
        this.expandedBox = expandedBox;
        this.coordinate = coordinate;
    }

    public void onResult(List<Place2> places, RequestStatus reply){
        try {
            if (reply == RequestStatus.NONE)
                cache.pendingRequests.add(cache.new PendingRequest(expandedBox, places));

            // The store step runs before this check, so results are kept for later getOrFetch hits
            // even when no listener is set.
            if (cache.listener == null) return;
            // A refused lookup has no places to narrow: its status alone is delivered.
            if (places == null) { cache.listener.onResult(null, reply); return; }
            // The stored entry covers the enlarged box, so a place inside it but outside the
            // requested box is dropped here and not delivered.
            List<Place2> list = cache.filterWithin(box, places);
            cache.listener.onResult(cache.updateDistances(coordinate, list), reply);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
