/*
 * Supplies the pages of the bottom sliding panel's pager. Each page's fragment is built from the
 * pager mode and, in item mode, from the place link at that position. getItem picks the page type
 * and wires the shared scroll listener and the header toggle listeners that drive the one
 * SlidingUpPanelLayout. It also records in the page arguments whether the panel is open and sets
 * the panel's anchor point. instantiateItem and destroyItem keep a position-to-fragment map and
 * the panel's slide listeners in step. getItemPosition reads that map, so resetFragments forces
 * every page to be rebuilt.
 */
package app.planner.panel;

import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.here.android.mpa.routing.Maneuver;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.car.CarDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.here.hereautomobilecompanion.ui.place.TrafficIncidentFragment;
import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;
import com.here.hereautomobilecompanion.ui.route.guidance.RouteManeuverCarInfoFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;
import app.place.model.BasePlace;
import app.place.model.ManeuverPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.TrafficEventPlaceLink;
import ui.base.mvp.BaseMvpFragment;
import app.guidance.route.ManeuverFragment;

import java.util.List;

/** Page adapter for the slider page in the bottom panel. */
public class OverlayPagerAdapter extends FragmentStatePagerAdapter {

  /** Unique fragment storage indexed at its position. */
  public SparseArray<Fragment> fragments = new SparseArray<>();

  /**
   * Place links shown one per page when not in a search mode; null or empty still yields a single
   * page.
   */
  public List<? extends PlaceLinkBase> items;
  public SlidingUpPanelLayout panelLayout;
  public final SearchController.SearchMode searchType;

  /**
   * SEARCH_RESULT and SEARCH_RESULT_EDIT build a PlaceSearchFragment and ignore position; any
   * other mode builds the page from items.
   */
  public PagerMode pagerMode;
  /**
   * Copied into each new PlaceDetailsFragment; HOME_PICKER also locks panel dragging for that
   * page.
   */
  public PlaceDetailsFragment.DestinationMode pickerMode;
  /**
   * Becomes the detailsReady flag of each PlaceDetailsFragment created afterwards.
   */
  public boolean expanded;

  public OverlayPagerAdapter(
      FragmentManager fm,
      List<? extends PlaceLinkBase> data,
      SlidingUpPanelLayout panelLayout,
      PagerMode pagerMode,
      SearchController.SearchMode searchType) {
    super(fm);
    this.items = data;
    this.panelLayout = panelLayout;
    this.pagerMode = pagerMode;
    this.searchType = searchType;
  }

  /**
   * One shared instance is handed to every page, so all pages toggle the same panel's touch
   * handling.
   */
  public final OptionCallback panelListener =
      new OptionCallback() {

        @Override
        public void onItemChanged(OptionItem item, int scrollState, int verticalOffset) {
          // The panel is dragged only while the page content is scrolled to its top.
          panelLayout.setTouchEnabled(verticalOffset <= 0);
        }
      };

