/*
 * Keeps the position button in step with where the car is relative to the visible map. Location
 * updates and the end of each map transform recompute whether the car lies outside the fragment's
 * button layer, the arrow angle toward it and the distance text. Visibility changes go to the UI
 * thread through CarPresenterUpdater, and the button fades in or out only when the offscreen state
 * flips. carPosition and distanceEnabled are public fields set by the owner; this class only reads
 * them.
 */
package app.map.position;

import android.app.Activity;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.widget.PositionButton;
import com.jaguar.routeplanner.R;

import app.map.RouteUtils;
import app.util.ResourceUtils;
import location.listener.LocationSource;

public class DistanceToCarPresenter extends PositionButtonFader implements LocationSource.Listener, Map.OnTransformListener {
    /**
     * True while a valid car position lies outside the fragment's button layer;
     * CarPresenterUpdater reads it to show or hide the button.
     */
    public boolean carOffscreen;
    public GeoCoordinate carPosition, currentPosition;
    public ClickListener clickListener;

    public boolean distanceEnabled;

    public DistanceToCarPresenter(MapComponentFragment mapComponentFragment, PositionButton button) {
        super(mapComponentFragment, button);

        // Clicks are forwarded to clickListener, which can be attached or replaced after
        // construction; while it is null, clicks do nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    @Override
    public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {
    }

    @Override
    public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition location) {
        final GeoCoordinate currentPosition = location.getCoordinate();
        this.currentPosition = currentPosition;

        // The text is refreshed before the visibility update; both end up on the UI thread, the
        // text through the button's post.
        updateDistanceText();

        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CarPresenterUpdater(this));
        }
    }

    public final boolean isValidCoordinate(GeoCoordinate coord) {
        return coord != null && coord.isValid();
    }

    public void updateCarPosition() {
        if (positionButton == null) {
            return;
        }

        boolean hadOffScreenCar = carOffscreen;
        // A missing or invalid car position counts as on screen, which hides the button.
        carOffscreen = carPosition != null && carPosition.isValid() && !fragment.isInButtonLayer(carPosition);

        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CarPresenterUpdater(this));
        }

        if (carOffscreen) {
            GeoCoordinate center = MapPresenter.getInstance().getCenter();
            if (center != null) {
                // Direction from the map center to the car, relative to the map orientation.
                double angle = (Math.toDegrees(RouteUtils.bearingBetween(center, carPosition)) - MapPresenter.getInstance().getOrientation() + 360.0) % 360.0;
                positionButton.post(new Runnable() {
                    @Override
                    public void run() {
                        positionButton.animateRotationTo((float) angle);
                    }
                });
            }
        }

        // Fading happens only on a change of state, so repeated transforms with the car still
        // offscreen do not restart the animation.
        if (hadOffScreenCar != carOffscreen) {
            if (!carOffscreen) {
                fadeOut();
            } else {
                fadeIn();
            }
        }
    }

    public void updateDistanceText() {
        GeoCoordinate center = MapPresenter.getInstance().getCenter();
        final double distance;
        // The map center is the reference only when the resource flag allows it; otherwise the
        // device location is used, and when neither is valid NaN is passed to the formatter.
        if (center != null
                && center.isValid()
                && ResourceUtils.getBooleanResource(fragment.getActivity(), R.bool.show_distance_to_car_from_map_center)
                && isValidCoordinate(carPosition)) {
            distance = center.distanceTo(carPosition);
        } else if (isValidCoordinate(currentPosition) && isValidCoordinate(carPosition)) {
            distance = currentPosition.distanceTo(carPosition);
        } else {
            distance = Double.NaN;
        }

        positionButton.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable runs later, so the activity is checked again at that point.
                if (fragment.getActivity() == null) {
                    return;
                }
                positionButton.setText(RouteUtils.formatDistance(fragment.getActivity(), distance));
            }
        });
    }

    @Override
    public void onMapTransformStart() {}

    /**
     * A finished pan, zoom or rotation can move the map center and orientation, so the offscreen
     * state is recomputed first and then the distance.
     */
    @Override
    public void onMapTransformEnd(MapState mapState) {
        updateCarPosition();
        updateDistanceText();
    }
}
