/*
 * Holds the map options state (base scheme, transit layer and traffic display), saves each change
 * to AppPreferences and pushes it to an attached MapOptionView2. Transit and traffic exclude each
 * other: switching one on switches the other off through the other setter. refreshMapScheme turns
 * scheme and transit into a scheme string for the view.
 */
package ui.mapoptions;

import com.here.android.mpa.common.MapEngine;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.sdk.extension.preferences.PersistentValue;

import app.settings.AppPreferences;

public class MapOptionPresenter extends BasePresenter<MapOptionView2> {
    /**
     * Both flags start false and the scheme starts as MAP; nothing here loads them from
     * preferences.
     */
    public boolean trafficEnabled;
    public boolean transitEnabled;
    public MapScheme scheme = MapScheme.MAP;

    public MapOptionPresenter() {
    }

    public final void setTransitLayer(boolean transit) {
        this.transitEnabled = transit;
        PersistentValue pref = AppPreferences.getInstance().mapSchemePtEnabled;
        pref.value = transitEnabled;
        pref.save();
        this.view.setTransitLayerMode(transitEnabled);
        refreshMapScheme();
        // Turning transit on while traffic is on calls setTrafficInfo(false). That call sees
        // traffic now false, so the two setters do not recurse further.
        if (transitEnabled && this.trafficEnabled) {
            setTrafficInfo(false);
            this.view.setTrafficCheckboxChecked(false);
        }
    }

    public final void setTrafficInfo(boolean traffic) {
        this.trafficEnabled = traffic;
        PersistentValue pref = AppPreferences.getInstance().mapSchemeTrafficEnabled;
        pref.value = traffic;
        pref.save();
        // Traffic changes only the view's traffic display. The scheme string is refreshed only
        // through setTransitLayer, when transit had to be switched off.
        this.view.setTrafficInfoVisible(this.trafficEnabled);
        if (traffic && this.transitEnabled) {
            setTransitLayer(false);
            this.view.setPtCheckboxChecked(false);
        }
    }

    public void selectScheme(MapScheme scheme) {
        this.scheme = scheme;
        PersistentValue pref = AppPreferences.getInstance().selectedMapScheme;
        if (pref.value != scheme.name()) {
            pref.value = scheme.name();
            pref.save();
        }

        refreshMapScheme();
    }

    public final void refreshMapScheme() {
        String schemeString = "";
        switch (this.scheme) {
            case MAP:
                // Example: MAP with transit gives normal.day.transit. TERRAIN has no transit
                // variant and hides the transit checkbox regardless of transitEnabled.
                schemeString = this.transitEnabled ? "normal.day.transit" : "normal.day";
                updatePtVisibility(CompanionApp.isPublicTransportEnabled());
                break;
            case SATELLITE:
                schemeString = this.transitEnabled ? "hybrid.day.transit" : "hybrid.day";
                updatePtVisibility(CompanionApp.isPublicTransportEnabled());
                break;
            case TERRAIN:
                schemeString = "terrain.day";
                updatePtVisibility(false);
                break;
        }
        // Before the map engine is initialized the view receives no scheme, though state and
        // preferences are already updated.
        if (MapEngine.isInitialized()) this.view.setMapScheme(schemeString);
    }

    public final void updatePtVisibility(boolean enabled) {
        view.setPtCheckboxVisible(enabled);
    }

    public enum MapScheme {
        MAP,
        SATELLITE,
        TERRAIN
    }
}
