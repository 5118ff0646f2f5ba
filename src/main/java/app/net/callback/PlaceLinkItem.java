/*
 * Wraps a HERE PlaceLink as a SearchItem2, so the discovery listeners can return place results as
 * a common list type.
 */
package app.net.callback;

import com.here.android.mpa.search.PlaceLink;

import app.search.SearchItem2;

public class PlaceLinkItem implements SearchItem2<PlaceLink> {

	/**
	 * Place link.
	 */
	public PlaceLink placeLink;

	public PlaceLinkItem(PlaceLink placeLink) {
		this.placeLink = placeLink;
	}

	@Override
	public PlaceLink getItem() {
		return placeLink;
	}
}
