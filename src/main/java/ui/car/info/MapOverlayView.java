/*
 * View contract a presenter uses to lock the map, show a coordinate and dismiss the overlay.
 */
package ui.car.info;

import com.here.android.mpa.common.GeoCoordinate;

import ui.base.mvp.BaseView;

public interface MapOverlayView extends BaseView {
  void setMapLocked(boolean locked);

  void showCoordinate(GeoCoordinate geoCoordinate);

  void dismiss();
}
