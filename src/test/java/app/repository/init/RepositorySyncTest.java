package app.repository.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.config.TokenPair;
import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.inject.ComponentImpl;
import app.result.Environment;
import app.result.Listener;
import app.result.Result;
import app.routing.sync.RouteSegment;
import app.routing.sync.RouteService2;
import app.session.Session;

import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.hereautomobilecompanion.SyncServerRule;
import com.here.scbedroid.ScbeService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import syncserver.SyncServer;

/**
 * The repository started as the app starts it once the engine is up (component, connector, sync
 * service), against the sync server replacement; then the trip planner's editing rules on the
 * route service that the same component builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositorySyncTest {
    public ComponentImpl component;

    @Rule
    public SyncServerRule server = new SyncServerRule(() -> component = startRepository("u1"));

    /** Starts the repository for the user as the app does once the engine is up. */
    public static ComponentImpl startRepository(String userId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentImpl.Builder builder = new ComponentImpl.Builder();
        builder.modules = new ModulesModule();
        ComponentImpl component = new ComponentImpl(builder);
        Session.handler = component;
        ScbeService service = Robolectric.setupService(ScbeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScbeService.class), service.onBind(null));
        ScbeRepositoryConnector connector = new ScbeRepositoryConnector(app, new TokenPair(userId, "token"), Environment.STAGING);
        Result<?> init = await(listener -> new EngineInitListener(listener, connector)
                .onEngineInitializationCompleted(OnEngineInitListener.Error.NONE));
        assertEquals(Result.Status.SUCCESS, init.status);
        return component;
    }

    public static <T> Result<T> await(Consumer<Listener<T>> call) throws Exception {
        CompletableFuture<Result<T>> result = new CompletableFuture<>();
        call.accept(result::complete);
        for (int i = 0; i < 200 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** What the car reads from the sync store at the path. */
    public static String getAsCar(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SyncServer.getUrl() + path).openConnection();
        connection.setRequestProperty("X-SCBE-User-ID", "car1");
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void postAsCar(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SyncServer.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-SCBE-User-ID", "car1");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() < 300);
    }

    @Test
    public void placesFromPhoneAndCarMeetAfterASync() throws Exception {
        com.here.automotive.sdk.mobile.internal.repository.Repository repository = component.repository.get();
        PlaceEntity home = new PlaceEntity();
        home.name = "Home";
        home.favorite = true;
        assertEquals(Result.Status.SUCCESS, await((Listener<PlaceEntity> l) -> repository.getDataStore().register(home, l)).status);
        postAsCar("/myCarPlace", "{\"clientId\":\"x1\",\"name\":\"Work\",\"creatorId\":\"u1\"}");
        assertEquals(Result.Status.SUCCESS,
                await((Listener<SyncResult> l) -> repository.getDataStore().synchronize(PlaceEntity.class, l)).status);
        List<String> names = new ArrayList<>();
        for (PlaceEntity place : repository.fetchEntries().get(20, TimeUnit.SECONDS)) names.add(place.name);
        assertTrue(names.toString(), names.contains("Home") && names.contains("Work"));
    }

    public static RouteSegment leg(String name, RouteOptions.TransportMode mode) {
        PlaceEntity place = new PlaceEntity();
        place.name = name;
        RouteOptions options = new RouteOptions();
        options.setTransportMode(mode);
        return new RouteSegment(PlaceFactory.createPlace(place), options, false);
    }

    public static Throwable failure(Future<?> future) throws InterruptedException {
        try {
            future.get();
        } catch (ExecutionException e) {
            return e.getCause();
        }
        fail("expected a failure");
        return null;
    }

    @Test
    public void tripPlannerReordersAndChecksItsIndexes() throws Exception {
        RouteService2 planner = component.accountProvider.get();
        RouteSegment a = leg("A", RouteOptions.TransportMode.PEDESTRIAN);
        RouteSegment b = leg("B", RouteOptions.TransportMode.CAR);
        RouteSegment c = leg("C", RouteOptions.TransportMode.PUBLIC_TRANSPORT);
        List<RouteSegment> legs = new ArrayList<>(List.of(a, b, c));
        Route2 route = new Route2(legs);
        assertSame(route, planner.swapWaypoints(route, 0, 2).get());
        assertEquals(List.of(b, c, a), route.segments);
        assertEquals(2, a.index);
        assertTrue(route.dirty);

        assertTrue(failure(planner.swapWaypoints(route, 0, 3)) instanceof IllegalArgumentException);
        RouteOptions car = new RouteOptions();
        car.setTransportMode(RouteOptions.TransportMode.CAR);
        assertTrue(failure(planner.addWaypoint(route, new PlaceEntity(), car, 4)) instanceof IllegalArgumentException);
        assertEquals("Route doesn't have origin",
                failure(planner.addWaypoint(new Route2(new ArrayList<>()), new PlaceEntity(), car, 0)).getMessage());
    }
}
