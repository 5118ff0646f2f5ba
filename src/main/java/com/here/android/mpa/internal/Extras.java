/*
 * Gathers internal entry points into static nested classes grouped by area: cryptography, logging,
 * search requests, map rendering, positioning, engine setup, serialization and caches. Most
 * methods pass their arguments straight to InternalExtras and return its result unchanged. A few
 * instead call the request object, PlacesBaseRequest or DateUtils directly. Some translate values
 * on the way, mapping this class's enums onto internal ones or filling in a default argument. The
 * class keeps no state of its own.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.guidance.AutoZoomFunction;
import com.here.android.mpa.guidance.MapMatcherMode;
import com.here.android.mpa.mapping.MapDetailLevel;
import com.here.android.mpa.mapping.TransitDatabase;
import com.here.android.mpa.mapping.ZoomLevelToTiltFunction;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.JsonRequest;
import com.here.android.mpa.search.NavigationPosition;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.Request;
import com.nokia.maps.DateUtils;
import com.nokia.maps.GeoBoundingBoxImpl;
import com.nokia.maps.GeoCoordinateImpl;
import com.nokia.maps.ImageImpl;
import com.nokia.maps.InternalExtras;
import com.nokia.maps.MapImpl;
import com.nokia.maps.PlacesAddress;
import com.nokia.maps.PlacesAddressNative;
import com.nokia.maps.PlacesBaseRequest;
import com.nokia.maps.PlacesConstants;
import com.nokia.maps.PlacesPlaceRequest;
import com.nokia.maps.RoutePlanner;
import com.nokia.maps.annotation.Internal;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

@Internal
public final class Extras {
	public static String getSearchJsonResult(final Request<?> request) {
		return InternalExtras.getSearchJsonResult(request);
	}

	public static class CryptUtils {
		/**
		 * Passes password, salt, i and keyLength through unchanged, so the length and content of
		 * the returned bytes come entirely from the delegate.
		 */
		public static byte[] PKCS5_PBKDF2_HMAC_SHA1(final byte[] password, final byte[] salt, final int i, final int keyLength) {
			return InternalExtras.pbkdf2HmacSha1(password, salt, i, keyLength);
		}
	}

	public static class Accessor {
		/**
		 * Four overloads share the name get, and the static type of the argument picks the one
		 * whose internal implementation is returned.
		 */
		public static GeoCoordinateImpl get(final GeoCoordinate geoCoordinate) {
			return InternalExtras.ImplAccessor.get(geoCoordinate);
		}

		public static GeoBoundingBoxImpl get(final GeoBoundingBox geoBoundingBox) { return InternalExtras.ImplAccessor.get(geoBoundingBox);}

		public static ImageImpl get(final Image image) { return InternalExtras.ImplAccessor.get(image); }

		public static MapImpl get(final com.here.android.mpa.mapping.Map map) {
			return InternalExtras.ImplAccessor.get(map);
		}
	}

	public static class Log {
		public enum LogMode {
			NONE,
			CONSOLE,
			FILE
		}

		public static void setLogMode(final LogMode logMode, final File logFile) {
			// Picks the internal mode by this enum's ordinal, so NONE, CONSOLE and FILE take
			// positions 0, 1 and 2 of RoutePlanner.logModes(). Reordering or inserting constants
			// here changes which internal mode each value selects.
			InternalExtras.setLogMode(RoutePlanner.logModes()[logMode.ordinal()], logFile);
		}
	}

	public static class Creator {
		/**
		 * The overloads rebuild public API objects from internal ones, the reverse of the Accessor
		 * group; overload resolution again depends on the argument's static type.
		 */
		public static Address create(final PlacesAddress placesAddress) {
			return InternalExtras.ApiCreator.create(placesAddress);
		}

		public static Address create(final PlacesAddressNative placesAddressNative) {
			return InternalExtras.ApiCreator.create(placesAddressNative);
		}

		public static GeoCoordinate create(final GeoCoordinateImpl geoCoordinateImpl) {
			return InternalExtras.ApiCreator.create(geoCoordinateImpl);
		}

		public static GeoBoundingBox create(final GeoBoundingBoxImpl geoBoundingBoxImpl) { return InternalExtras.ApiCreator.create(geoBoundingBoxImpl); }
	}

	public static class RequestCreator {
		public static void addRequestCustomHeader(final Request<?> request, final String name,
												  final String value) {
			// The only method in this group that calls the request itself rather than
			// InternalExtras, so the header is attached to that request object.
			request.addCustomHeader(name, value);
		}

		public static PlaceRequest createPlaceBySharingId(final String sharingId) {
			return InternalExtras.createPlaceBySharingId(sharingId);
		}

		public static PlaceRequest createPlaceRequestByHref(final String href) {
			return InternalExtras.createPlaceRequestByHref(href);
		}

		/**
		 * @see PlacesPlaceRequest
		 */
		public static PlaceRequest createPlaceRequestFromPlacesPlaceRequest(final PlacesPlaceRequest request) {
			return InternalExtras.createPlaceRequestFromPlacesPlaceRequest(request);
		}

		@Deprecated
		public enum VenuesType {
			VENUE,
			CONTENT
		}

		@Deprecated
		public static PlaceRequest createVenuesRequest(final VenuesType type, final String term) {
			// CONTENT maps to the internal CONTENT type, and VENUE or any other value falls to the
			// default branch and maps to VENUE. A null type throws NullPointerException when the
			// switch runs.
			switch (type) {
				case CONTENT:
					return InternalExtras.createVenuesRequest(PlacesConstants.VenuesType.CONTENT, term);
				default:
					return InternalExtras.createVenuesRequest(PlacesConstants.VenuesType.VENUE, term);
			}
		}

		public static com.here.android.mpa.search.Category fetchCategory(final String id) {
			return InternalExtras.fetchCategory(id);
		}

		public static JsonRequest createJsonRequest(final String href) {
			return InternalExtras.createJsonRequest(href);
		}

		public enum ConnectivityMode {
			OFFLINE,
			ONLINE,
		}

		public static ConnectivityMode getRequestConnectivityMode(final Request<?> request) {
			// Converts the request to its internal form and reads its mode. OFFLINE stays OFFLINE,
			// while ONLINE and any other internal value become ONLINE.
			switch (PlacesBaseRequest.from(request).getConnectivityMode()) {
				case OFFLINE:
					return ConnectivityMode.OFFLINE;
				case ONLINE:
				default:
					return ConnectivityMode.ONLINE;
			}
		}

	}

	public static class NavigationManager {
		public static void setAutoZoomFunction(final AutoZoomFunction autoZoomFunction) {
			InternalExtras.setAutoZoomFunction(autoZoomFunction);
		}
	}

	public static class Transit {
		public static TransitDatabase createHighPerformanceDB(final long size) {
			return InternalExtras.createHighPerformanceDB(size);
		}

		public static TransitDatabase createHighPerformanceDB() {
			// The no-argument form passes a size of 1 to the same internal call as the sized form.
			return InternalExtras.createHighPerformanceDB(1l);
		}
	}

	public static class Utils {
		public static int generateViewId() {
			return InternalExtras.generateViewId();
		}

		public static void setBackgroundClearColor(final int argb) {
			InternalExtras.setBackgroundClearColor(argb);
		}

		public static Date getSDKExpiryTime() {
			return InternalExtras.getSDKExpiryTime();
		}
	}

	public static class LocalMesh {
		public static com.here.android.mpa.mapping.LocalMesh loadObjFile(final String localPath) {
			return InternalExtras.loadObjFile(localPath);
		}
	}

	public static class PositioningManager {
		public static void setMapMatcherMode(final MapMatcherMode mapMatcherMode) {
			InternalExtras.setMapMatcherMode(mapMatcherMode);
		}

		public static MapMatcherMode getMapMatcherMode() {
			return InternalExtras.getMapMatcherMode();
		}

		public static GeoPosition getMapMatchedPosition() {
			return InternalExtras.getMapMatchedPosition();
		}

		public static GeoPosition getDevicePosition() {
			return InternalExtras.getDevicePosition();
		}
	}

	public static class VoiceCatalog {
		public static void setUseStagingServer(final boolean useStagingServer) {
			InternalExtras.setUseStagingServer(useStagingServer);
		}
	}

	public static class UTCDate {
		public static Date parseISO(final String dateString) throws ParseException {
			// Any ParseException from DateUtils reaches the caller unchanged, and no default date
			// is substituted.
			return DateUtils.parseIso(dateString);
		}
	}

	/**
	 * This nested class is named Map, so within Extras the name Map means this class, not the
	 * mapping type. That is why the methods below write com.here.android.mpa.mapping.Map in full.
	 */
	public static final class Map {
		public static void enableMaximumFpsLimit(final boolean enable) {
			InternalExtras.enableMaximumFpsLimit(enable);
		}

		public static boolean isMaximumFpsLimited() { return InternalExtras.isMaximumFpsLimited();}

		public static int getMaximumFps() {
			return InternalExtras.getMaximumFps();
		}

		public static void setMaximumFps(final int maximumFps) {
			InternalExtras.setMaximumFps(maximumFps);
		}

		public static ViewRect getClipRect(final com.here.android.mpa.mapping.Map map) {
			return InternalExtras.getClipRect(map);
		}

		/**
		 * Returns the mapping between a given zoom level and the associated zoom scale.
		 *
		 * @param zoomLevel
		 *
		 * @return The zoom scale associated with the given zoom level.
		 *
		 * @see #getZoomScaleToZoomLevel(com.here.android.mpa.mapping.Map, double)
		 */
		public static double getZoomLevelToZoomScale(final com.here.android.mpa.mapping.Map map, float zoomLevel) {
			// Forwards the map together with the level, so the scale returned depends on that map
			// instance; getZoomScaleToZoomLevel converts in the opposite direction.
			return InternalExtras.getZoomLevelToZoomScale(map, zoomLevel);
		}

		/**
		 * Returns the mapping between a given zoom scale and the associated zoom level.
		 *
		 * @param zoomScale
		 *
		 * @return The zoom level associated with the given zoom scale.
		 *
		 * @see #getZoomLevelToZoomScale(com.here.android.mpa.mapping.Map, float)
		 */
		public static float getZoomScaleToZoomLevel(final com.here.android.mpa.mapping.Map map, double zoomScale) {
			return InternalExtras.getZoomScaleToZoomLevel(map, zoomScale);
		}

		public static void moveToAsync(final com.here.android.mpa.mapping.Map map, final float startAnimationZoomLevel,
					final float endAnimationZoomLevel, final float animationTilt, final float animationOrientation,
					final float animationDurationInSeconds, final float flySpeed) {
			// Forwards all six animation values in the order they are declared here, so the start
			// level, end level, tilt, orientation, duration and fly speed reach the delegate in
			// that order.
			InternalExtras.moveToAsync(map, startAnimationZoomLevel, endAnimationZoomLevel, animationTilt, animationOrientation,
				animationDurationInSeconds, flySpeed);
		}

		public static void setCenterAsync(final com.here.android.mpa.mapping.Map map,
										  final GeoCoordinate center,
										  final com.here.android.mpa.mapping.Map.Animation animation,
										  final double zoomLevel, final float orientation,
										  final float tilt) {
			// Like the other calls in this group, takes the target map explicitly and passes it
			// first, alongside the centre, animation, zoom level, orientation and tilt.
			InternalExtras.setCenterAsync(map, center, animation, zoomLevel,  orientation, tilt);
		}

		public static void redraw(final com.here.android.mpa.mapping.Map map) {
			InternalExtras.redraw(map);
		}

		public static void setFadingAnimations(final com.here.android.mpa.mapping.Map map,
											   final boolean fading) {
			InternalExtras.setFadingAnimations(map, fading);
		}

		public static boolean getFadingAnimations(final com.here.android.mpa.mapping.Map map) {
			return InternalExtras.getFadingAnimations(map);
		}

		public static void showStatistics(final com.here.android.mpa.mapping.Map map,
										  final boolean enable) {
			InternalExtras.showStatistics(map, enable);
		}

		public static void setMaximumTiltFunction(final com.here.android.mpa.mapping.Map map,
												  final ZoomLevelToTiltFunction maximumTiltFunction) {
			InternalExtras.setMaximumTiltFunction(map, maximumTiltFunction);
		}

		public static int getPixelDensity(final com.here.android.mpa.mapping.Map map) {
			return InternalExtras.getPixelDensity(map);
		}

		public static MapDetailLevel getDetailLevel(final com.here.android.mpa.mapping.Map map) {
			return InternalExtras.getDetailLevel(map);
		}

		public static void setDetailLevel(final com.here.android.mpa.mapping.Map map,
										  final MapDetailLevel detailLevel) {
			InternalExtras.setDetailLevel(map, detailLevel);
		}
	}

	public static class LibraryLoader {
		public static Boolean load(final Context context, final String soMap) {
			// Returns the delegate's boxed Boolean as it is, without unboxing it.
			return InternalExtras.loadLibrary(context, soMap);
		}
	}

	public static class Identifier {
		/**
		 * The three factories differ only in the internal call they use; each receives the same
		 * idValue string unchanged.
		 */
		public static com.here.android.mpa.common.Identifier createStringIdentifier(final String idValue) {
			return InternalExtras.createStringIdentifier(idValue);
		}

		public static com.here.android.mpa.common.Identifier createSingleIdentifier(final String idValue) {
			return InternalExtras.createSingleIdentifier(idValue);
		}

		public static com.here.android.mpa.common.Identifier createPairIdentifier(final String idValue) {
			return InternalExtras.createPairIdentifier(idValue);
		}
	}

	public static class Category {
		/**
		 * Identifier, Category, LocalMesh, Location and DiscoveryResultPage also share their names
		 * with public types, so those types are written with full package names inside them.
		 */
		public static void setId(final com.here.android.mpa.search.Category category, final String id) {
			InternalExtras.setCategoryId(category, id);
		}
	}

	public static class MapEngine {
		public static void initSSLCertificates() {
			InternalExtras.initSSLCertificates();
		}

		public static void setServerUrls(final String aSdniServerPrefix,
										 final String aDlsServerPrefix, final String rpServerPrefix,
										 final String sseWebServerPrefix) {
			// The four prefixes are passed positionally, so swapping two arguments of the same
			// String type still compiles but sends each prefix to the wrong server.
			InternalExtras.setServerUrls(aSdniServerPrefix, aDlsServerPrefix, rpServerPrefix, sseWebServerPrefix);
		}

		public static void setServiceRestartMode(final int aRestartMode) {
			InternalExtras.setServiceRestartMode(aRestartMode);
		}

		public static void setPassPhrase(final String aPassPhrase) {
			InternalExtras.setPassPhrase(aPassPhrase);
		}

		public static void setPositioningCustomerId(final String customerId) {
			InternalExtras.setPositioningCustomerId(customerId);
		}

		public static void setPlacesUrl(final String aUrl) {
			InternalExtras.setPlacesUrl(aUrl);
		}

		public static void setChinaSIMCheck(final boolean enable) {
			InternalExtras.setChinaSIMCheck(enable);
		}

		public static boolean shutdownService() {
			return InternalExtras.shutdownService();
		}

		public static void setAppIdAppToken(final String appId, final String appToken) {
			InternalExtras.setAppIdAppToken(appId, appToken);
		}

		public static void setUseSSL(final boolean useSSL) {
			InternalExtras.setUseSSL(useSSL);
		}
	}

	public static class JsonSerializer {
		public static <T> T fromJson(final String text, final Class<T> clazz) {
			// Generic over the target class, so the value returned is typed by the clazz argument
			// the caller passes in.
			return InternalExtras.fromJson(text, clazz);
		}

		public static String toJson(final Object obj) {
			return InternalExtras.toJson(obj);
		}
	}

	public static class DiscoveryResultPage {
		public static String getNextPageHref(final com.here.android.mpa.search.DiscoveryResultPage page) {
			return InternalExtras.getNextPageHref(page);
		}

		public static String getPreviousPageHref(final com.here.android.mpa.search.DiscoveryResultPage page) {
			return InternalExtras.getPreviousPageHref(page);
		}
	}

	public static class Location {
		/**
		 * The Location setters each write one property of an existing search Location through
		 * InternalExtras instead of building a new object.
		 */
		public static void setCoordinate(final com.here.android.mpa.search.Location location, final GeoCoordinate coordinate) {
			InternalExtras.setCoordinate(location, coordinate);
		}

		public static void setBoundingBox(final com.here.android.mpa.search.Location location, final GeoBoundingBox boundingBox) {
			InternalExtras.setBoundingBox(location, boundingBox);
		}

		public static void setAddress(final com.here.android.mpa.search.Location location, final Address address) {
			InternalExtras.setAddress(location, address);
		}

		public static void setAccessPoints(final com.here.android.mpa.search.Location location,
										   final List<NavigationPosition> accessPoints) {
			InternalExtras.setAccessPoints(location, accessPoints);
		}

		public static void setId(final com.here.android.mpa.search.Location location, final String id) {
			InternalExtras.setLocationId(location, id);
		}

	}

	public static class MediaCollectionPage {
		public static String getCreateUrl(final com.here.android.mpa.search.MediaCollectionPage<?> page) {
			return InternalExtras.getCreateUrl(page);
		}
	}

	public static class MapSettings {
		/**
		 * The MapSettings methods work on settings shared by the whole process rather than on a
		 * map instance, since none of them takes a map argument.
		 */
		public static void setEglAntiAliasing(final boolean enable) {
			InternalExtras.setEglAntiAliasing(enable);
		}

		public static void setNativeGestureEngineEnabled(final boolean enable) {
			InternalExtras.setNativeGestureEngineEnabled(enable);
		}

		public static boolean isNativeGestureEngineEnabled() {
			return InternalExtras.isNativeGestureEngineEnabled();
		}

		/**
		 * The cache getters return the delegate's strings unchanged; no path is built or checked
		 * here.
		 */
		public static String getDiskCachePath() {
			return InternalExtras.getDiskCachePath();
		}

		public static String getDiskCacheFolder() {
			return InternalExtras.getDiskCacheFolder();
		}

		public static String getMapDataCachePath() {
			return InternalExtras.getMapDataCachePath();
		}

		public static String getVoiceCachePath() {
			return InternalExtras.getVoiceCachePath();
		}
	}
}
