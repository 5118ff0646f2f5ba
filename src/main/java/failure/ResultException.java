/*
 * Defines a checked exception with no fields of its own; any message passes to Exception.
 */
package failure;

public class ResultException extends Exception {

    private static final long serialVersionUID = 4901252491718701683L;

    public ResultException() {}

    public ResultException(final String message) {
        super(message);
    }
}
