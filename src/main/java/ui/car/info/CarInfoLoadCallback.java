/*
 * On a successful route-list result, rebuilds the car details fragment's destination list. Routes
 * are sorted into entries, deduplicated and stored as items. The place entries among them are
 * mapped into destinations, and a new SearchListAdapter over the items is set on destinationList.
 * Any non-success status leaves the fragment unchanged.
 */
package ui.car.info;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;

import app.place.overlay.SearchListAdapter;
import app.map.RouteListUtils;
import app.ui.callback.FragmentFinishListener;
import app.ui.place.sort.ItemPredicates;
import app.ui.place.sort.ToPlaceFunction;
import app.result.Result;
import app.routing.transit.RouteBase;

import java.util.ArrayList;
import java.util.List;

/** Callback that fills the destination list of the car details. */
public class CarInfoLoadCallback extends FragmentFinishListener<List<RouteBase>> {
  public final CarDetailsFragment fragment;

  /**
   * Instantiates a callback.
   *
   * @param fragment the car details fragment
   * @param progressF progress fragment
   */
  public CarInfoLoadCallback(CarDetailsFragment fragment, Fragment progressF) {
    super(progressF);
    this.fragment = fragment;
  }

  @Override
  public void handleFinish(Result<List<RouteBase>> result, Activity activity) {
    if (result.status == Result.Status.SUCCESS) {
      // Fill list
      List<RouteBase> routeList = result.data;
      // Successful but null data counts as an empty list, so the adapter is still replaced, just
      // with nothing in it.
      if (routeList == null) {
        routeList = new ArrayList<>();
      }
      fragment.items = RouteListUtils.dedupeRoutes(RouteListUtils.toSortedEntries(routeList));

      // Lists.newArrayList copies the lazy filter-and-transform view into a fixed list.
      fragment.destinations =
          Lists.newArrayList(
              Iterables.transform(
                  Iterables.filter(fragment.items, ItemPredicates.placeFilter),
                  new ToPlaceFunction()));

      fragment.adapter =
          new SearchListAdapter(
              fragment.getActivity(), fragment.destinationList, fragment.items, null);
      // A position known before the list existed becomes the adapter's current location.
      if (fragment.pendingPosition != null) {
        fragment.adapter.currentLocation = fragment.pendingPosition.getCoordinate();
      }
      fragment.destinationList.setAdapter(fragment.adapter);
    }
  }
}
