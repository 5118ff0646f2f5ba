package app.sync.store;

/**
 * token is static and shared by every instance, while urlBase is per instance.
 */
public class SessionInfo {
    public String urlBase;
    public static String token;
}
