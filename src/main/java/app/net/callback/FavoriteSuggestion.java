/*
 * Turns a favorite place into suggestion text. It uses the place's id if set, otherwise the
 * location's address formatted by RouteUtils.
 */
package app.net.callback;

import app.map.RouteUtils;
import app.search.SuggestionItem;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.Place2;

public class FavoriteSuggestion implements SuggestionItem {

	public String text;

	public FavoriteSuggestion(Place2 favorite) {
		// First, check whether it has ID
		if (favorite.getId() != null) {
			text = favorite.getId();
		} else {

			// Check address in the place location
			Location2 location = favorite.getLocation();
			// A missing location or address leaves text null, so getText can return null.
			if (location != null) {
				Address2 address = location.address;
				if (address != null) {
					text = RouteUtils.formatAddress(address);
				}
			}
		}
	}

	@Override
	public String getText() {
		return text;
	}
}
