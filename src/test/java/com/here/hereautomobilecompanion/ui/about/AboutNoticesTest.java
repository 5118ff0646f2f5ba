package com.here.hereautomobilecompanion.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.io.JsonCache;
import app.io.JsonResponseParser;
import app.login.TermsAndPrivacyFragment;
import app.util.AesCrypto;
import app.util.DeviceIds;

import com.here.android.mpa.common.MapEngine;
import com.here.hadroid.HAService;
import com.here.hereautomobilecompanion.StartWalk;
import com.here.hereautomobilecompanion.ui.maploader.MapLoaderService;
import com.here.scbedroid.ScbeService;
import com.jaguar.routeplanner.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The about screen: its notices page, whose transit logos fall back to the JSON cache; terms and privacy; the website. */
@RunWith(RobolectricTestRunner.class)
public class AboutNoticesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void versionNoticesAndCachedLogosWhenOffline() throws Exception {
        // The logo service is out of reach: its requests go to a closed port on this machine.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        MapEngine.markInitializedForTest();
        StartWalk walk = new StartWalk(folder.getRoot());
        walk.hostServices(HAService.class, ScbeService.class, MapLoaderService.class);
        // the map service has loaded its catalogue, as the start does
        ((MapLoaderService) walk.services.get(2)).downloadCatalog();
        StartWalk.settle();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class);
        AboutActivity about = controller.get();

        // A logos answer from an earlier, online visit, cached under the request URL.
        String url = String.format(
                "https://transit.api.here.com/branding/v1/logos.json?accessId=%s&size=small&lang=en",
                AesCrypto.decryptOrEmpty("2F190776C00ECA0D26A3B3D76EDAC08E0B2A94DE3BE31B365EA18F677D59FC8785B8E940B8188AB64A84149C3EA7BA7AD8C6C32761AB265B1888FFCA48353238",
                        DeviceIds.getDeviceId(about)));
        JsonCache<JSONObject> cache = new JsonCache<>(new File(about.getCacheDir(), "json_cache"), 5242880L, new JsonResponseParser());
        cache.put(url, new JSONObject("{\"Res\":{\"Logos\":{\"Link\":[{\"@href\":\"http://127.0.0.1:9/a.png\"},"
                + "{\"@href\":\"http://127.0.0.1:9/b.png\"}]}}}"));
        cache.flush();

        controller.setup();
        StartWalk.settle();
        List<String> texts = new ArrayList<>();
        StartWalk.collectTexts(about.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.about_screen_version, "1.3.118")));
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.about_map_data_version, "2026.10")));

        click(about.findViewById(android.R.id.list), R.id.about_notices_page);
        StartWalk.settle();
        Fragment page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(page), page instanceof NoticesFragment);
        assertEquals("VIEW_TYPE_NOTICES", about.currentViewType);
        NoticesFragment notices = (NoticesFragment) page;
        assertEquals(2, notices.listView.getAdapter().getCount());
        assertEquals(R.id.notices_item_supplier_notices, notices.listView.getAdapter().getItemId(0));
        assertEquals(R.id.notices_item_open_source_notices, notices.listView.getAdapter().getItemId(1));
        // the fresh fetch failed, the cached logos are shown
        assertEquals(2, notices.logoContainer.getChildCount());
        assertEquals(View.VISIBLE, notices.getView().findViewById(R.id.transit_provider_header).getVisibility());

        // with nothing cached either, the header goes
        cache.put(url, new JSONObject("{\"Res\":{\"Logos\":{\"Link\":[]}}}"));
        cache.flush();
        notices.loadTransitProviderLogos(true);
        StartWalk.settle();
        assertEquals(0, notices.logoContainer.getChildCount());
        assertEquals(View.GONE, notices.getView().findViewById(R.id.transit_provider_header).getVisibility());

        // Terms and privacy: each document opens at its address; the website row opens the site.
        about.onBackPressed();
        StartWalk.settle();
        click(about.findViewById(android.R.id.list), R.id.about_terms_privacy_page);
        StartWalk.settle();
        page = about.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(page), page instanceof TermsAndPrivacyFragment);
        click(page.getView().findViewById(R.id.submenu_list), R.id.terms_item_privacy_policy);
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(about.getString(R.string.url_privacy_policy), opened.getDataString());
        // turned while the page is open: the page stays, and one back returns to the about list
        controller.recreate();
        about = controller.get();
        StartWalk.settle();
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TermsAndPrivacyFragment);
        assertEquals(1, about.getSupportFragmentManager().getBackStackEntryCount());
        about.onBackPressed();
        StartWalk.settle();
        click(about.findViewById(android.R.id.list), R.id.support_item_here_website);
        assertEquals(about.getString(R.string.url_here_website), shadowOf(about).getNextStartedActivity().getDataString());
    }

    /** Clicks the list's row with the given id, as a tap does. */
    static void click(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
            }
        }
    }
}
