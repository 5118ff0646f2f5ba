package app.core.main.map.features;

/**
 * Switches for routing features. Mode demands online routing after an offline routing failure;
 * it is off unless enabled.
 */
public final class RouteFeatures {

    private RouteFeatures() {}

    public enum Mode {
        INSTANCE;

        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
