/*
 * Guava function that, when applied, records its input as the route of the controller's
 * destinations place and marks that place as having a route.
 */
package app.controller;

import com.google.common.base.Function;

import app.place.model.BasePlace;
import app.sender.model.Place2;

public class UserInfoSetter implements Function {
    public final AddFavoriteFunction controller;

    public UserInfoSetter(AddFavoriteFunction controller) {
        this.controller = controller;
    }

    @Override
    public Object apply(Object input) {
        BasePlace destinations = this.controller.destinations;
        // A null input passes the cast, so hasRoute still becomes true with a null route.
        destinations.route = (Place2) input;
        destinations.hasRoute = true;

        return null;
    }
}
