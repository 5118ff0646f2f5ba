/*
 * On first creation, centres the map on the last known position if the map has no bounding box
 * yet. It then picks a search mode from the view's extras and passes that mode, together with the
 * query, to the view.
 */
package com.here.hereautomobilecompanion.ui.search;

import android.os.Bundle;
import android.util.Log;

import com.here.android.mpa.mapping.Map;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import app.controller.PositionTracker;
import app.map.position.MapPresenter;
import app.search2.SearchActivityView;
import app.map.MapCameraUtils;
import location.listener.LocationException;

import javax.inject.Inject;

/**
 * Presenter for SearchActivity class
 *
 */

public class SearchActivityPresenter
        extends BasePresenter<SearchActivityView>
{
    public SearchActivityModel model;

    @Inject
    public SearchActivityPresenter( SearchActivityModel model )
    {
        this.model = model;
    }

    @Override
    public void onCreate( Bundle savedInstance )
    {
        // Runs on every creation, including restores, so the fragment's event listener is always
        // installed.
        view.hideProgress();

        if (savedInstance == null)
        {
            if ( MapPresenter.getInstance().getBoundingBox() == null)
            {
                try
                {
                    MapCameraUtils.centerMap(
                            ( (PositionTracker) PositionTracker.Holder.INSTANCE ).getLastKnownCoordinate(),
                            Map.Animation.NONE);
                }
                catch ( LocationException exception )
                {
                    // A failure to get a position is only logged, and the mode is still chosen
                    // below.
                    Log.e("SearchActivityPresenter", "Unable to center on user location", exception);
                }
            }

            Bundle extras = view.getExtras();
            // The mode is 1 by default. SEARCH_REQUEST equal to 7843 gives 3 and takes precedence
            // over WITH_EXPLORE, which gives 2. For example, extras holding only QUERY_STRING
            // leave the mode at 1.
            int mode = 1;
            // If there are extras
            if ( extras != null && !extras.isEmpty() )
            {
                // Explore search request
                if ( extras.getInt( "SEARCH_REQUEST" ) == 7843 )
                {
                    mode = 3;
                }
                // see if the extras ask for explore
                else if ( extras.getBoolean( "WITH_EXPLORE" ) )
                {
                    mode = 2;
                }
            }
            // The extras are read again here; if they are null, the query passed on is null as
            // well.
            Bundle queryExtras = view.getExtras();
            view.showMessage( mode,
                    queryExtras != null ? queryExtras.getString( "QUERY_STRING" ) : null );
        }
    }

}
