// Stand-in for the map SDK's Map: keeps the camera state (centre, zoom, orientation, tilt),
// projects between view pixels and coordinates by plain Web-Mercator arithmetic, keeps the map
// objects in a list and the scheme and layer flags, and fires transform and render listeners when
// the camera changes. It draws nothing itself (see MapView).
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the SDK's Map, which renders through the map engine, this stub applies every camera
 * change at once, whatever Animation is asked for. It leaves tilt out of projection. It reports
 * each change as one transform start, sent at once, and one end posted to the main looper, with no
 * updates part way through.
 */
public class Map {
    public enum Animation { NONE, BOW, LINEAR }

    public interface OnTransformListener {
        void onMapTransformStart();

        void onMapTransformEnd(MapState mapState);
    }

    /** A projected pixel, or the reason there is none. */
    public static class PixelResult {
        public enum Error { NONE, INVALID_COORDINATE, OUT_OF_VIEW }

        private final PointF result;
        private final Error error;

        PixelResult(PointF result, Error error) {
            this.result = result;
            this.error = error;
        }

        public PointF getResult() { return result; }
        public Error getError() { return error; }
    }

    static final double TILE_SIZE = 256.0;
    static final double MIN_ZOOM = 0.0;
    static final double MAX_ZOOM = 20.0;
    static final float MAX_TILT = 60.0f;

    private GeoCoordinate center = new GeoCoordinate(0.0, 0.0);
    private double zoomLevel = 2.0;
    private float orientation;
    private float tilt;
    private int width;
    private int height;
    private PointF transformCenter;
    private String mapScheme = "normal.day";
    private boolean trafficInfoVisible;
    private boolean landmarksVisible;
    private final MapTransitLayer mapTransitLayer = new MapTransitLayer(this);
    private final PositionIndicator positionIndicator = new PositionIndicator(this);
    private final List<MapObject> mapObjects = new CopyOnWriteArrayList<>();
    private final List<OnTransformListener> transformListeners = new CopyOnWriteArrayList<>();
    final List<OnMapRenderListener> renderListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean framePending;

    public Map() {
    }

    // ---- size and render frames (the view reports its size; a frame is one pre/post draw) ----

