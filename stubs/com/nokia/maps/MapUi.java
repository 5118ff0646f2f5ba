// Stand-in for the map SDK's MapUi: what a map fragment offers on top of the Android fragment.
package com.nokia.maps;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.here.android.mpa.cluster.ClusterViewObject;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.OnMapRenderListener;

public interface MapUi {
    Map getMap();

    void setMapMarkerTapListener(MapMarker.OnTapListener listener);

    void setMapMarkerDragListener(MapMarker.OnDragListener listener);

    void setClusterTapListener(ClusterViewObject.OnTapListener listener);

    void setClipRect(ViewRect viewRect, PointF transformCenter);

    void setClipRect(ViewRect viewRect);

    ViewRect getClipRect();

    void addOnMapRenderListener(OnMapRenderListener listener);

    void removeOnMapRenderListener(OnMapRenderListener listener);

    void setOnTouchListener(View.OnTouchListener listener);

    MapGesture getMapGesture();

    void onPictureInPictureModeChanged(boolean pipModeEntered);

    void setCopyrightLogoPosition(CopyrightLogoPosition position);

    CopyrightLogoPosition getCopyrightLogoPosition();

    int getCopyrightLogoHeight();

    int getCopyrightLogoWidth();

    void setCopyrightMargin(int margin);

    int getCopyrightMargin();

    void setCopyrightBoundaryRect(Rect rect);

    Rect getCopyrightBoundaryRect();
}
