/*
 * Base for the favourites and recents overlay screens. It adds an edit item to the options menu
 * and switches the places pager into its edit layout when that item is picked. Back presses that
 * the parent does not handle go to the destinations screen.
 */
package app.place.overlay;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.planner.panel.OverlayPagerAdapter;

public abstract class FavouritesRecentsFragment extends OverlayPlacesBaseFragment {

    @Override
    public boolean handleBackPress() {
        // The destinations activity is launched only when the parent does not consume the press;
        // in both cases the press is reported as handled.
        boolean b = super.handleBackPress();
        if(b) return  true;
        DestinationsActivity.launchForResult(getActivity());
        return true;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the edit item to whatever menu the parent has built.
        inflater.inflate(R.menu.favourites_recents_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.edit_favourites_menu_icon) {
            // Edit mode is only available while the pager is idle. The menu is rebuilt, the pager switches to
            // SEARCH_RESULT_EDIT, and panel sliding is turned off.
            if(scrollState == 0) {
                // Set before the menu is invalidated, so the rebuild already sees edit mode on.
                editMode = true;
                getActivity().invalidateOptionsMenu();
                OverlayPagerAdapter adapter = new OverlayPagerAdapter(getChildFragmentManager(), null,
                        slidingPanelLayout, OverlayPagerAdapter.PagerMode.SEARCH_RESULT_EDIT, searchMode);
                setPagerAdapter(adapter);
                // The panel is expanded and then locked against touch, so the user cannot drag it
                // while editing.
                panelHelper.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                panelHelper.slidingPanel.setTouchEnabled(false);
            }
        }
        // The parent is always called, even after entering edit mode, and its result is what this
        // method returns.
        return super.onOptionsItemSelected(item);
    }




    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public int getNavigationIconId() {
        return R.drawable.back_button_dark_drawable;
    }
}
