/*
 * Base for records saved as a type tag plus one string of space-separated fields. Subclasses
 * produce the text and the tag, and the static parse reverses this by dispatching on the tag and
 * splitting at spaces. Parse's tags and field order must therefore match each subclass's typeTag
 * and serialize.
 */
package app.account.model;

import com.here.hadroid.HAService;

public abstract class StorageObject {

    public abstract String serialize();
    public abstract String typeTag();

    /**
     * Too few spaces makes indexOf return -1 and substring throw StringIndexOutOfBoundsException;
     * non-numeric time fields throw NumberFormatException; an unknown tag throws
     * UnsupportedOperationException.
     */
    public static StorageObject parse(final String typeTag, final String text) {

        if (typeTag.equals("tokenDataFile")) {

            // Space-separated fields; the last one takes the rest of the text

            int ix = 0;
            int idx = text.indexOf(' ', ix);
            final String accountId = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String keyId = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String keySecret = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String deviceId = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final long issuedAt = Long.parseLong(text.substring(ix, idx));

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final long expiresAt = Long.parseLong(text.substring(ix, idx));

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String authCode = text.substring(ix, idx);

            // Get provider
            final HAService.LoginType authProvider;
            // The provider comes from the auth code's first letter: H gives HereAccount, F gives
            // FaceBook, anything else, including an empty code, gives Google. Example: "a k s d
            // 100 200 Fx tok en" gives authCode "Fx", FaceBook, and token "tok en".
            if (authCode.startsWith("H"))
                authProvider = HAService.LoginType.HereAccount;
            else if (authCode.startsWith("F"))
                authProvider = HAService.LoginType.FaceBook;
            else
                authProvider = HAService.LoginType.Google;
            ix = idx + 1;
            final String token = text.substring(ix);

            return new TokenData(accountId, keyId, deviceId, issuedAt, keySecret, authProvider, token, expiresAt);
        }

        if (typeTag.equals("TOSDataFile")) {

            int ix = 0;
            int idx = text.indexOf(' ', ix);
            final String userID = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String name = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String version = text.substring(ix, idx);

            ix = idx + 1;
            idx = text.indexOf(' ', ix);
            final String iso8601TimeStamp = text.substring(ix, idx);

            // The last field takes the rest of the text, trimmed, so only acceptedAt may contain
            // spaces.
            final String acceptedAt  = text.substring(idx + 1).trim();

            return new TosStorage(userID, name, version, iso8601TimeStamp, acceptedAt);
        }

        if (typeTag.equals("DOBRqdDataFile")) {

            // The text must contain a space; only what comes before the first one is kept.
            int idx = text.indexOf(' ');
            final String data = text.substring(0, idx);

            return new DobRqdStorage(data);
        }

        throw new UnsupportedOperationException("Unsupported Storage Object type specified");
    }
}
