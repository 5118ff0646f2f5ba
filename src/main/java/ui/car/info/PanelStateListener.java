/*
 * Reacts to sliding panel state changes by re-centring the map and showing or hiding the user
 * position arrow and the map layer button. Collapsing hides both, and expanding shows them.
 * panelCollapsed is set true by any slide and false after each collapse or expand.
 */
package ui.car.info;

import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapMarker;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

import app.map.position.UserPositionController;
import app.planner.panel.SlidingPanelHandler;
import app.map.MapCameraUtils;

public class PanelStateListener extends SlidingPanelHandler {

  public boolean panelCollapsed = true;

  @Override
  public void onPanelSlide(View panel, float slideOffset) {
    // Any drag marks the panel as moving, which blocks the marker re-centre in onPanelExpanded.
    panelCollapsed = true;
  }

  @Override
  public void onPanelCollapsed(View panel, boolean isStateRestored) {
    mapFragment.setAutoCenter(false);
    // Passes the visible part of the panel; for example, a 600 px panel whose top is at 450 gives
    // 150.
    mapFragment.updateMapCenter(panel.getHeight() - panel.getTop(), true);
    // After a state restore, the map centres on the map state's marker, if there is one.
    if (isStateRestored) {
      MapMarker marker = mapContext.getState().marker;
      if (marker != null) {
        GeoCoordinate coord = marker.getCoordinate();
        MapCameraUtils.centerMapLinear(coord);
      }
    }
    MapComponentFragment mapFragment = this.mapFragment;
    UserPositionController userIconOverlay = mapFragment.positionIndicatorController;
    userIconOverlay.hidden = true;
    userIconOverlay.updateArrow();
    mapFragment.mapLayerButton.setVisibility(View.INVISIBLE);
    panelCollapsed = false;
  }

  @Override
  public void onPanelExpanded(View panel, boolean isStateRestored) {
    final int panelHeight = slidingPanel.getPanelHeight();
    mapFragment.updateMapCenter(panelHeight, isStateRestored);
    // Re-centres on a restored expand only if no slide happened since the last collapse or expand.
    if (isStateRestored && !panelCollapsed) {
      MapMarker marker = mapContext.getState().marker;
      if (marker != null) {
        GeoCoordinate coord = marker.getCoordinate();
        MapCameraUtils.centerMapLinear(coord);
      }
    }
    MapComponentFragment mapFragment = this.mapFragment;
    UserPositionController userIconOverlay = mapFragment.positionIndicatorController;
    userIconOverlay.hidden = false;
    userIconOverlay.updateArrow();
    mapFragment.mapLayerButton.setVisibility(View.VISIBLE);
    panelCollapsed = false;
  }
}
