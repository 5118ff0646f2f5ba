/*
 * Checks that the About screen's notices page loads transit provider logos and keeps the JSON
 * reply in its cache. A process-wide URL handler serves a fixed document with three logo links for
 * one https endpoint, makes every other https request fail, and records the requested URL in a
 * static field. The test then hosts the app's services, opens the About activity, clicks the
 * notices row and inspects the fragment that opens.
 */
package com.here.hereautomobilecompanion.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderService;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/** The notices page fetches the transit providers' logos from their JSON and keeps the answer in its cache. */
@RunWith(RobolectricTestRunner.class)
public class TransitLogosTest {
    /**
     * Three logo links mean the page should add exactly three logo views, and the last one, c.png,
     * is what the cache assertion looks for.
     */
    private static final String LOGOS = "{\"Res\":{\"Logos\":{\"Link\":[{\"@href\":\"http://127.0.0.1:9/a.png\"},"
            + "{\"@href\":\"http://127.0.0.1:9/b.png\"},{\"@href\":\"http://127.0.0.1:9/c.png\"}]}}}";

    /**
     * The stub handler fills this in when the logos request arrives, and the test reads it back as
     * the cache key; it stays null if the request never reaches the handler.
     */
    private static String requested;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logosFromTheServiceJsonAreShownAndCached() throws Exception {
        // The branding service answers in this JVM (no network here); every other https request fails.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Both the host and the path must match; getPath leaves out any query string, so a
                // query does not affect the check.
                if (!"transit.api.here.com".equals(url.getHost()) || !url.getPath().equals("/branding/v1/logos.json")) {
                    throw new IOException("offline: " + url);
                }
                requested = url.toString();
                return new URLConnection(url) {
                    // connect does nothing because no socket is opened; the reply comes straight
                    // from the fixed string.
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(LOGOS.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
        // The map engine is marked ready and the services are hosted before the activity is built.
        MapEngine.markInitializedForTest();
        new StartWalk(folder.getRoot()).hostServices(HAService.class, ScbeService.class, MapLoaderService.class);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class);
        AboutActivity about = controller.setup().get();
        StartWalk.settle();
        ListView list = about.findViewById(android.R.id.list);
        // Rows are matched by item id, not by position, and the click passes the same id on. If no
        // row has that id, nothing is clicked and no notices page opens for the lookup below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == R.id.about_notices_page) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, R.id.about_notices_page);
            }
        }
        StartWalk.settle();
        NoticesFragment notices = (NoticesFragment) about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Three children are expected, one for each link in the fixed reply.
        assertEquals(3, notices.logoContainer.getChildCount());
        assertEquals(View.VISIBLE, notices.getView().findViewById(R.id.transit_provider_header).getVisibility());
        // the answer is kept for offline visits, under its request URL
        assertTrue(notices.jsonCache.get(requested).toString().contains("c.png"));
    }
}
