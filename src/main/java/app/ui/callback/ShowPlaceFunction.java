package app.ui.callback;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;

import app.place.model.BasePlace;
import app.util.Preconditions2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Function that shows the resulting place in an overlay fragment
 * of the weakly-held activity, if it is still resumed and not finishing.
 *
 */
public class ShowPlaceFunction<F, T> implements Function<F, T>
{
    /**
     * Weak reference to avoid memory leaks
     */
    public final WeakReference<BaseActivity> activityRef;

    public ShowPlaceFunction(final BaseActivity activity)
    {
        Preconditions2.checkNotNull(activity, "Activity must not be null");
        // The activity is held weakly, so a pending lookup does not keep it alive.
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    /**
     * Show the given place on the attached activity.
     *
     * @param f Place to show
     * @return Always null
     */
    @Override
    public final T apply(F f)
    {
        final BaseActivity activity = activityRef.get();

        // A result that arrives once the activity is gone, paused or finishing is dropped, and
        // pendingPlaceTask is left as it was.
        if (activity != null && activity.isResumed && !activity.isFinishing())
        {
            // Only used through MainActivity's subclass of this function
            final MainActivity function = (MainActivity) activity;
            final BasePlace place = (BasePlace) f;
            function.pendingShareFuture = null;

            // The fragment shows a one-item list with that item selected.
            final ArrayList<BasePlace> places = Lists.newArrayList(place);
            final OverlayPlacesPlainFragment fragment = new OverlayPlacesPlainFragment();
            fragment.plainPlaces = places;
            fragment.autoSelect = true;
            fragment.selectedPlace = places.get(0);
            function.setOverlayFragment(fragment);
        }

        // Returns null whatever T is.
        return null;
    }
}
