/*
 * Casts each place link to BasePlace; null passes through, and a link of any other type throws
 * ClassCastException.
 */
package app.ui.place.sort;

import com.google.common.base.Function;

import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;

/**
 * Cast a {@link PlaceLinkBase} to {@link BasePlace}
 *
 */

public final class ToPlaceFunction implements Function<PlaceLinkBase,BasePlace>
{
    @Override
    public BasePlace apply(PlaceLinkBase input)
    {
        return (BasePlace)input;
    }
}
