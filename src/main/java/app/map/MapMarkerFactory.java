/*
 * Static helpers that turn geo data into HERE map objects. They build image, drawable and place
 * markers anchored relative to their icon size and layered by latitude, as well as colored route
 * overlays. They also offer a reverse geocode that always yields an address, a blocking off-screen
 * map snapshot, and a pass that moves place links to the last known device position. The marker
 * builders that catch failures log them and return null rather than throwing, so callers must
 * check for null.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapOffScreenRenderer;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.jaguar.routeplanner.R;

import app.controller.PositionTracker;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlaceLink;
import location.listener.LocationException;
import app.geo.future.BooleanFutureCallback;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * A factory for creating Map related objects like markers, routes etc from geo information
 *
 */

public class MapMarkerFactory
{

	/**
	 * Anchors are fractions of the icon's width and height, not pixels; createMarker and
	 * createPlaceMarker multiply them by the image size.
	 */
	public static final PointF CENTER_ANCHOR = new PointF(0.5f,0.5f);
	public static final PointF BOTTOM_ANCHOR = new PointF(0.5f,1.0f);
	/**
	 * Used for selected place markers; it holds the same fractions as BOTTOM_ANCHOR, so selection
	 * changes only the icon.
	 */
	public static final PointF BOTTOM_ANCHOR_ACTIVE = new PointF(0.5f,1.0f);


	private MapMarkerFactory()
	{
		//intentionally empty,static class
	}

	/**
	 * Loads the icon from a resource id; any failure, such as an id that cannot be loaded, is
	 * logged and yields null.
	 */
	public static MapMarker createImageMarker(GeoCoordinate position, final int imageId, final PointF anchor)
	{
		MapMarker marker = null;
		Image ConicIcon = new Image();
		try
		{
			ConicIcon.setImageResource(imageId);
			marker = createMarker(position, ConicIcon, anchor);
		} catch (Exception e)
		{
			Log.e("MapFactoryUtils", String.format("Cannot create image marker: %s", e.getMessage()));
		}
		return marker;
	}

	public static MapMarker createDrawableMarker(GeoCoordinate position, final Drawable drawable, final PointF anchor)
	{
		MapMarker marker = null;
		Image ConicIcon = new Image();
		try
		{
			// The bitmap takes the drawable's intrinsic size; a drawable without one (size -1)
			// makes createBitmap throw, which ends in the catch and a null marker.
			Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
			drawable.draw(c);
			ConicIcon.setBitmap(b);
			marker = createMarker(position, ConicIcon, anchor);
		} catch (Exception e)
		{
			Log.e("MapFactoryUtils", String.format("Cannot create image marker: %s", e.getMessage()));
		}
		return marker;
	}

	/**
	 * Unlike the other builders, this one catches nothing, so SDK exceptions reach the caller.
	 */
	public static MapMarker createMarker(GeoCoordinate position, final Image image, final PointF anchor)
	{
		MapMarker mapMarker = new MapMarker(position, image);

		// A null anchor leaves the SDK's default anchor point.
		if (anchor != null)
		{
			// Converts the fractional anchor to pixels, e.g. a 40x60 icon with BOTTOM_ANCHOR gets
			// (20, 60), so the bottom-center of the icon sits on the coordinate.
			mapMarker.setAnchorPoint(new PointF(
					anchor.x * image.getWidth(),
					anchor.y * image.getHeight()));
		}
		// The stacking order comes from the latitude through RouteUtils.computeOffset.
		mapMarker.setZIndex(RouteUtils.computeOffset(position.getLatitude()));
		return mapMarker;
	}

	/**
	 * Create a map marker for a Place
	 *
	 * @param place Place to show the marker for
	 * @param isSelected if the place is selected
	 *
	 * @return Map Marker constructed with the place coordinates
	 */
	public static MapMarker createPlaceMarker(final BasePlace place, boolean isSelected)
	{
		MapMarker mapMarker = null;

		if (place == null)
		{
			return null;
		}

		GeoCoordinate coordinate = new GeoCoordinate(place.getCoordinate2().getLatitude(),place.getCoordinate2().getLongitude());
		// The selected flag picks both the icon resource and the anchor constant.
		int icon = place.getIconId(isSelected);
		int zindex = RouteUtils.computeOffset(place.getCoordinate2().getLatitude());
		PointF anchorPoint;
		if(isSelected)
		{
			anchorPoint = BOTTOM_ANCHOR_ACTIVE;
		}
		else
		{
			anchorPoint = BOTTOM_ANCHOR;
		}
		Image asEndIcon = new Image();
		try
		{
			Bitmap original = BitmapFactory.decodeResource(CompanionApp.appContext.getResources(), icon);
			// If the resource cannot be decoded, original is null and getWidth throws, which ends
			// in the catch and a null marker; otherwise the bitmap goes through createScaledBitmap
			// at its own size without filtering.
			asEndIcon.setBitmap(Bitmap.createScaledBitmap(original,original.getWidth(),original.getHeight(),false));
			mapMarker = new MapMarker(coordinate, asEndIcon);
			mapMarker.setAnchorPoint(new PointF(
					anchorPoint.x * asEndIcon.getWidth(),
					anchorPoint.y * asEndIcon.getHeight()));
			mapMarker.setZIndex(zindex);
		} catch (Exception e)
		{
			Log.e("MapFactoryUtils", String.format("Cannot create image marker: %s", e.getMessage()));
		}
		return mapMarker;
	}

