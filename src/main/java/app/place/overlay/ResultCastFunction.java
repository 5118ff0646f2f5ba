/*
 * Turns each PlaceLinkBase into a BasePlace by casting, so any input that is not a BasePlace
 * throws ClassCastException. The constructor argument is ignored.
 */
package app.place.overlay;

import com.google.common.base.Function;

import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;

public class ResultCastFunction implements Function<PlaceLinkBase, BasePlace> {
    public ResultCastFunction(SharedPlacesFragment sharedPlacesFragment) {
    }

    @Override
    public BasePlace apply(PlaceLinkBase input) {
        return (BasePlace) input;
    }


}
