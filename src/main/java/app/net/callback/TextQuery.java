/*
 * Holds a text search's center, bounding box and query string behind the SearchRequest2 getters.
 * SearchController2 casts to this class and reads the public fields directly.
 */
package app.net.callback;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import app.search.SearchRequest2;

public class TextQuery implements SearchRequest2<String> {

	public GeoCoordinate center;

	public GeoBoundingBox boundingBox;

	public String query;

	public TextQuery(GeoCoordinate center, GeoBoundingBox boundingBox, String query) {
		this.center = center;
		this.boundingBox = boundingBox;
		this.query = query;
	}

	@Override
	public GeoCoordinate getCenter() {
		return center;
	}

	@Override
	public String getQuery() {
		return query;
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
		String queryString = query == null ? "no query" : query;
		// Builds query:center:bbox, with a placeholder for each missing part and the box written
		// bottom-right then top-left. For example, nothing set gives no query:no center:no bbox.
		return new StringBuilder().append(queryString)
				.append(':').append(centerString)
				.append(':').append(bboxString).toString();
	}
}
