/*
 * Final step of adding a place to home: the Place2 returned by setHome becomes the route of the
 * originating task's place, hasRoute is set, and the step yields null.
 */
package app.controller;

import com.google.common.base.Function;

import app.place.model.BasePlace;
import app.sender.model.Place2;

public class AddToHomeResultFunction implements Function {

    public final AddToHomeFunction homeTask;

    public AddToHomeResultFunction(AddToHomeFunction homeTask) {
        this.homeTask = homeTask;
    }

    @Override
    public Object apply(Object input) {
        Place2 place = (Place2) input;

        String message = "addToHome().transform(); input = " + place;

        BasePlace entity = homeTask.entity;
        entity.route = place;
        entity.hasRoute = true;

        return null;
    }

}
