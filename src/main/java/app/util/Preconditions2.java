package app.util;

/**
 * Static checks only; the private constructor prevents instances.
 */
public final class Preconditions2 {

    private Preconditions2() {}

    /**
     * Ensures the truth of an expression.
     * 
     * @param expression a boolean expression
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *            string using {@link String#valueOf(Object)}
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        // The message is turned into a string only when the check fails, so building it costs
        // nothing otherwise. A null message becomes the text "null".
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Ensures that an object reference is not null.
     * 
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     *            string using {@link String#valueOf(Object)}
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T extends Object> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        // Returning the argument lets callers check and assign in one expression.
        return reference;
    }
}
