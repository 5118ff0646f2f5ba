package app.location.cache;

import java.util.List;

/**
 * Receives the places found in a bounding box, with the request status.
 */
public interface CacheListener {
    void onResult(List<Place2> result, RequestStatus status);
}
