package app.sync.store;

/**
 * token is static and shared by every instance, while userId is per instance.
 */
public class SessionInfo {
    public String userId;
    public static String token;
}
