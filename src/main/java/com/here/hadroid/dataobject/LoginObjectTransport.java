/*
 * Token request body for the path "oauth2/token". setCredentials fills the exposed fields, maps
 * the grant type onto a login type, and writes the name of the first blank required field into the
 * inherited token field.
 */
package com.here.hadroid.dataobject;

import com.google.gson.annotations.Expose;
import com.here.hadroid.HAService;

import app.account.model.ProviderRequest;

public class LoginObjectTransport extends ProviderRequest {

    @Expose
    public String grantType;
    @Expose
    public String refreshToken;
    @Expose
    public String userId;
    @Expose
    public String accessToken;
    @Expose
    public String tokenType;
    @Expose
    public String expiresIn;
    @Expose
    public String language;
    @Expose
    public String accessKeyId;
    @Expose
    public String accessKeySecret;
    @Expose
    public String countryCode;

    public String path = "oauth2/token";
    @Expose
    private String email;
    @Expose
    private String password;

    @Override
    public String getPath() {
        return path;
    }

    public void setCredentials(String gt, String uname, String pw, String keyId, String keyS) {
        email = uname;
        password = pw;
        grantType = gt;
        accessKeyId = keyId;
        accessKeySecret = keyS;

        // gt must not be null. "password" maps to the first LoginType constant, "facebook" and
        // "google" to their like-named constants, and any other value to null.
        provider = grantType.equals("password")
                ? HAService.LoginType.HereAccount
                : (grantType.equals("facebook"))
                ? HAService.LoginType.FaceBook : (grantType.equals("google")) ? HAService.LoginType.Google : null;

        // Checked in order email, password, key id, key secret; e.g. a non-empty email with an
        // empty password sets "passWd". When all four are filled, token is left unchanged.
        if (email == null || email.isEmpty()) {
            token = "email";
        } else if (password == null || password.isEmpty()) {
            token = "passWd";
        } else if (accessKeyId == null || accessKeyId.isEmpty()) {
            token = "accessKeyId";
        } else if (accessKeySecret == null || accessKeySecret.isEmpty()) {
            token = "accessKeySecret";
        }
    }

}
