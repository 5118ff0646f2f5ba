package app.result;

import com.google.common.base.Preconditions;

/**
 * A class to wrap around the result of an operation, providing both the result of an
 * operation with parameterized result type {@code T} and also any errors that may have occurred.
 */
public class Result<T> {

    /**
     * exception is non-null only for ERROR, but Result(Status.ERROR) gives ERROR with no
     * exception, so consumers must handle both.
     */
    public final Status status;
    public final T data;
    public final ApiException exception;

    /**
     * Creates and initializes a new {@link Result} object without any result data.
     *
     * @param status An operation status
     */
    public Result(Status status) {
        Preconditions.checkNotNull(status, "Status must not be null");
        this.status = status;
        this.data = null;
        this.exception = null;
    }

    /**
     * Creates and initializes a new {@link Result} object with a status and a payload.
     *
     * @param data   Operation result data
     * @param status Operation summary status
     */
    public Result(Status status, T data) {
        Preconditions.checkNotNull(status, "Status must not be null");
        // Null data is rejected; a null outcome must use Result(Status), as Callbacks does.
        Preconditions.checkNotNull(data, "Data must not be null");
        this.status = status;
        this.data = data;
        this.exception = null;
    }

    /**
     * Creates and initializes a new {@link Result} object with
     * an exception that caused the operation to fail.
     *
     * @param exception An operation exception
     */
    public Result(ApiException exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        // Status is always ERROR here; no constructor pairs SUCCESS with an exception.
        this.status = Status.ERROR;
        this.data = null;
        this.exception = exception;
    }

    /**
     * Creates and initializes a new {@link Result} object with
     * an exception that caused the operation to fail while also passing in an
     * accompanying object.
     *
     * @param exception An operation exception
     * @param data      Operation result data
     */
    public Result(ApiException exception, T data) {
        Preconditions.checkNotNull(exception, "Result code must not be null");
        Preconditions.checkNotNull(data, "Data must not be null");
        // Both the failure and the payload are kept; code that checks only status still sees
        // ERROR.
        this.status = Status.ERROR;
        this.data = data;
        this.exception = exception;
    }

    /**
     * Summarizes the status of the operation.
     */
    public enum Status {
        SUCCESS,
        ERROR
    }

    @Override
    public String toString() {
        // Missing data or exception prints as "null".
        return new StringBuilder("Result{status=").append(status)
                .append(", data=").append(data)
                .append(", exception=").append(exception)
                .append('}').toString();
    }
}
