/*
 * Drives guidance through the screens under Robolectric, with one signed-in user, one main
 * activity and one hosted guidance service shared by every step of the single test. tripOverview
 * clears any active route and reopens the trip overview with the user at a chosen place. running
 * waits for the navigation engine to reach RUNNING. The two dialog helpers search the dialog
 * fragments of a manager for text. The steps must run in this order, because each leaves state
 * that the next one relies on: the enabled providers, the running guidance and the app's sync
 * flag.
 */
package app.guidance.route;

import static com.here.hereautomobilecompanion.controller.route.RouteRulesTest.userAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialogs.DialogQueueManager;
import app.repository.init.RepositorySyncTest;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.hereautomobilecompanion.SignedIn;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.QuickRouteTest;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;
import com.here.hereautomobilecompanion.ui.route.TripOverviewFragment;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Guidance started as the user starts it: from the trip overview's guidance button (location check,
 * walking limit, simulation on long press, maneuver cards, foreground notification, stop) and from the
 * last-mile offer.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceScreenTest {
    /**
     * The rule provides the sign-in, the main activity, the root that StartWalk is built on, and
     * the activity controller that later pauses and resumes the screen.
     */
    @Rule
    public SignedIn user = new SignedIn();
    /**
     * Both fields are assigned at the start of the test and read by tripOverview, so tripOverview
     * works only after they are set.
     */
    MainActivity main;
    GuidanceService service;

    /**
     * Robolectric shadows this service, so the providers switched on and off through it are what
     * the app sees when it asks whether location is on.
     */
    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The trip overview of the active quick route to Potsdam, the user at the given place. */
    TripOverviewFragment tripOverview(double lat, double lon) throws Exception {
        // The user is placed first. Any route still active from an earlier step is then
        // deactivated, so that activeQuickRoute starts from none. A non-SUCCESS result means no
        // route is active, and the deactivation is skipped.
        userAt(lat, lon);
        Result<RouteBase> active = RepositorySyncTest.await((Listener<RouteBase> l) -> service.routeController.requestActiveRoute(l));
        // The route's tag is the RouteEditor that can deactivate it, and await blocks until its
        // listener answers.
        if (active.status == Result.Status.SUCCESS) RepositorySyncTest.await((Listener<Void> l) -> ((RouteEditor) active.data.getTag()).deactivate(l));
        QuickRouteTest.activeQuickRoute();
        // A fresh overlay is set on each call. After settle, its first child fragment is taken as
        // the trip overview, so the cast fails if anything else is hosted there first.
        main.setOverlayFragment(new OverlayTripFragment());
        StartWalk.settle();
        return (TripOverviewFragment) main.currentOverlay.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Polls at most 100 times, each time advancing the main looper by 100 ms and sleeping 50 ms.
     * It gives up after about 5 s of real time without failing, so callers check the state
     * themselves afterwards.
     */
    public static void running() throws Exception {
        for (int i = 0; i < 100 && NavigationManager.getInstance().getRunningState() != NavigationManager.NavigationState.RUNNING; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * In each dialog fragment that has a Dialog, only the first view whose text matches is
     * clicked; a dialog without a match is left alone.
     */
    static void clickInDialogs(FragmentManager manager, String text) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ArrayList<View> views = new ArrayList<>();
                ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (!views.isEmpty()) views.get(0).performClick();
            }
        }
    }

    /**
     * Unlike clickInDialogs, only dialogs that are showing count, so a dismissed dialog whose
     * fragment is still attached adds no text.
     */
    static List<String> dialogTexts(FragmentManager manager) {
        List<String> texts = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                StartWalk.collectTexts(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    @Test
    public void guidanceStartsFromTheTripOverview() throws Exception {
        // The place and the permission are set before sign-in, so the main screen opens with a
        // known location that it may read.
        userAt(53.55, 10.0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.LOCATION_PERMISSIONS);
        user.signIn();
        main = user.openMain();
        StartWalk walk = new StartWalk(user.getRoot());
        // Hosting the service this way gives the test the instance whose route controller and
        // route timer are checked later.
        walk.hostServices(GuidanceService.class);
        service = (GuidanceService) walk.services.get(0);

        // Location check: with location off the button shows the settings dialog instead.
        TripOverviewFragment overview = tripOverview(53.55, 10.0);
        // With both providers off, the click is answered by a dialog in the overview's own child
        // fragment manager, and the trip overlay stays in place.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        overview.getView().findViewById(R.id.route_control_guidance).performClick();
        StartWalk.settle();
        assertTrue(dialogTexts(overview.getChildFragmentManager()).contains("Location services are off"));
        assertTrue(main.currentOverlay instanceof OverlayTripFragment);

        // Walking limit: 250 km from the car, guidance gives up with the walk-too-long dialog.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only GPS is back on, and the user is still at the first place. This dialog lands in the
        // activity's fragment manager, not the overview's.
        overview.getView().findViewById(R.id.route_control_guidance).performClick();
        StartWalk.settle();
        assertTrue(dialogTexts(main.getSupportFragmentManager()).contains("Walk too long"));
        assertTrue(main.currentOverlay instanceof OverlayTripFragment);
        // Dismissing the queued dialogs keeps this one out of the later dialogTexts checks on the
        // same manager.
        DialogQueueManager.Holder.INSTANCE.dismissAll();

        // Near the car: a long press simulates guidance; the cards show the maneuvers to the car and on.
        overview = tripOverview(52.53, 13.41);
        // A long click rather than a click is what the test expects to start simulated guidance,
        // as guidance.simulated then confirms.
        overview.getView().findViewById(R.id.route_control_guidance).performLongClick();
        running();
        // running only waits for the engine; settle then lets the overlay switch to
        // GuidanceFragment before the cast below.
        StartWalk.settle();
        GuidanceFragment guidance = (GuidanceFragment) main.currentOverlay;
        assertTrue(guidance.simulated);
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(guidance.getView(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Start on", "My car", "You have arrived")));

        // Leaving the screen keeps guidance in the foreground with its notification, stopped after 2 hours.
        user.controller.pause().stop();
        // Stopping the activity must leave the service with a foreground notification. Its route
        // timer should fire in 120 minutes, give or take 1.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(120, ((ScheduledFuture<?>) service.routeFuture).getDelay(TimeUnit.MINUTES), 1);
        // Starting and resuming the screen again is expected to cancel that timer.
        user.controller.start().resume();
        StartWalk.settle();
        assertTrue(service.routeFuture.isCancelled());

        // Back stops guidance.
        main.onBackPressed();
        StartWalk.settle();
        // Back must leave the engine IDLE and return to the trip overlay.
        assertEquals(NavigationManager.NavigationState.IDLE, NavigationManager.getInstance().getRunningState());
        assertTrue(main.currentOverlay instanceof OverlayTripFragment);

        // Last mile: back from the background (the sign-in screens still count as started, so the
        // tracker's flag is set as its background check sets it) 600 m from Potsdam, the trip offers guidance on foot.
        ((CompanionApp) RuntimeEnvironment.getApplication()).lifecycleCallbacks.syncEnabled = true;
        // The returned overview is not used; reopening the trip at this place is what queues the
        // last-mile dialog in the activity's manager.
        tripOverview(52.3960, 13.0645);
        assertTrue(dialogTexts(main.getSupportFragmentManager()).containsAll(List.of("Last mile",
                "Your car is parked. Continue on foot to My car?")));
        // Answering Yes starts guidance on foot, so the same wait for RUNNING and settle follow as
        // in the simulated case.
        clickInDialogs(main.getSupportFragmentManager(), "Yes");
        running();
        StartWalk.settle();
        assertTrue(main.currentOverlay instanceof GuidanceFragment);
        assertEquals(NavigationManager.NavigationState.RUNNING, NavigationManager.getInstance().getRunningState());
    }
}
