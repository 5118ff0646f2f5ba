/*
 * Exception that always carries a non-null ErrorCodes set. A single code is wrapped into a
 * one-element set, and toString appends the codes and any cause.
 */
package app.result;

import app.text.Helpers;

import com.google.common.base.Preconditions;

/**
 * Exception that signals errors to callers in a structured way, carrying a set of error codes.
 *
 */
public class ApiException extends Exception {

    public final ErrorCodes errorCodes;

    public ApiException(ErrorCode2 errorCode, String message, Throwable cause) {
        super(message, cause);
        // The check runs after super, so a null code throws NullPointerException before errorCodes
        // is ever assigned.
        Preconditions.checkNotNull(errorCode, "errorCode must not be null");
        this.errorCodes = new ErrorCodes(errorCode);
    }

    public ApiException(ErrorCode2 errorCode, String message) {
        super(message);
        Preconditions.checkNotNull(errorCode, "errorCode must not be null");
        this.errorCodes = new ErrorCodes(errorCode);
    }

    public ApiException(ErrorCodes errorCodes, String message, Throwable cause) {
        super(message, cause);
        Preconditions.checkNotNull(errorCodes, "errorCodes must not be null");
        this.errorCodes = errorCodes;
    }

    @Override
    public String toString() {
        // Yields, for example, "app.result.ApiException: Timed out,
        // ErrorCodes{[CONNECTION_TIMEOUT]}", followed by ", " and the cause only when a cause
        // exists.
        return super.toString()
                + ", "
                + errorCodes
                + (getCause() != null ? Helpers.newBuilder(", ").append(getCause()).toString() : "");
    }
}
