/*
 * Result that also carries a typed request payload; the copying constructor takes the status
 * fields and leaves payload null.
 */
package app.account.result;

import app.account.model.Request2;

public class PayloadResult <T extends Request2> extends Result {

    public T payload;

    public PayloadResult(Result innerResult) {
        this.copyFrom(innerResult);
    }

    public PayloadResult() {
    }
}