  @Override
  public Fragment getItem(int position) {
    BaseMvpFragment fragment;
    float anchorPoint = 0f;
    PlaceLinkBase.Type2 linkType = PlaceLinkBase.Type2.Invalid;
    PlaceLinkBase item = null;
    // Dragging is re-enabled first, so only the maneuver and home-picker branches below leave it
    // disabled.
    panelLayout.setTouchEnabled(true);
    if (pagerMode == PagerMode.SEARCH_RESULT) {
      // With search result mode, position is not used
      Bundle searchArgs = new Bundle();
      // The mode travels as its enum name; searchType must be non-null here, or name() throws.
      searchArgs.putString("EXTRA_SEARCH_TYPE", searchType.name());
      final PlaceSearchFragment searchFragment = new PlaceSearchFragment();
      fragment = searchFragment;
      fragment.setArguments(searchArgs);

      if (panelLayout != null) {
        searchFragment.scrollListener = panelListener;
      }
      if (panelLayout != null) {
        searchFragment.headerClickListener = new PanelToggleClickListener(this);
      }
    } else if (pagerMode == PagerMode.SEARCH_RESULT_EDIT) {
      Bundle searchArgs = new Bundle();
      searchArgs.putString("EXTRA_SEARCH_TYPE", searchType.name());
      final PlaceSearchFragment searchFragment = new PlaceSearchFragment();
      fragment = searchFragment;
      fragment.setArguments(searchArgs);
      // Edit mode differs from SEARCH_RESULT only by putting the search fragment in selection
      // mode.
      searchFragment.selectionMode = true;

      if (panelLayout != null) {
        searchFragment.scrollListener = panelListener;
      }
      if (panelLayout != null) {
        searchFragment.headerClickListener = new PanelToggleClickListener(this);
      }
    } else {
      // With null or empty items, item stays null and linkType stays Invalid; otherwise position
      // indexes items directly, which getCount keeps in range.
      if (items != null && !items.isEmpty()) {
        item = items.get(position);
        linkType = item.kind;
      }
      // Cases are ordinals of PlaceLinkBase.Type2
      switch (linkType.ordinal()) {
        // These eight ordinals all treat the item as a BasePlace and show its details.
        case 1:
        case 2:
        case 3:
        case 5:
        case 6:
        case 12:
        case 13:
        case 14:
          BasePlace place = (BasePlace) item;
          PlaceDetailsFragment placeDetailsFragment = new PlaceDetailsFragment();
          fragment = placeDetailsFragment;
          placeDetailsFragment.place = place;

          // A just-constructed fragment has no view yet, so getView() is null and the rebind is
          // skipped; in practice only detailsReady = expanded takes effect.
          boolean wasDetailsAvailable = placeDetailsFragment.detailsReady;
          placeDetailsFragment.detailsReady = expanded;
          if (expanded != wasDetailsAvailable && placeDetailsFragment.getView() != null) {
            placeDetailsFragment.bindPlace(placeDetailsFragment.getView());
          }

          placeDetailsFragment.mode = pickerMode;
          if (panelLayout != null) {
            placeDetailsFragment.setPanelListener(panelListener);
          }
          // The home picker keeps the panel fixed and gets no toggle listener; every other picker
          // mode collapses or anchors the panel on external clicks.
          if (pickerMode == PlaceDetailsFragment.DestinationMode.HOME_PICKER) {
            panelLayout.setTouchEnabled(false);
          } else {
            if (panelLayout != null) {
              placeDetailsFragment.externalClickListener = new PanelToggleClickListener(this);
            }
          }

          // Every item page sets an anchor of one third; the search pages leave anchorPoint at 0f.
          anchorPoint = 1f / 3f;
          break;
        case 15:
          TrafficEventPlaceLink trafficEventLink = (TrafficEventPlaceLink) item;
          TrafficIncidentFragment trafficEventFragment = new TrafficIncidentFragment();
          trafficEventFragment.place = trafficEventLink;
          if (panelLayout != null) {
            trafficEventFragment.headerClickListener = new PanelToggleClickListener(this);
          }
          fragment = trafficEventFragment;
          anchorPoint = 1 / 3f;
          break;
        case 9:
          TripOverviewFragment tripOverviewFragment = new TripOverviewFragment();
          if (panelLayout != null) {
            tripOverviewFragment.navigationListener = panelListener;
          }
          if (panelLayout != null) {
            tripOverviewFragment.headerClickListener = new PanelToggleClickListener(this);
          }
          fragment = tripOverviewFragment;
          anchorPoint = 1 / 3f;
          break;
        case 8:
          ManeuverPlaceLink maneuverPlaceLink = (ManeuverPlaceLink) item;
          // A maneuver counts as park assist only when it is the END action and its place link is
          // an auto car; those get the car-info variant.
          final boolean isParkAssistManeuver =
              maneuverPlaceLink.maneuver.getAction() == Maneuver.Action.END
                  && maneuverPlaceLink.placeLink.isAutoCar();
          ManeuverFragment maneuverFragment;
          if (isParkAssistManeuver) {
            maneuverFragment = new RouteManeuverCarInfoFragment();
          } else {
            maneuverFragment = new ManeuverFragment();
          }
          // Only the first page's maneuver is highlighted.
          maneuverFragment.highlighted = position == 0;
          maneuverFragment.routeStep = maneuverPlaceLink;
          // Maneuver pages cannot be dragged; the next getItem call re-enables dragging before it
          // branches.
          panelLayout.setTouchEnabled(false);
          fragment = maneuverFragment;
          anchorPoint = 1 / 3f;
          break;
        default:
          // Every ordinal not listed above shows the car details page.
          CarDetailsFragment carDetailsFragment = new CarDetailsFragment();
          if (panelLayout != null) {
            carDetailsFragment.scrollCallback = panelListener;
          }
          if (panelLayout != null) {
            PanelToggleClickListener headerListener = new PanelToggleClickListener(this);
            carDetailsFragment.headerClickListener = headerListener;
            // The header gets the listener directly only if the fragment already holds it;
            // otherwise headerClickListener alone carries it.
            RelativeLayout header = carDetailsFragment.cardHeader;
            if (header != null) {
              header.setOnClickListener(headerListener);
            }
          }
          fragment = carDetailsFragment;
          anchorPoint = 1 / 3f;
          break;
      }
    }
    // Arguments set earlier, such as EXTRA_SEARCH_TYPE, are kept and the panel flag is added
    // beside them.
    Bundle panelBundle = fragment.getArguments();
    if (panelBundle == null) {
      panelBundle = new Bundle();
    }
    // True when the panel is ANCHORED or EXPANDED at the moment the page is created; COLLAPSED or
    // any other state gives false.
    boolean isPanelOpen = panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    panelBundle.putBoolean("SLIDING_PANEL_OPENED_EXTRA", isPanelOpen);
    fragment.setArguments(panelBundle);

    // The anchor point is set while the page is being created, so the page created last decides
    // it.
    panelLayout.setAnchorPoint(anchorPoint);
    return fragment;
  }

