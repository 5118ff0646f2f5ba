/*
 * Follow-up step for RemoveFavoriteFunction: once the removal result arrives, it clears the route
 * of the owner's stored place and yields null to the next step.
 */
package app.controller;

import com.google.common.base.Function;

import app.sender.model.Place2;

public class ClearResultsFunction implements Function {
    public final RemoveFavoriteFunction owner;

    @Override
    public Object apply(Object input) {
        Place2 place = (Place2) input;
        this.owner.destinations.clearRoute();
        return null;
    }

    public ClearResultsFunction(RemoveFavoriteFunction owner) {
        super();
        this.owner = owner;
    }
}
