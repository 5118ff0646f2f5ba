package app.util;

/**
 * Helper class for linking two Strings together
 */
public class StringPair {
    /**
     * Both fields are public, mutable and start as null.
     */
    public String first;
    public String second;
}