    void setSize(int width, int height) {
        if (width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        for (OnMapRenderListener listener : renderListeners) listener.onSizeChanged(width, height);
        requestFrame();
    }

    void requestFrame() {
        if (framePending) return;
        framePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                framePending = false;
                for (OnMapRenderListener listener : renderListeners) listener.onPreDraw();
                // Every frame reports invalidated as true and a render time of 0, where the SDK
                // passes whether the frame changed and how long it took.
                for (OnMapRenderListener listener : renderListeners) listener.onPostDraw(true, 0L);
            }
        });
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    // ---- camera ----

    private void transformed() {
        for (OnTransformListener listener : transformListeners) listener.onMapTransformStart();
        final MapState state = new MapState(new GeoCoordinate(center), zoomLevel, orientation, tilt);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnTransformListener listener : transformListeners) listener.onMapTransformEnd(state);
            }
        });
        requestFrame();
    }

    public GeoCoordinate getCenter() { return new GeoCoordinate(center); }

    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = new GeoCoordinate(center);
        transformed();
    }

    public void setCenter(GeoCoordinate center, Animation animation, double zoomLevel, float orientation, float tilt) {
        this.center = new GeoCoordinate(center);
        if (zoomLevel != -1.0) this.zoomLevel = clampZoom(zoomLevel);
        if (orientation != -1.0f) this.orientation = normalize(orientation);
        if (tilt != -1.0f) this.tilt = Math.max(0f, Math.min(MAX_TILT, tilt));
        transformed();
    }

    public double getZoomLevel() { return zoomLevel; }
    public double getMaxZoomLevel() { return MAX_ZOOM; }

    public void setZoomLevel(double zoomLevel) {
        setZoomLevel(zoomLevel, Animation.NONE);
    }

    public void setZoomLevel(double zoomLevel, Animation animation) {
        this.zoomLevel = clampZoom(zoomLevel);
        transformed();
    }

    public float getOrientation() { return orientation; }

    public void setOrientation(float orientation, Animation animation) {
        this.orientation = normalize(orientation);
        transformed();
    }

    public float getTilt() { return tilt; }

    public void setTilt(float tilt, Animation animation) {
        this.tilt = Math.max(0f, Math.min(MAX_TILT, tilt));
        transformed();
    }

    /** The screen point that the map centre is drawn at; the view centre unless set. */
    public PointF getTransformCenter() {
        return transformCenter != null ? new PointF(transformCenter.x, transformCenter.y) : new PointF(width / 2f, height / 2f);
    }

    /** null puts the map centre back at the view centre. */
    public void setTransformCenter(PointF transformCenter) {
        PointF value = transformCenter == null ? null : new PointF(transformCenter.x, transformCenter.y);
        if (value == null ? this.transformCenter == null : value.equals(this.transformCenter)) return;
        this.transformCenter = value;
        requestFrame();
    }

    /** Fits the box into a width x height pixel area at the given orientation. */
    public void zoomTo(GeoBoundingBox box, int width, int height, Animation animation, float orientation) {
        double[] tl = worldPixel(box.getTopLeft(), 0), br = worldPixel(box.getBottomRight(), 0);
        double boxWidth = Math.max(1e-9, Math.abs(br[0] - tl[0])), boxHeight = Math.max(1e-9, Math.abs(br[1] - tl[1]));
        double scale = Math.min(Math.max(1, width) / boxWidth, Math.max(1, height) / boxHeight);
        this.zoomLevel = clampZoom(Math.log(scale) / Math.log(2));
        this.center = box.getCenter();
        if (orientation != -1.0f) this.orientation = normalize(orientation);
        transformed();
    }

    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        zoomTo(box, width, height, animation, orientation);
    }

    public GeoBoundingBox getBoundingBox() {
        if (width <= 0 || height <= 0) return new GeoBoundingBox(center, center);
        List<GeoCoordinate> corners = new ArrayList<>();
        corners.add(pixelToGeo(new PointF(0, 0)));
        corners.add(pixelToGeo(new PointF(width, 0)));
        corners.add(pixelToGeo(new PointF(0, height)));
        corners.add(pixelToGeo(new PointF(width, height)));
        return GeoBoundingBox.getBoundingBoxContainingGeoCoordinates(corners);
    }

    // ---- projection: Web Mercator with 256-pixel tiles, rotated by the orientation ----

    private static double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static float normalize(float degrees) {
        float d = degrees % 360f;
        return d < 0 ? d + 360f : d;
    }

    /** World pixel (x, y) of a coordinate at the given zoom level. */
    static double[] worldPixel(GeoCoordinate c, double zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double lat = Math.max(-85.05112878, Math.min(85.05112878, c.getLatitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (c.getLongitude() + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static GeoCoordinate fromWorldPixel(double x, double y, double zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double lon = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        lon = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return new GeoCoordinate(lat, lon);
    }

    public GeoCoordinate pixelToGeo(PointF point) {
        PointF origin = getTransformCenter();
        double dx = point.x - origin.x, dy = point.y - origin.y;
        double r = Math.toRadians(orientation);
        double wx = dx * Math.cos(r) - dy * Math.sin(r), wy = dx * Math.sin(r) + dy * Math.cos(r);
        double[] c = worldPixel(center, zoomLevel);
        return fromWorldPixel(c[0] + wx, c[1] + wy, zoomLevel);
    }

    /**
     * Tilt never enters this projection or pixelToGeo, so a tilted map is projected as if it were
     * flat, unlike the SDK's perspective view.
     */
    public PixelResult projectToPixel(GeoCoordinate coordinate) {
        if (coordinate == null || !coordinate.isValid()) return new PixelResult(null, PixelResult.Error.INVALID_COORDINATE);
        double[] c = worldPixel(center, zoomLevel), p = worldPixel(coordinate, zoomLevel);
        double wx = p[0] - c[0], wy = p[1] - c[1];
        double r = Math.toRadians(-orientation);
        PointF origin = getTransformCenter();
        PointF result = new PointF((float) (origin.x + wx * Math.cos(r) - wy * Math.sin(r)),
                (float) (origin.y + wx * Math.sin(r) + wy * Math.cos(r)));
        boolean inView = result.x >= 0 && result.y >= 0 && result.x <= width && result.y <= height;
        return new PixelResult(result, inView ? PixelResult.Error.NONE : PixelResult.Error.OUT_OF_VIEW);
    }

    // ---- objects, listeners, schemes and layers ----

    public boolean addMapObject(MapObject mapObject) {
        if (mapObject == null || mapObjects.contains(mapObject)) return false;
        mapObjects.add(mapObject);
        requestFrame();
        return true;
    }

    public boolean addMapObjects(List<? extends MapObject> objects) {
        boolean added = true;
        for (MapObject mapObject : objects) added &= addMapObject(mapObject);
        return added;
    }

    public boolean removeMapObject(MapObject mapObject) {
        boolean removed = mapObjects.remove(mapObject);
        if (removed) requestFrame();
        return removed;
    }

    public boolean removeMapObjects(List<? extends MapObject> objects) {
        boolean removed = true;
        for (MapObject mapObject : objects) removed &= removeMapObject(mapObject);
        return removed;
    }

    /** The objects on the map, in the order they were added. */
    public List<MapObject> getMapObjects() {
        return new ArrayList<>(mapObjects);
    }

    public void addTransformListener(OnTransformListener listener) {
        if (!transformListeners.contains(listener)) transformListeners.add(listener);
    }

    public void removeTransformListener(OnTransformListener listener) {
        transformListeners.remove(listener);
    }

    public PositionIndicator getPositionIndicator() { return positionIndicator; }
    public MapTransitLayer getMapTransitLayer() { return mapTransitLayer; }

    public String getMapScheme() { return mapScheme; }

    public void setMapScheme(String mapScheme) {
        this.mapScheme = mapScheme;
        requestFrame();
    }

    public boolean isTrafficInfoVisible() { return trafficInfoVisible; }

    public Map setTrafficInfoVisible(boolean visible) {
        this.trafficInfoVisible = visible;
        requestFrame();
        return this;
    }

    /**
     * The flag is only stored and requests no frame, unlike the SDK, which shows or hides 3D
     * landmarks.
     */
    public Map setLandmarksVisible(boolean visible) {
        this.landmarksVisible = visible;
        return this;
    }
}
