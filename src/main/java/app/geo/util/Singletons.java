/*
 * Holds one Singletons instance, created when InstanceHolder is first accessed.
 */
package app.geo.util;

public class Singletons {
    public static class InstanceHolder {
        public static final Singletons INSTANCE = new Singletons();

        private InstanceHolder() {

        }
    }
}
