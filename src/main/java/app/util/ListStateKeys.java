package app.util;

/**
 * Keys for saving list state
 */
public class ListStateKeys {
    /**
     * The class-name prefix keeps this key apart from other saved-state keys.
     */
    public static final String listPosKey = ListStateKeys.class.getName() + ".ListPos";

    public static class ItemKeys {
        public static final String name = "g$a";
    }
}
