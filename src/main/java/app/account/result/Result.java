/*
 * Outcome of an account call: a status, numeric codes, text fields and optional parsed errors.
 */
package app.account.result;

import app.text.Helpers;

public class Result {
    public enum Status
    {
        None,
        Completed,
        Error,
        TimedOut
    }

    public Status status = Status.None;

    public int code;
    public String message;
    public String title;
    public String description;
    public String url;

    public int statusCode;

    public ErrorResponse errors;

    public void copyFrom(final Result innerResult) {

        // A null source leaves every field unchanged; errors is never copied, so the target keeps
        // its own.
        if (innerResult != null) {
            this.status = innerResult.status;
            this.code = innerResult.code;
            this.message = innerResult.message;
            this.statusCode = innerResult.statusCode;
            this.title = innerResult.title;
            this.description = innerResult.description;
            this.url = innerResult.url;
        }
    }

    public void setInternalError(String message) {
        // Overwrites only status, code and message; statusCode, title, description and url keep
        // their earlier values.
        this.status = Status.Error;
        this.code = 906;
        this.message = Helpers.concat("HADROID internal error: ", message);
    }

    public Result(final Result innerResult) {
        copyFrom(innerResult);
    }

    public Result() {
    }
}
