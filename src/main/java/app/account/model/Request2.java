/*
 * Empty base type for request payloads; PayloadResult accepts only its subclasses.
 */
package app.account.model;

public abstract class Request2 {

    public Request2() {
    }
}