	/**
	 * Returns null when the link has no calculated route; the primary route gets the accent color,
	 * others the plain active color.
	 */
	public static MapRoute createRouteMapRoute(RoutePlaceLink routePlace, final boolean isPrimary)
	{
		if (routePlace.route == null)
		{
			return null;
		}
		final MapRoute mapRoute = new MapRoute(routePlace.route);
		final int colorId = isPrimary ? R.color.route_active_accent : R.color.route_active;
		mapRoute.setColor(CompanionApp.appContext.getResources().getColor(colorId));
		return mapRoute;

	}


	/**
	 * this method tries to reverse geocode an address using the mpa sdk and don't care if it fails
	 *
	 * @param geoCoordinate The coordinate to find the address
	 *
	 * @return A future eventually returning the address (an empty address on failure)
	 */
	public static ListenableFuture<Address> reverseGeocode(GeoCoordinate geoCoordinate)
	{
		final SettableFuture<Address> future = SettableFuture.create();
		final ReverseGeocodeRequest request = new ReverseGeocodeRequest(geoCoordinate);
		request.execute(new ResultListener<Location>()
		{
			@Override
			public void onCompleted(Location location, ErrorCode errorCode)
			{
				// An error code or a missing location is not propagated: the future gets an empty
				// Address instead, so callers never see a failed future from this method.
				if (errorCode != ErrorCode.NONE || location == null)
				{
					Log.e("MapFactoryUtils", "Could not get the address: " + errorCode);
					future.set(new Address());
				}
				else
				{
					future.set(location.getAddress());
				}
			}
		});

		// The callback cancels the request once the future has a value; directExecutor runs it on
		// the thread that completes the future.
		Futures.addCallback(future, new BooleanFutureCallback<Address>()
		{
			@Override
			public void onResult(boolean value)
			{
				request.cancel();
			}
		}, MoreExecutors.directExecutor());
		return future;
	}

	/**
	 * Render a bitmap from the map.
	 *
	 * @param center Map center
	 * @param width the bitmap width
	 * @param height the bitmap height
	 *
	 * @return the rendered snapshot bitmap, can be null
	 */
	public static Bitmap renderMapSnapshot(final Context context, final GeoCoordinate center, final int width, final int height)
	{

		// Build.VERSION_CODES.O is API 26, so snapshots only run on API 27 and above; older
		// devices get an UnsupportedOperationException.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
		{
			throw new UnsupportedOperationException("Render map not available for this Android Version");
		}
		final SettableFuture<Bitmap> tmpTask = SettableFuture.create();
		final MapOffScreenRenderer mapOffScreenRenderer = new MapOffScreenRenderer(context);
		final Map map = new Map();
		map.setCenter(center, Map.Animation.NONE);
		map.setZoomLevel(16.0, Map.Animation.NONE);
		mapOffScreenRenderer.setMap(map);
		mapOffScreenRenderer.setSize(width, height);
		// The calling thread blocks on tmpTask.get below until the capture callback sets the
		// bitmap.
		mapOffScreenRenderer.setBlockingRendering(true);
		mapOffScreenRenderer.start();
		mapOffScreenRenderer.getScreenCapture(new OnScreenCaptureListener()
		{
			@Override
			public void onScreenCaptured(Bitmap bitmap)
			{
				tmpTask.set(bitmap);
			}
		});

		Bitmap bitmap = null;
		try
		{
			// Interruption or a failed capture is logged and leaves bitmap null.
			bitmap = tmpTask.get();
		} catch (InterruptedException | ExecutionException e)
		{
			Log.e("MapFactoryUtils", "render task failed: ", e);
		} finally
		{
			// The renderer is stopped and detached from the map on every path, including failure.
			mapOffScreenRenderer.stop();
			mapOffScreenRenderer.setMap(null);
		}

		return bitmap;
	}

	/**
	 * Overwrites the coordinate of each link with the device's last known coordinate; a null list
	 * does nothing.
	 */
	public static void refreshPlaces(List<? extends PlaceLinkBase> placeLinkList)
	{
		if(placeLinkList == null)
		{
			return;
		}

		for (final PlaceLinkBase placeLink : placeLinkList)
		{
			// When no location is known, the LocationException is swallowed, that link keeps its
			// old coordinate and the loop goes on.
			try
			{
				placeLink.setCoordinate(((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate());
			}
			catch(LocationException ex)
			{
				//intentionally empty
			}
		}
	}
}
