/*
 * Search parameters: a center, a bounding box and a query of type T.
 */
package app.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

public interface SearchRequest2<T> {
	GeoCoordinate getCenter();

	T getQuery();

	GeoBoundingBox getBoundingBox();
}
