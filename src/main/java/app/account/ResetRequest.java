/*
 * Request2 subtype constructed from an email address and a token.
 */
package app.account;

import app.account.model.Request2;

public class ResetRequest extends Request2 {

    public ResetRequest(String email, final String token) {
    }
}
