/*
 * Holds an explore search's center point, bounding box and HERE CategoryFilter, with the filter
 * serving as the query. These are returned through the SearchRequest2 getters that
 * ExploreRequestTask reads. The fields are public and mutable.
 */
package app.net.callback;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.CategoryFilter;

import app.search.SearchRequest2;

public class ExploreQuery implements SearchRequest2<CategoryFilter> {

	public GeoCoordinate center;

	public GeoBoundingBox boundingBox;

	public CategoryFilter filter;

	public ExploreQuery(GeoCoordinate center, GeoBoundingBox boundingBox, CategoryFilter filter) {
		this.center = center;
		this.boundingBox = boundingBox;
		this.filter = filter;
	}

	@Override
	public GeoCoordinate getCenter() {
		return center;
	}

	@Override
	public CategoryFilter getQuery() {
		return filter;
	}

	@Override
	public GeoBoundingBox getBoundingBox() {
		return boundingBox;
	}

	@Override
	public String toString() {
		String centerString = center != null ? center.toString() : "no center";
		String bboxString = boundingBox == null ? "no bbox"
				:boundingBox.getBottomRight().toString() + '-' +  boundingBox.getTopLeft().toString();
		String filterString = filter == null ? "no query" : filter.toString();
		// Each missing part becomes a placeholder, giving filter:center:bbox, with the box written
		// bottom-right first and then top-left.
		return new StringBuilder().append(filterString)
				.append(':').append(centerString)
				.append(':').append(bboxString).toString();
	}
}
