/*
 * Final step of removing a place from home: runs only after removeFromHome succeeds, clears the
 * route of the originating task's place and yields null; the Place2 input is only cast.
 */
package app.controller;

import com.google.common.base.Function;

import app.sender.model.Place2;

public class DeleteHomeResultFunction implements Function {

    public final RemoveFromHomeFunction homeTask;

    public DeleteHomeResultFunction(RemoveFromHomeFunction homeTask) {
        this.homeTask = homeTask;
    }

    @Override
    public Object apply(Object input) {
        Place2 place = (Place2) input;

        String message = "deleteHome() placesProvider.removeFromHome(); link = " + homeTask.entity;

        homeTask.entity.clearRoute();

        return null;
    }
}
