/*
 * Wraps a sender-model Place2 favorite as a SearchItem2, which getItem returns unchanged.
 */
package app.net.callback;

import app.sender.model.Place2;
import app.search.SearchItem2;

public class FavoriteItem implements SearchItem2<Place2> {

	public Place2 favorite;

	public FavoriteItem(Place2 favorite) {
		this.favorite = favorite;
	}

	@Override
	public Place2 getItem() {
		return favorite;
	}
}
