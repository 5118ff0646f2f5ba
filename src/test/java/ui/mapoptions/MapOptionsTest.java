package ui.mapoptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.network.NetworkManager;
import app.settings.AppPreferences;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapTransitLayer;
import com.here.hereautomobilecompanion.widget.MapOptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The map options panel as the main map hosts it: scheme, traffic and public transport, kept in AppPreferences. */
@RunWith(RobolectricTestRunner.class)
public class MapOptionsTest {

    @Test
    public void optionsApplyToTheMapPersistAndExcludeEachOther() {
        MapEngine.markInitializedForTest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapOptionView view = new MapOptionView(activity);
        activity.setContentView(view);
        Map map = new Map();
        view.map = map;

        view.satelliteRadio.performClick();
        assertEquals("hybrid.day", map.getMapScheme());

        // Public transport on: the scheme's transit variant and the full transit layer.
        view.publicTransportCheckBox.performClick();
        assertEquals("hybrid.day.transit", map.getMapScheme());
        assertEquals(MapTransitLayer.Mode.EVERYTHING, map.getMapTransitLayer().getMode());
        assertTrue(AppPreferences.getInstance().mapSchemePtEnabled.getValue());

        // Offline, traffic is refused and its checkbox reset.
        view.trafficCheckBox.performClick();
        assertFalse(view.trafficCheckBox.isChecked());
        assertFalse(map.isTrafficInfoVisible());
        assertTrue(view.publicTransportCheckBox.isChecked());

        // Online, traffic on switches public transport off.
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.instance.updateNetworkInfo(); // as ConnectionService does on a connectivity change
        view.trafficCheckBox.performClick();
        assertTrue(map.isTrafficInfoVisible());
        assertFalse(view.publicTransportCheckBox.isChecked());
        assertEquals("hybrid.day", map.getMapScheme());
        assertEquals(MapTransitLayer.Mode.STOPS_AND_ACCESSES, map.getMapTransitLayer().getMode());

        // Terrain has no transit variant: its checkbox is hidden.
        view.terrainRadio.performClick();
        assertEquals("terrain.day", map.getMapScheme());
        assertEquals(View.INVISIBLE, view.publicTransportCheckBox.getVisibility());

        // Read back from storage, as the next start does.
        AppPreferences.instance = null;
        AppPreferences stored = AppPreferences.getInstance();
        assertEquals(MapOptionPresenter.MapScheme.TERRAIN, stored.selectedMapScheme.getValue());
        assertTrue(stored.mapSchemeTrafficEnabled.getValue());
        assertFalse(stored.mapSchemePtEnabled.getValue());
    }
}
