/*
 * Distance unit choices, each tied to a NavigationManager unit system, with AUTOMATIC carrying
 * null instead of a system; two country code lists are kept alongside.
 */
package app.settings;

import com.here.android.mpa.guidance.NavigationManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum DistanceUnit {
    AUTOMATIC(null),
    METRIC(NavigationManager.UnitSystem.METRIC),
    IMPERIAL(NavigationManager.UnitSystem.IMPERIAL),
    IMPERIAL_US(NavigationManager.UnitSystem.IMPERIAL_US);

    /**
     * These are fixed-size lists from Arrays.asList: elements can be replaced, but adding or
     * removing throws UnsupportedOperationException.
     */
    public static final List<String> defaultCountries = Arrays.asList(new String[] {Locale.US.getCountry()});
    public static final List<String> imperialCountries = Arrays.asList(new String[] {"GB", "LR", "MM"});
    public NavigationManager.UnitSystem unitSystem;

    DistanceUnit(NavigationManager.UnitSystem unitSystem) {
        this.unitSystem = unitSystem;
    }
}
