/*
 * Walks home handling through the screens: the "Set home" tile on the destinations screen, the
 * home picker's search, setting the found place as home, and removing it from the home page. The
 * started activities are read from the activity's shadow, and the result intents are fed back
 * through onActivityResult. details returns the place page of a places overlay once it has a view,
 * so the test can poll until it appears.
 */
package app.place.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.destinations.DestinationType;
import app.dialogs.AlertLightDialog;
import app.place.model.BasePlace;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsTest;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The "Set home" tile opens the home picker, which sets the searched place as home; the home page removes it after asking. */
@RunWith(RobolectricTestRunner.class)
public class HomePickerTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Returns null until the overlay is a places overlay whose page 0 is a PlaceDetailsFragment
     * with a view.
     */
    public static PlaceDetailsFragment details(MainActivity main) {
        if (!(main.currentOverlay instanceof OverlayPlacesBaseFragment)) return null;
        OverlayPlacesBaseFragment overlay = (OverlayPlacesBaseFragment) main.currentOverlay;
        Fragment page = overlay.getPagerAdapter() == null ? null : overlay.getPagerAdapter().getFragmentAt(0);
        return page instanceof PlaceDetailsFragment && page.getView() != null ? (PlaceDetailsFragment) page : null;
    }

    @Test
    public void homePickerSetsHomeAndTheHomePageRemovesIt() throws Exception {
        user.signIn();
        MainActivity main = user.openMain();
        main.mapComponentFragment.mapInitFuture.get();
        DestinationController destinations = main.destinationController;

        // With no home yet, the "Set home" tile opens the search of the home picker.
        Activity tiles = new StartWalk(user.getRoot()).show(new Intent(main, DestinationsActivity.class));
        // With no home set, the tile finishes the destinations screen with a result intent, which
        // is passed on to the main activity below.
        tiles.findViewById(R.id.destinations_home_container).performClick();
        main.onActivityResult(7841, Activity.RESULT_OK, shadowOf(tiles).getResultIntent());
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        // Other activities may have been started first, so the loop skips to the first start of
        // SearchActivity.
        while (search != null && !SearchActivity.class.getName().equals(search.intent.getComponent().getClassName())) {
            search = shadowOf(main).getNextStartedActivityForResult();
        }
        // The picker's search is started with request code 7843, and that same code carries the
        // search result back.
        assertEquals(7843, search.requestCode);

        // The picker searches the text; the place found is set as home with its button.
        main.onActivityResult(search.requestCode, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SEARCH_RESULT", new SearchItem("hauptbahnhof")));
        // The overlay must be the home picker and its place page must have a view before the mode
        // and button are read.
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof HomePickerFragment && details(main) != null);
        PlaceDetailsFragment picked = details(main);
        assertEquals(PlaceDetailsFragment.DestinationMode.HOME_PICKER, picked.mode);
        assertEquals("Set as home", picked.setDestinationButton.getText().toString());
        // Activities already started are drained, so the next check sees only what the button
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened at the start (first-time use)
        }
        picked.setDestinationButton.performClick();
        // Setting home opens the destinations screen again. The stored home is the place that the
        // search text "hauptbahnhof" found.
        PlaceDetailsTest.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DestinationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        List<BasePlace> home = destinations.getHomePlaces().get();
        assertEquals(1, home.size());
        assertEquals("Berlin Hauptbahnhof", home.get(0).getSubtitle());

        // The home page offers to remove it; confirming removes it.
        main.onActivityResult(7841, Activity.RESULT_OK, new Intent().putExtra("DESTINATION_TYPE", DestinationType.HOME));
        PlaceDetailsTest.await(() -> main.currentOverlay instanceof HomeFragment && details(main) != null);
        PlaceDetailsFragment page = details(main);
        assertEquals(View.VISIBLE, page.removeHomeButton.getVisibility());
        page.removeHomeButton.performClick();
        StartWalk.settle();
        AlertLightDialog ask = null;
        // The confirmation is the AlertLightDialog among the page's child fragments.
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (fragment instanceof AlertLightDialog) ask = (AlertLightDialog) fragment;
        }
        // The positive button is either the vertical or the horizontal variant, whichever is
        // shown.
        View positive = ask.getView().findViewById(R.id.positive_button);
        (positive != null && positive.isShown() ? positive : ask.getView().findViewById(R.id.positive_button_horizontal)).performClick();
        // getHomePlaces may throw while the removal is pending; that counts as not done yet, and
        // polling continues.
        PlaceDetailsTest.await(() -> {
            try {
                return destinations.getHomePlaces().get().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(destinations.getHomePlaces().get().isEmpty());
    }
}
