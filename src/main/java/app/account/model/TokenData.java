/*
 * Holds one login's tokens, expiry times, login type and user id as final fields, and turns them
 * into one space-separated line stored under the tag that typeTag returns.
 */
package app.account.model;

import com.here.hadroid.HAService;

/**
 * The stored login: tokens, their expiry times in epoch seconds and the login type, kept in
 * "tokenDataFile" in the space-separated order that StorageObject.parse reads.
 */
public class TokenData extends StorageObject {

    public final String accessToken;
    public final String tokenType;
    public final String expiresIn;
    public final long accessExpiry;
    public final String refreshToken;
    public final HAService.LoginType loginType;
    public final String userId;
    public final long refreshExpiry;

    public TokenData(final String accessToken, final String tokenType, final String expiresIn,
                     final long accessExpiry, final String refreshToken, final HAService.LoginType loginType,
                     final String userId, final long refreshExpiry) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.accessExpiry = accessExpiry;
        this.refreshToken = refreshToken;
        this.loginType = loginType;
        this.userId = userId;
        this.refreshExpiry = refreshExpiry;
    }

    @Override
    public String serialize() {
        // The write order differs from the constructor's: refreshToken comes third and loginType
        // and userId come last, so a reader must split in this order. A null field is written as
        // the text null, and a value containing a space would split into extra fields.
        return accessToken + " " + tokenType + " " + refreshToken + " " + expiresIn + " " + accessExpiry
                + " " + refreshExpiry + " " + loginType + " " + userId;
    }

    @Override
    public String typeTag() {
        return "tokenDataFile";
    }
}
