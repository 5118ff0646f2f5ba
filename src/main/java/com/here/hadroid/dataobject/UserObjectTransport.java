/*
 * Request type for user endpoints whose path is chosen by the constructor: "user" by default,
 * "passwordResetRequest" for the email and key constructor, or "user/" plus a suffix. Its exposed
 * fields cover profile, password change and verification values.
 */
package com.here.hadroid.dataobject;

import com.google.gson.annotations.Expose;

import app.account.model.ProviderRequest;

public class UserObjectTransport extends ProviderRequest {

    public String path = "user";
    @Expose
    public String id;
    @Expose
    public String userId;
    @Expose
    public String email;
    @Expose
    public String state;
    @Expose
    public String firstname;
    @Expose
    public String lastname;
    @Expose
    public String dob;
    @Expose
    public String phoneNumber;
    @Expose
    public Boolean emailVerified;
    @Expose
    public Boolean phoneNumberVerified;
    @Expose
    public String countryCode;
    @Expose
    public String language;
    @Expose
    public Boolean marketingEnabled;
    @Expose
    public String recoveryEmail;
    @Expose
    public String facebookId;
    @Expose
    public String consumed;
    @Expose
    public String password;
    @Expose
    public String newPassword;
    @Expose
    public String oldPassword;
    @Expose
    public String accessKeyId;
    @Expose
    public String accessKeySecret;
    @Expose
    public String code;

    public UserObjectTransport() {
    }

    public UserObjectTransport(String email, String accessKeyId, String accessKeySecret) {
        this.email = email;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;

        // Marks the first blank value, in order email, key id, key secret, in the inherited token;
        // e.g. a null email sets "email" whatever the keys hold.
        if (email == null || email.isEmpty()) {
            token = "email";
        } else if (accessKeyId == null || accessKeyId.isEmpty()) {
            token = "accessKeyId";
        } else if (accessKeySecret == null || accessKeySecret.isEmpty()) {
            token = "accessKeySecret";
        }
        // The path switches even when a value is blank; only token records the gap.
        path = "passwordResetRequest";
    }

    public UserObjectTransport(String userIdPlusAccountActions) {
        // The initializer has already set "user", so a suffix "42/verify" yields "user/42/verify".
        path = path + "/" + userIdPlusAccountActions;
    }

    @Override
    public String getPath() {
        return path;
    }
}
