/*
 * Single-method callback that receives a newly created VenueController.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.annotation.Internal;

@Internal
public interface VenueControllerListener {
    void onVenueControllerCreated(VenueController controller);
}
