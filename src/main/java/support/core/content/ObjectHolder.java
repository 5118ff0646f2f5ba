package support.core.content;

/**
 * Holds the shared lock object that the views read before resolving a colour.
 */
public final class ObjectHolder {
    public static final Object LOCK = new Object();

    private ObjectHolder() {
    }
}
