package app.map;

import app.map.position.MapPresenter;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

/**
 * Map camera utils.
 */
public class MapCameraUtils
{
	/**
	 * Center geo coords.
	 *
	 * @param coords the coords
	 *
	 * @return the boolean
	 */
	public static boolean centerMapLinear(final GeoCoordinate coords)
	{
		return centerMap(coords, Map.Animation.LINEAR);
	}

	/**
	 * Center with adaptive zoom map. The method centers the map and
	 * zooms in to level 14 only if the current zoom level is below 10,
	 * otherwise the zoom level is kept
	 *
	 * @param coords the coords
	 *
	 * @return the boolean
	 */
	public static boolean centerMapAdaptiveZoom(final GeoCoordinate coords)
	{
		final Map.Animation animation = Map.Animation.BOW;
		MapPresenter.MapAction.Builder mapActionBuilder;
		mapActionBuilder = MapPresenter.MapAction.newBuilder();
		mapActionBuilder.action.center = coords;
		mapActionBuilder.action.animation = animation;
		// -1 leaves the zoom unchanged. For example, at zoom 8 the map moves to 14, while at 12 it
		// stays at 12.
		double zoom = -1.0;
		if (MapPresenter.getInstance().getZoomLevel() < 10.0)
		{
			zoom = 14.0;
		}
		mapActionBuilder.action.zoomLevel = zoom;
		return applyCameraRequest(mapActionBuilder.build());
	}

	/**
	 * Center geo coords.
	 *
	 * @param coords the coords
	 *
	 * @return the boolean
	 */
	public static boolean centerMapBow(final GeoCoordinate coords)
	{
		return centerMap(coords, Map.Animation.BOW);
	}

	/**
	 * Center map.
	 *
	 * @param coords    the coords
	 * @param animation the animation
	 *
	 * @return the boolean
	 */
	public static boolean centerMap(final GeoCoordinate coords, final Map.Animation animation)
	{
		MapPresenter.MapAction.Builder mapActionBuilder;
		mapActionBuilder = MapPresenter.MapAction.newBuilder();
		mapActionBuilder.action.center = coords;
		mapActionBuilder.action.animation = animation;
		// Always zooms to 16, whatever the current level.
		mapActionBuilder.action.zoomLevel = 16.0;

		return applyCameraRequest(mapActionBuilder.build());
	}

	/**
	 * The method passes the camera request to the map presenter
	 *
	 * @return the result of the map presenter
	 */
	public static boolean applyCameraRequest(final MapPresenter.MapAction
			mapRequest)
	{
		final MapPresenter mapPresenter = MapPresenter.getInstance();
		// The request may be queued instead of applied at once; the boolean is whatever
		// executeOrQueue reports.
		return mapPresenter.executeOrQueue(mapRequest);
	}

	/**
	 * Gets the map heading in degrees or -1 on error
	 *
	 * @return the last known orientation of map
	 */
	public static int getHeading()
	{
		float orientation = MapPresenter.getInstance().getOrientation();
		if (orientation < 0)
		{
			return -1;
		}
		// Rounds, then wraps. For example, 359.6 rounds to 360 and is returned as 0. Negative
		// orientations are treated as unknown.
		return Math.round(orientation) % 360;
	}

	/**
	 * The method tries to set the heading of the map
	 *
	 * @param mapOrientation The orientation to set
	 * @return the result of the map presenter
	 */
	public static boolean setHeading(final float mapOrientation)
	{
		MapPresenter.MapAction.Builder mapActionBuilder;
		mapActionBuilder = MapPresenter.MapAction.newBuilder();
		// Only orientation and animation are set; center and zoom keep the builder defaults.
		mapActionBuilder.action.orientation = mapOrientation;
		mapActionBuilder.action.animation = Map.Animation.BOW;
		return applyCameraRequest(mapActionBuilder.build());
	}


}