  /**
   * Returns null for a position not instantiated, or after destroyItem or resetFragments.
   */
  public Fragment getFragmentAt(int pos) {
    return fragments.get(pos);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Pages listening to the panel are added to its listeners here and removed in destroyItem, so
    // adds and removes stay paired.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // super may return a fragment restored from saved state rather than one from getItem; both are
    // registered.
    if (fragment instanceof SlidingUpPanelLayout.PanelSlideListener) {
      panelLayout.addPanelSlideListener((SlidingUpPanelLayout.PanelSlideListener) fragment);
    }
    // Pages that host panel content get the shared scroll listener and a fresh toggle listener on
    // every instantiation, even if getItem already wired them.
    if (fragment instanceof PanelPageHost) {
      PanelPageHost panelPageHost = (PanelPageHost) fragment;
      if (this.panelLayout != null) {
        panelPageHost.setPanelListener(panelListener);
      }
      if (this.panelLayout != null) {
        panelPageHost.setPanelClickListener(new PanelToggleClickListener(this));
      }
    }
    fragments.put(position, fragment);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    if (object instanceof SlidingUpPanelLayout.PanelSlideListener) {
      panelLayout.removePanelSlideListener((SlidingUpPanelLayout.PanelSlideListener) object);
    }
    // The map entry is dropped before super runs, so the map only holds pages the pager still has.
    fragments.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    // Example: null or an empty list gives 1 page, which is how the search modes and the lone car
    // details page exist; three items give 3.
    return (items == null || items.isEmpty()) ? 1 : items.size();
  }

  /**
   * Returns the stored index of the given fragment.
   *
   * @param object the fragment
   * @return its index, or -2 if it is not stored
   */
  @Override
  public int getItemPosition(Object object) {
    // Keys are probed from 0 up to size minus one and compared by identity; with fragments at keys
    // 0 and 1, the one at key 1 returns 1.
    for (int i = 0; i < fragments.size(); i++) {
      if (fragments.get(i) == object) return i;
    }
    // -2 is PagerAdapter.POSITION_NONE, which makes the pager remove the page and request it
    // again.
    return -2;
  }

  /**
   * Clears the position map before notifying, so getItemPosition finds no stale fragments.
   */
  public void resetFragments() {
    fragments.clear();
    notifyDataSetChanged();
  }

  /**
   * HORIZONTAL is the item-per-page mode.
   */
  public enum PagerMode {
    HORIZONTAL,
    SEARCH_RESULT,
    SEARCH_RESULT_EDIT
  }

  /**
   * Local interface for fragments hosted in the bottom panel.
   */
  public interface PanelPageHost {

    void onPageShown();

    /**
     * Sets the listener for scroll changes of the page.
     *
     * @param listener the scroll listener
     */
    void setPanelListener(OptionCallback listener);

    /**
     * Sets the listener for clicks on the page that toggle the panel.
     *
     * @param clickListener the click listener
     */
    void setPanelClickListener(View.OnClickListener clickListener);

    void resetState();
  }
}
