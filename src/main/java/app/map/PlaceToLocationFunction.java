package app.map;

import app.place.model.BasePlace;

import com.google.common.base.Function;

/**
 * Function returning the coordinate of a place, or null for a null place.
 */
public final class PlaceToLocationFunction implements Function<BasePlace,Object>
{
	@Override
	public Object apply(BasePlace input)
	{
		return input != null ? input.getCoordinate() : null;
	}
}
