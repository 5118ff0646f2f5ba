/*
 * Request payload that fixes an email address, password, first name and last name at construction;
 * nothing is validated, so any of them may be null.
 */
package app.account;

import app.account.model.Request2;

public class RegistrationRequest extends Request2 {

    public final String email;
    public final String password;
    public final String firstName;
    public final String lastName;

    public RegistrationRequest(final String email, final String password, final String firstName,
                               final String lastName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }
}
