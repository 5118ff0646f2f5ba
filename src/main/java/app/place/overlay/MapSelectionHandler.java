/*
 * Routes a tap on the map to one of three outcomes, checking each tapped view object in turn. If
 * it matches the marker stored in the map context state, the activity's overlay is reset. If it
 * matches one of the overlay's map objects, the item at the same index is passed to
 * mapContext.setRoute. If neither matches for any tapped object, the inherited gesture handling
 * runs.
 */
package app.place.overlay;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapObject;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;

import app.place.model.BasePlace;
import app.map.position.MapGestureHandler;

import java.util.ArrayList;
import java.util.List;

public class MapSelectionHandler extends MapGestureHandler {
    public final MapContext mapContext;

    public MapSelectionHandler(MapContext mapContext, MapComponentFragment mapComponentFragment,
                               OverlayPlacesBaseFragment activity) {
        super(mapComponentFragment, activity);
        this.mapContext = mapContext;
    }

    @Override
    public boolean onMapObjectsSelected(List<ViewObject> viewObjects) {
        List items = overlay.items;
        // Matching uses the index in this list to read items, so items and mapObjects must line up
        // position for position.
        ArrayList mapObjects = new ArrayList(overlay.mapObjects);
        ViewObject viewObject = this.mapContext.getState().marker;

        for (ViewObject other_mapObjects : viewObjects) {
            // The marker check comes before the object scan for each tapped object, so a marker
            // hit wins even if a map object has the same hash. Both checks compare hashCode values
            // only.
            if (viewObject != null && other_mapObjects.hashCode() == viewObject.hashCode()) {
                ((MainActivity) overlay.getActivity()).resetOverlay2();
                return true;
            }

            for (int other_position = 0; other_position < mapObjects.size(); ++other_position) {
                // For example, if the second tapped object has the same hash as mapObjects[2],
                // then items.get(2) becomes the route and the method returns true at once.
                if (other_mapObjects.hashCode() == ((MapObject) mapObjects.get(other_position)).hashCode()) {
                    this.mapContext.setRoute((BasePlace) items.get(other_position));
                    return true;
                }
            }
        }
        // This is reached only when no tapped object matched, including when viewObjects is empty.
        return super.onMapObjectsSelected(viewObjects);
    }
}
