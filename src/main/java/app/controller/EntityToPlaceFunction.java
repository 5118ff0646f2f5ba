/*
 * Maps a BasePlace to the entity reference built by its buildRoute method; the batch removal
 * functions use it to turn place lists into entities.
 */
package app.controller;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.place.model.BasePlace;

public class EntityToPlaceFunction implements Function {

    public EntityToPlaceFunction( DestinationController destinationController ) {

    }

    @Override
    public Object apply(Object input) {
        BasePlace entity = (BasePlace) input;
        return entity.buildRoute();
    }

}
