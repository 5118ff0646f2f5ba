/*
 * Opens a shared place link in MainActivity and polls until the plain places overlay shows a
 * PlaceDetailsFragment as its first page, then checks the closed page's nearby list. It clicks the
 * header and draws the window into an offscreen canvas on every poll so the panel can move, and
 * waits for a page with details and reviews. It then reads the texts of the contact dialog and the
 * adapter rows, the photo, editorial and review, and finally clicks share to inspect the chooser's
 * link. The static await is shared with other tests in this package.
 */
package com.here.hereautomobilecompanion.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;


import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.common.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A shared place link opens the place on the main screen; its details page lists contacts, photos,
 * attributes, editorials, reviews and nearby places, and sharing it sends a link to its point.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {
    @Rule
    public SignedIn user = new SignedIn();

    /**
     * Up to 400 rounds of 100 ms looper time plus 50 ms of sleep, about 20 s of real time; on
     * timeout it returns silently and leaves the failure to the caller's assertions.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Runs the main looper's tasks due within the next 100 ms, delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their results.
            Thread.sleep(50);
        }
    }

    @Test
    public void sharedPlaceShowsItsDetailsAndSharesItsPoint() throws Exception {
        user.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.here.com/p/berlin-cafe-hackescher-markt"));
        // The explicit class sends the view intent straight to MainActivity.
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = user.openMain(link);
        // The overlay, its adapter and its first page appear in stages; && checks each stage
        // before the cast that depends on it.
        await(() -> main.currentOverlay instanceof OverlayPlacesPlainFragment
                && ((OverlayPlacesPlainFragment) main.currentOverlay).getPagerAdapter() != null
                && ((OverlayPlacesPlainFragment) main.currentOverlay).getPagerAdapter().getFragmentAt(0) instanceof PlaceDetailsFragment);
        OverlayPlacesPlainFragment overlay = (OverlayPlacesPlainFragment) main.currentOverlay;
        PlaceDetailsFragment closed = (PlaceDetailsFragment) overlay.getPagerAdapter().getFragmentAt(0);
        // The closed page lists the places nearby until the details arrive.
        await(() -> !closed.adapter.nearbyPlaces.isEmpty());
        // Repeats the wait's condition as an assertion, because await does not fail on timeout.
        assertFalse(closed.adapter.nearbyPlaces.isEmpty());

        // A tap on the header opens the panel (the panel slides as the screen is drawn); the open
        // page loads the details.
        closed.headerClickListener.onClick(closed.getView());
        // One 480 x 800 bitmap is created here and drawn into again on every poll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        await(() -> {
            // Drawing the window on each poll is what moves the panel along its slide.
            main.getWindow().getDecorView().draw(canvas);
            Fragment page = overlay.getPagerAdapter().getFragmentAt(0);
            // The page is fetched anew on each poll, because once the panel is open the pager may
            // hold a different fragment than closed.
            return page instanceof PlaceDetailsFragment && ((PlaceDetailsFragment) page).detailsReady
                    && !((PlaceDetailsFragment) page).adapter.reviews.isEmpty();
        });
        PlaceDetailsFragment open = (PlaceDetailsFragment) overlay.getPagerAdapter().getFragmentAt(0);
        assertTrue(overlay.panelHelper.isPanelOpen());
        assertEquals("Café am Hackeschen Markt", open.nameView.getText().toString());
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(open.contactDialogContent, texts);
        // Passing a null convertView inflates a fresh row; position 1 is the row whose texts
        // include the contact details and opening hours.
        StartWalk.collectTexts(open.adapter.getView(1, null, open.contentList), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("+49 30 2400 0001", "info@cafe-hackescher-markt.example.org",
                "http://cafe-hackescher-markt.example.org", "Opening hours", "Mon-Sun 08:00-20:00")));
        assertTrue(open.adapter.imageUrls.get(0).endsWith("place_photo.png"));
        assertEquals("A small café under the railway arches, known for its breakfast.", open.adapter.editorials.get(0).getDescription());
        assertEquals("Good breakfast", open.adapter.reviews.get(0).getTitle());
        texts.clear();
        // reviewStart is the adapter position of the first review row.
        StartWalk.collectTexts(open.adapter.getView(open.adapter.reviewStart, null, open.contentList), texts);
        assertTrue(texts.toString(), texts.contains("Reviewers on May 4, 2019"));

        // Share: the chooser gets a link to the place's point and address, with the map's zoom.
        open.shareButton.performClick();
        // getNextStartedActivity returns the next intent the activity started, here the chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the link is that intent's
        // EXTRA_TEXT.
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The point is written to seven decimals and the address is URL-encoded; only the presence
        // of z= is checked, since its value follows the map's current zoom.
        assertTrue(url, url.startsWith("http://share.here.com/l/52.5226000,13.4024000,Hackescher%20Markt") && url.contains("z="));
    }
}
