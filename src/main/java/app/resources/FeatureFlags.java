/*
 * Holds one shared, mutable switch, which stays false until some code sets it.
 */
package app.resources;

public class FeatureFlags {

    public static boolean enabled;


}
