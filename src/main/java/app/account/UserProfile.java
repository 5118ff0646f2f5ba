/*
 * Copies a UserObjectTransport's user fields into final fields at construction, renaming
 * firstname, lastname and dob to firstName, lastName and dateOfBirth.
 */
package app.account;

import app.account.model.Request2;

import com.here.hadroid.dataobject.UserObjectTransport;

public class UserProfile extends Request2 {

    public final String userId;
    public final String facebookId;
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String dateOfBirth;
    public final String countryCode;
    public final String language;
    public final Boolean marketingEnabled;

    /**
     * dat must be non-null, or the first field read throws NullPointerException.
     */
    public UserProfile(UserObjectTransport dat) {
        this.userId = dat.userId;
        this.facebookId = dat.facebookId;
        this.firstName = dat.firstname;
        this.lastName = dat.lastname;
        this.email = dat.email;
        this.dateOfBirth = dat.dob;
        this.countryCode = dat.countryCode;
        this.language = dat.language;
        this.marketingEnabled = dat.marketingEnabled;
    }
}
