package app.config;

import app.account.UserProfile;

/**
 * Represents immutable elements of user settings tuple
 */
public class SettingsSnapshot {

    public final String first;
    public final String second;


    /**
     * first is the first name and second the last name, copied once from account.
     */
    public SettingsSnapshot(UserProfile account) {
        this.first = account.firstName;
        this.second = account.lastName;
    }
}
