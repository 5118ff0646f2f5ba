/*
 * Builds error results for callers that report failure through a return value instead of throwing.
 * Each static method creates a new result of one container type, sets its status to
 * Response.Status2.Error, and stores a new exception built from the message. It also copies the
 * same message into the message field, so both carry identical text. The exception is created but
 * never thrown. The methods differ only in result type and exception class, and T is fixed by the
 * target type at the call site.
 */
package failure;

import com.here.scbedroid.datamodel.ScbeObject;

import scbe.client.BaseResult;
import scbe.client.ListResult;
import scbe.client.MultiListResult;
import scbe.client.ObjectResult;
import scbe.client.Response;

/**
 * Creates error results carrying the given message and a matching exception.
 */
public abstract class ResultFactory {

    /**
     * failIllegalArgumentTyped, failIllegalArgumentPlain and failIllegalArgumentGeneric also store
     * an IllegalArgumentException. The caller picks among the four by the result type it must
     * return, which here is ListResult<T>.
     */
    public static <T extends ScbeObject> ListResult<T> failIllegalArgument(final String message) {
        final ListResult<T> result = new ListResult<>();
        result.status = Response.Status2.Error;
        result.exception = new IllegalArgumentException(message);
        result.message = message;
        return result;
    }

    public static <T extends ScbeObject> MultiListResult<T> failIllegalArgumentTyped(
            final String message) {
        final MultiListResult<T> result = new MultiListResult<>();
        result.status = Response.Status2.Error;
        result.exception = new IllegalArgumentException(message);
        result.message = message;
        return result;
    }

    public static BaseResult failIllegalArgumentPlain(final String message) {
        final BaseResult result = new BaseResult();
        result.status = Response.Status2.Error;
        result.exception = new IllegalArgumentException(message);
        result.message = message;
        return result;
    }

    public static <T extends ScbeObject> ObjectResult<T> failIllegalArgumentGeneric(
            final String message) {
        final ObjectResult<T> result = new ObjectResult<>();
        result.status = Response.Status2.Error;
        result.exception = new IllegalArgumentException(message);
        result.message = message;
        return result;
    }

    /**
     * This method stores a NullPointerException instead, while returning an ObjectResult like
     * failIllegalArgumentGeneric does. A null message reaches both the exception and the message
     * field as null.
     */
    public static <T extends ScbeObject> ObjectResult<T> failNullPointer(final String message) {
        final ObjectResult<T> result = new ObjectResult<>();
        result.status = Response.Status2.Error;
        result.exception = new NullPointerException(message);
        result.message = message;
        return result;
    }

    /**
     * This is the only method that stores an UnsupportedOperationException, returned inside a
     * ListResult.
     */
    public static <T extends ScbeObject> ListResult<T> failUnsupported(final String message) {
        final ListResult<T> result = new ListResult<>();
        result.status = Response.Status2.Error;
        result.exception = new UnsupportedOperationException(message);
        result.message = message;
        return result;
    }
}
