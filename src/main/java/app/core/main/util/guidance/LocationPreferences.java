package app.core.main.util.guidance;

/**
 * Location preferences for guidance. Mode tells whether the car location is shown as enabled in
 * the route lists; it is off unless enabled.
 */
public final class LocationPreferences {

    private LocationPreferences() {}

    public enum Mode {
        INSTANCE;

        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
