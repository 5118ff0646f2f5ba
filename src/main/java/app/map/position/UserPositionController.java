/*
 * Keeps the map's user-position button in step with location fixes, location status and map
 * movements. A new fix stores the coordinate and, like the end of every map transform, reruns
 * updateArrow and updateDistance. A status change swaps the button background between the
 * available and unavailable drawables. updateArrow decides visibility, arrow rotation and fading
 * on the UI thread, using the shared position and onScreen fields. updateDistance posts the
 * formatted distance from the map center to the user onto the button.
 */
package app.map.position;

import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.widget.PositionButton;
import com.jaguar.routeplanner.R;

import app.controller.PositionTracker;
import app.map.RouteUtils;
import app.util.ResourceUtils;
import location.listener.LocationSource;

/**
 * Controls user position button fader.
 */
public class UserPositionController extends PositionButtonFader implements LocationSource.Listener,
        Map.OnTransformListener {

    /**
     * True if we're forced to turn the button off
     */
    public boolean hidden;

    /**
     * True if the user position lies within the fragment's button layer, false otherwise.
     */
    public Boolean onScreen = null;

    /**
     * Last known user position, used for the button arrow's rotation and the distance.
     */
    public GeoCoordinate position;

    /**
     * Whether the distance text is shown on the button.
     */
    public boolean showDistance;

    /**
     * Position button listener set by the UI
     */
    public PositionButtonFader.ClickListener listener;

    /**
     * Constructor.
     * @param aFragment The fragment where the button lives.
     * @param button The button to control.
     */
    public UserPositionController(MapComponentFragment aFragment,
                                  PositionButton button) {
        super(aFragment, button);
        // Read once here and used only to decide whether the distance text is visible;
        // updateDistance re-reads the same resource to decide whether to compute the distance at
        // all.
        showDistance =
                ResourceUtils.getBooleanResource(aFragment.getActivity(), R.bool.show_distance_to_user_from_map_center);
        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be assigned after construction;
                // with none set the click does nothing.
                if (null != listener) listener.onClick();
            }
        });
    }

    @Override
    public void onStatusChanged(LocationSource.Provider2 source, LocationSource.Status2 status) {
        // Any status other than AVAILABLE, including null, gets the unavailable background.
        positionButton.getButton().setBackgroundResource(status == LocationSource.Status2.AVAILABLE ? R.drawable.user_location_available_button
                : R.drawable.user_location_unavailable_button);
    }

    @Override
    public void onLocationChanged(LocationSource.Provider2 source, GeoPosition loc) {
        // The coordinate is kept so that later map transforms can redraw the arrow and distance
        // without a new fix.
        position = loc.getCoordinate();
        updateArrow();
        updateDistance();
    }

    public void updateArrow() {
        // Without an attached activity there is no runOnUiThread to call, so the update is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }

        // runOnUiThread runs the block at once if already on the UI thread, otherwise queues it.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the block because position can change between queueing and
                // running.
                if (positionButton == null || position == null || !position.isValid()) {
                    return;
                }

                // hidden overrides everything and returns before onScreen is updated, so the next
                // shown pass compares against the last recorded state.
                if (hidden) {
                    positionButton.setVisibility(View.GONE);
                    return;
                } else {
                    positionButton.setVisibility(View.VISIBLE);
                }

                // Without an available location service the button stays fully opaque with no
                // arrow, and onScreen is left unchanged.
                if (((PositionTracker) PositionTracker.Holder.INSTANCE).getServiceStatus(LocationSource.Provider2.ANY) != LocationSource.Status2.AVAILABLE) {
                    positionButton.setArrowVisibility(View.INVISIBLE);
                    positionButton.setVisibility(View.VISIBLE);
                    positionButton.setAlpha(1.0f);
                    return;
                }

                // wasOnScreen is null on the first pass, so the equals check below treats the
                // first result as a change.
                final Boolean wasOnScreen = onScreen;
                onScreen = fragment.isInButtonLayer(position);

                if (!onScreen) {
                    // Get any map position
                    final GeoCoordinate mapCenter = MapPresenter.getInstance().getCenter();

                    if (mapCenter == null) {
                        // No coordinates defined
                        return;
                    }

                    // The bearing is in radians. Example: a bearing of 30 degrees with map
                    // orientation 350 gives (30 - 350 + 360) % 360 = 40.
                    double bearing2Pos = RouteUtils.bearingBetween(mapCenter, position);
                    final double mapToUserBearing = (Math.toDegrees(bearing2Pos)
                            - MapPresenter.getInstance().getOrientation() + 360) % 360;

                    // The arrow is only rotated while the user is off the button layer.
                    positionButton.animateRotationTo((float) mapToUserBearing);
                    positionButton.setArrowVisibility(View.VISIBLE);
                }

                // Entering the layer fades the button out and leaving it fades it in, but not
                // while the button is GONE. For example, a first pass with onScreen true compares
                // true to null and fades out.
                if (!onScreen.equals(wasOnScreen) && positionButton.getVisibility() != View.GONE) {
                    if (onScreen) {
                        fadeOut();
                    } else {
                        fadeIn();
                    }
                } else if (onScreen && positionButton.getVisibility() == View.VISIBLE) {
                    // Still on the layer yet visible, so the button is hidden at once without a
                    // fade.
                    positionButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void updateDistance() {
        // When the resource is false nothing is posted, and the button keeps whatever text it last
        // had.
        if (fragment.getActivity() == null
                || !ResourceUtils.getBooleanResource(fragment.getActivity(), R.bool.show_distance_to_user_from_map_center)) {
            return;
        }

        // Get any map position
        final GeoCoordinate mapCenter = MapPresenter.getInstance().getCenter();

        if (mapCenter == null || !mapCenter.isValid()) {
            // No coordinates defined
            return;
        }

        if (position == null || !position.isValid()) {
            return;
        }

        // Computed on the calling thread and captured as a final value for the posted runnable.
        final double distance = mapCenter.distanceTo(position);

        positionButton.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked because the fragment can detach before the posted runnable runs.
                if (fragment.getActivity() != null) {
                    // The text is set even when showDistance hides it.
                    positionButton.setTextVisibility(showDistance ? View.VISIBLE : View.GONE);
                    positionButton.setText(RouteUtils.formatDistance(fragment.getActivity(), distance));
                }
            }
        });
    }

    /**
     * Nothing happens at the start of a transform; the button is refreshed only once it ends.
     */
    @Override
    public void onMapTransformStart() {
    }

    @Override
    public void onMapTransformEnd(final MapState mapState) {
        // A pan or rotation changes the map center and orientation that both updates read, so both
        // rerun with the stored position.
        updateArrow();
        updateDistance();
    }
}
