/*
 * Copies the registration request's email into first and its password into second.
 */
package app.config;

import app.account.RegistrationRequest;

/**
 * Represents an email and password tuple
 */
public class SettingsPair {

    public final String first;
    public final String second;

    public SettingsPair(RegistrationRequest request){
        this.first = request.email;
        this.second = request.password;
    }
}
