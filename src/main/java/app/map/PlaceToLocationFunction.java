package app.map;

import app.place.model.BasePlace;

import com.google.common.base.Function;
import com.here.android.mpa.common.GeoCoordinate;

/**
 * Function returning the coordinate of a place, or null for a null place.
 */
public final class PlaceToLocationFunction implements Function<BasePlace,GeoCoordinate>
{
	@Override
	public GeoCoordinate apply(BasePlace input)
	{
		return input != null ? input.getCoordinate2() : null;
	}
}
