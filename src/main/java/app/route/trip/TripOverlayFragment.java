/*
 * Subclass of OverlayRouteFragment that adds no members or overrides.
 */
package app.route.trip;

import com.here.hereautomobilecompanion.ui.route.OverlayRouteFragment;

public class TripOverlayFragment extends OverlayRouteFragment {
}
