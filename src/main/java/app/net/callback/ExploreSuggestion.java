/*
 * Wraps a cache Place2 so it can be returned as a SearchItem2 result.
 */
package app.net.callback;

import app.location.cache.Place2;
import app.search.SearchItem2;

public class ExploreSuggestion implements SearchItem2<Place2> {

	public final Place2 wrapped;

	public ExploreSuggestion(Place2 place) {
		wrapped = place;
	}

	@Override
	public Place2 getItem() {
		return wrapped;
	}
}
