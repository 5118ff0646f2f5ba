// Stand-in for the map SDK's InternalExtras: the engine-side settings and helpers that
// com.here.android.mpa.internal.Extras forwards to. Settings are kept in fields and read back;
// the engine credentials are kept but never verified (see MapEngine: the stand-in always refuses
// to initialise without a verified licence).
package com.nokia.maps;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Identifier;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.guidance.AutoZoomFunction;
import com.here.android.mpa.guidance.MapMatcherMode;
import com.here.android.mpa.mapping.LocalMesh;
import com.here.android.mpa.mapping.TransitDatabase;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapDetailLevel;
import com.here.android.mpa.mapping.ZoomLevelToTiltFunction;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.Category;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.NavigationPosition;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceData;
import com.here.android.mpa.search.PlaceRequest;
import com.here.android.mpa.search.Request;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class InternalExtras {
    private static final Gson GSON = new Gson();
    private static volatile int backgroundClearColor = 0xFFF4F8FA;
    private static String appId;
    private static String appToken;
    private static String passPhrase;
    private static String positioningCustomerId;
    private static String placesUrl;
    private static String[] serverUrls;
    private static int serviceRestartMode;
    private static boolean chinaSimCheck;
    private static boolean useSsl = true;
    private static boolean useStagingServer;
    private static boolean eglAntiAliasing;
    private static boolean nativeGestureEngineEnabled;
    private static boolean maximumFpsLimited;
    private static int maximumFps = 60;
    private static RoutePlanner.LogMode logMode = RoutePlanner.LogMode.NONE;
    private static File logFile;
    private static final WeakHashMap<Map, MapExtras> MAP_EXTRAS = new WeakHashMap<>();

    /** What Extras.Map keeps per map beyond the Map's own camera state. */
    private static final class MapExtras {
        boolean fadingAnimations = true;
        boolean statistics;
        ZoomLevelToTiltFunction maximumTiltFunction;
        MapDetailLevel detailLevel = MapDetailLevel.NORMAL;
    }

    private InternalExtras() {
    }

    private static synchronized MapExtras extras(Map map) {
        MapExtras extras = MAP_EXTRAS.get(map);
        if (extras == null) {
            extras = new MapExtras();
            MAP_EXTRAS.put(map, extras);
        }
        return extras;
    }

    public static final class ImplAccessor {
        private ImplAccessor() {
        }

        public static GeoCoordinateImpl get(GeoCoordinate coordinate) { return new GeoCoordinateImpl(coordinate); }
        public static GeoBoundingBoxImpl get(GeoBoundingBox box) { return new GeoBoundingBoxImpl(box); }
        public static ImageImpl get(Image image) { return new ImageImpl(image); }
        public static MapImpl get(Map map) { return new MapImpl(map); }
    }

    public static final class ApiCreator {
        private ApiCreator() {
        }

        public static GeoCoordinate create(GeoCoordinateImpl impl) { return impl.getApi(); }
        public static GeoBoundingBox create(GeoBoundingBoxImpl impl) { return impl.getApi(); }
        public static Address create(PlacesAddress impl) { return impl.getApi(); }
        public static Address create(PlacesAddressNative impl) { return impl.getApi(); }
    }

    // ---- engine ----

    public static void setAppIdAppToken(String id, String token) {
        appId = id;
        appToken = token;
    }

    public static void setPassPhrase(String phrase) { passPhrase = phrase; }
    public static void setPositioningCustomerId(String customerId) { positioningCustomerId = customerId; }
    public static void setPlacesUrl(String url) { placesUrl = url; }
    public static void setServiceRestartMode(int mode) { serviceRestartMode = mode; }
    public static void setChinaSIMCheck(boolean enable) { chinaSimCheck = enable; }
    public static void setUseSSL(boolean enable) { useSsl = enable; }
    public static void setUseStagingServer(boolean enable) { useStagingServer = enable; }

    public static void setServerUrls(String sdniPrefix, String dlsPrefix, String rpPrefix, String sseWebPrefix) {
        serverUrls = new String[]{sdniPrefix, dlsPrefix, rpPrefix, sseWebPrefix};
    }

    /** The stand-in uses the platform's certificates; there are none of its own to install. */
    public static void initSSLCertificates() {
    }

    /** The stand-in runs no engine service; stopping positioning is all there is to shut down. */
    public static boolean shutdownService() {
        if (MapEngine.isInitialized()) PositioningManager.getInstance().stop();
        return true;
    }

    /** The stand-in engine carries no expiry date. */
    public static Date getSDKExpiryTime() {
        return null;
    }

    public static void setLogMode(RoutePlanner.LogMode mode, File file) {
        logMode = mode;
        logFile = file;
    }

    /** The stand-in has no native libraries to load. */
    public static Boolean loadLibrary(Context context, String soMap) {
        return Boolean.FALSE;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setBackgroundClearColor(int argb) { backgroundClearColor = argb; }
    public static int getBackgroundClearColor() { return backgroundClearColor; }

    // ---- settings and paths ----

    public static void setEglAntiAliasing(boolean enable) { eglAntiAliasing = enable; }
    public static void setNativeGestureEngineEnabled(boolean enable) { nativeGestureEngineEnabled = enable; }
    public static boolean isNativeGestureEngineEnabled() { return nativeGestureEngineEnabled; }

    public static String getDiskCacheFolder() { return ".here-maps"; }
    public static String getDiskCachePath() { return MapSettings.getIsolatedDiskCacheRootPath() + File.separator; }
    public static String getMapDataCachePath() { return MapSettings.getMapDataCachePath(); }
    public static String getVoiceCachePath() { return MapSettings.getIsolatedDiskCacheRootPath() + File.separator + "voices" + File.separator; }

    // ---- crypto and JSON ----

    /** PBKDF2 with HMAC-SHA1; keyLength in bytes, the password's bytes taken as characters. */
    public static byte[] pbkdf2HmacSha1(byte[] password, byte[] salt, int iterations, int keyLength) {
        char[] chars = new char[password.length];
        for (int i = 0; i < password.length; i++) chars[i] = (char) (password[i] & 0xFF);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(chars, salt, iterations, keyLength * 8)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T fromJson(String text, Class<T> type) { return GSON.fromJson(text, type); }
    public static String toJson(Object object) { return GSON.toJson(object); }

    // ---- identifiers ----

    public static Identifier createStringIdentifier(String value) { return new Identifier(value); }
    public static Identifier createSingleIdentifier(String value) { return new Identifier(value); }
    public static Identifier createPairIdentifier(String value) { return new Identifier(value); }

    // ---- positioning ----

    public static GeoPosition getMapMatchedPosition() { return PositioningManager.getInstance().getPosition(); }
    public static GeoPosition getDevicePosition() { return PositioningManager.getInstance().getPosition(); }

    private static AutoZoomFunction autoZoomFunction;
    private static MapMatcherMode mapMatcherMode;

    public static void setAutoZoomFunction(AutoZoomFunction function) { autoZoomFunction = function; }
    public static void setMapMatcherMode(MapMatcherMode mode) { mapMatcherMode = mode; }
    public static MapMatcherMode getMapMatcherMode() { return mapMatcherMode; }

    /** The stand-in's transit database keeps its stops in memory whatever the size asked for. */
    public static TransitDatabase createHighPerformanceDB(long size) {
        return new TransitDatabase();
    }

    // ---- map ----

    public static void enableMaximumFpsLimit(boolean enable) { maximumFpsLimited = enable; }
    public static boolean isMaximumFpsLimited() { return maximumFpsLimited; }
    public static int getMaximumFps() { return maximumFps; }
    public static void setMaximumFps(int fps) { maximumFps = fps; }

    /** The whole map view: the stand-in does not clip. */
    public static ViewRect getClipRect(Map map) {
        return new ViewRect(0, 0, map.getWidth(), map.getHeight());
    }

    /** Zoom scale: metres the map shows per view pixel along the equator at the zoom level. */
    public static double getZoomLevelToZoomScale(Map map, float zoomLevel) {
        return 2 * Math.PI * 6378137.0 / (256.0 * Math.pow(2, zoomLevel));
    }

    public static float getZoomScaleToZoomLevel(Map map, double zoomScale) {
        return (float) (Math.log(2 * Math.PI * 6378137.0 / (256.0 * zoomScale)) / Math.log(2));
    }

    public static void moveToAsync(Map map, float startZoomLevel, float endZoomLevel, float tilt, float orientation,
                                   float durationSeconds, float flySpeed) {
        map.setCenter(map.getCenter(), Map.Animation.LINEAR, endZoomLevel, orientation, tilt);
    }

    public static void setCenterAsync(Map map, GeoCoordinate center, Map.Animation animation, double zoomLevel,
                                      float orientation, float tilt) {
        map.setCenter(center, animation, zoomLevel, orientation, tilt);
    }

    public static void redraw(Map map) { map.setMapScheme(map.getMapScheme()); }
    public static void setFadingAnimations(Map map, boolean fading) { extras(map).fadingAnimations = fading; }
    public static boolean getFadingAnimations(Map map) { return extras(map).fadingAnimations; }
    public static void showStatistics(Map map, boolean enable) { extras(map).statistics = enable; }
    public static void setMaximumTiltFunction(Map map, ZoomLevelToTiltFunction function) { extras(map).maximumTiltFunction = function; }
    public static int getPixelDensity(Map map) {
        Context context = MapEngine.getContext();
        return context == null ? 160 : context.getResources().getDisplayMetrics().densityDpi;
    }
    public static MapDetailLevel getDetailLevel(Map map) { return extras(map).detailLevel; }
    public static void setDetailLevel(Map map, MapDetailLevel level) { extras(map).detailLevel = level; }

    /** Reads the mesh file's bytes; null when it cannot be read. */
    public static LocalMesh loadObjFile(String localPath) {
        try {
            return new LocalMesh(Files.readAllBytes(new File(localPath).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    // ---- places ----

    /** The stand-in keeps no raw JSON of its answers: it computes them from its local data. */
    public static String getSearchJsonResult(Request<?> request) {
        return null;
    }

    public static PlaceRequest createPlaceBySharingId(String sharingId) {
        return new PlaceRequest("sharing", sharingId);
    }

    /** A place request for the place id that ends the href's path. */
    public static PlaceRequest createPlaceRequestByHref(String href) {
        String path = href.split("\\?")[0];
        return new PlaceRequest("id", path.substring(path.lastIndexOf('/') + 1));
    }

    public static PlaceRequest createPlaceRequestFromPlacesPlaceRequest(PlacesPlaceRequest request) {
        return new PlaceRequest(request.getIdType(), request.getId());
    }

    public static PlaceRequest createVenuesRequest(PlacesConstants.VenuesType type, String term) {
        return new PlaceRequest(type == PlacesConstants.VenuesType.CONTENT ? "content" : "venue", term);
    }

    /** The category of that id among the stand-in places' categories; null when none has it. */
    public static Category fetchCategory(String id) {
        for (Place place : PlaceData.places()) {
            for (Category category : place.getCategories()) {
                if (category.getId().equals(id)) return category;
            }
        }
        return null;
    }

    public static void setCategoryId(Category category, String id) { category.setId(id); }
    public static void setCoordinate(Location location, GeoCoordinate coordinate) { location.setCoordinate(coordinate); }
    public static void setBoundingBox(Location location, GeoBoundingBox box) { location.setBoundingBox(box); }
    public static void setAddress(Location location, Address address) { location.setAddress(address); }
    public static void setAccessPoints(Location location, List<NavigationPosition> points) { location.setAccessPoints(points); }
    public static void setLocationId(Location location, String id) { location.setId(id); }

    /** The stand-in answers in one page, so there is no next or previous page. */
    public static String getNextPageHref(DiscoveryResultPage page) { return null; }
    public static String getPreviousPageHref(DiscoveryResultPage page) { return null; }

    /** The stand-in takes no uploads of media, so a collection has no create URL. */
    public static String getCreateUrl(MediaCollectionPage<?> page) { return null; }

    /** The stand-in serves no places REST hrefs, so there is no JSON request to make. */
    public static <T> T createJsonRequest(String href) {
        throw new UnsupportedOperationException("The map SDK stand-in serves no places hrefs: " + href);
    }
}
