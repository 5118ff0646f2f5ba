// Stand-in for the map SDK's MapView: a plain view that shows its Map as a solid background with
// the visible markers and polylines drawn on top, reports its size to the Map, runs the render
// listeners on each frame and turns taps, long presses, double taps and drags into MapGesture
// events. It is not a renderer.
package com.here.android.mpa.mapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.nokia.maps.InternalExtras;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends View {
    /** Listener for taps on the map's own icons; the stand-in shows none. */
    public interface IconGestureListener {
    }

    protected boolean m_copyrightLogoVisible = true;
    /** The copyright logo; the stand-in shows none, so it stays null. */
    protected MapMarker m_copyrightLogoMarker;
    private Map map;
    private final MapGesture mapGesture = new MapGesture();
    private final List<OnMapRenderListener> renderListeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PointF point = new PointF(e.getX(), e.getY());
                // Only visible markers can be picked here; the SDK's tap selection also returns
                // objects such as polylines and transit stops.
                List<ViewObject> selected = objectsAt(point);
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) {
                    if (!selected.isEmpty() && listener.onMapObjectsSelected(selected)) return true;
                    if (listener.onTapEvent(point)) return true;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                PointF point = new PointF(e.getX(), e.getY());
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) {
                    if (listener.onDoubleTapEvent(point)) return true;
                }
                if (map != null) map.setZoomLevel(map.getZoomLevel() + 1, Map.Animation.NONE);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!mapGesture.isLongPressEnabled()) return;
                PointF point = new PointF(e.getX(), e.getY());
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) {
                    if (listener.onLongPressEvent(point)) break;
                }
                // Release is reported right after the press here, not when the finger lifts as in
                // the SDK.
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) listener.onLongPressRelease();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (map == null) return false;
                // Start and end fire for every scroll step here, whereas the SDK brackets the
                // whole pan gesture with them.
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) listener.onPanStart();
                PointF origin = map.getTransformCenter();
                GeoCoordinate center = map.pixelToGeo(new PointF(origin.x + distanceX, origin.y + distanceY));
                map.setCenter(center, Map.Animation.NONE);
                for (MapGesture.OnGestureListener listener : mapGesture.getListeners()) listener.onPanEnd();
                return true;
            }
        });
    }

    public Map getMap() { return map; }

    public void setMap(Map map) {
        if (this.map != null) this.map.renderListeners.removeAll(renderListeners);
        this.map = map;
        if (map != null) {
            map.renderListeners.addAll(renderListeners);
            map.setSize(getWidth(), getHeight());
            map.requestFrame();
        }
        invalidate();
    }

    public MapGesture getMapGesture() { return mapGesture; }

    public void addOnMapRenderListener(OnMapRenderListener listener) {
        if (renderListeners.contains(listener)) return;
        renderListeners.add(listener);
        if (map != null) {
            map.renderListeners.add(listener);
            map.requestFrame();
        }
    }

    public void removeOnMapRenderListener(OnMapRenderListener listener) {
        renderListeners.remove(listener);
        if (map != null) map.renderListeners.remove(listener);
    }

    public void setCopyrightLogoVisibility(int visibility) {
        m_copyrightLogoVisible = visibility == VISIBLE;
    }

    /** The visible markers whose icon covers the point, topmost first. */
    List<ViewObject> objectsAt(PointF point) {
        List<ViewObject> result = new ArrayList<>();
        if (map == null) return result;
        List<MapObject> objects = map.getMapObjects();
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (!(objects.get(i) instanceof MapMarker) || !objects.get(i).isVisible()) continue;
            MapMarker marker = (MapMarker) objects.get(i);
            if (marker.getCoordinate() == null) continue;
            Map.PixelResult pixel = map.projectToPixel(marker.getCoordinate());
            PointF anchor = marker.getAnchorPoint();
            float left = pixel.getResult().x - anchor.x, top = pixel.getResult().y - anchor.y;
            float w = Math.max(48, marker.getIcon() == null ? 0 : marker.getIcon().getWidth());
            float h = Math.max(48, marker.getIcon() == null ? 0 : marker.getIcon().getHeight());
            if (point.x >= left - 12 && point.x <= left + w && point.y >= top - 12 && point.y <= top + h) result.add(marker);
        }
        return result;
    }

    /** Draws the map plainly: the background colour, polylines and marker icons. */
    void drawMap(Canvas canvas, Map map) {
        canvas.drawColor(InternalExtras.getBackgroundClearColor());
        if (map == null) return;
        // Objects paint in list order over a flat colour; z-index, overlay type and map imagery
        // are ignored, unlike the SDK.
        for (MapObject object : map.getMapObjects()) {
            if (!object.isVisible()) continue;
            if (object instanceof MapPolyline) {
                MapPolyline line = (MapPolyline) object;
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(line.getLineWidth());
                PointF last = null;
                for (GeoCoordinate c : line.getPolyline().getAllPoints()) {
                    PointF p = map.projectToPixel(c).getResult();
                    if (last != null) canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                    last = p;
                }
            } else if (object instanceof MapMarker) {
                MapMarker marker = (MapMarker) object;
                if (marker.getCoordinate() == null || marker.getIcon() == null || marker.getIcon().getBitmap() == null) continue;
                PointF p = map.projectToPixel(marker.getCoordinate()).getResult();
                PointF anchor = marker.getAnchorPoint();
                canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - anchor.x, p.y - anchor.y, null);
            }
        }
    }

    /** A picture of the map at the view's size. */
    public Bitmap capture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap), map);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas, map);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null) map.setSize(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        for (OnMapRenderListener listener : renderListeners) listener.onGraphicsDetached();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state instanceof Bundle ? ((Bundle) state).getParcelable("superState") : state);
    }
}
