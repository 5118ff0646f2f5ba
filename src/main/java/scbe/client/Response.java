/*
 * Mutable status and metadata shared by all result types; status starts as None, and the tasks
 * here set Completed or Error.
 */
package scbe.client;

public abstract class Response {
    public String message;
    public Exception exception;
    public int code;
    public String requestId;
    public String userId;
    public String tag;
    public long timestamp;
    public String errorMessage;
    public String errorCode;
    public Status2 status = Status2.None;

    public enum Status2 {
        None,
        Completed,
        Error,
        TimedOut,
        Aborted;
    }

}
