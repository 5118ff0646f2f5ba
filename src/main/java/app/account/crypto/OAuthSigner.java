/*
 * Signs one HTTP request with OAuth 1.0 HMAC-SHA256, using a consumer key and secret and no token
 * secret. buildAuthHeader puts the URL's query parameters and the oauth parameters into a
 * key-sorted map. It then builds the signature base string from the upper-cased method, the URL
 * without its query and the encoded parameters, signs it, and formats an "OAuth ..." header value.
 * The caller supplies the timestamp and nonce.
 */
package app.account.crypto;

import android.net.UrlQuerySanitizer;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSigner {
    // OAuth 1.0
    public final String consumerKey;
    public final String consumerSecret;

    // Request
    public final String httpMethod;
    public final String url;

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final SecureRandom random = new SecureRandom();

    public OAuthSigner(String consumerKey, String consumerSecret, final String method, final String url) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.httpMethod = method;
        this.url = url;
    }

    public static String percentEncode(String s) {
        try {
            // URLEncoder writes spaces as "+", so they are rewritten as "%20"; e.g. "a b&c"
            // becomes "a%20b%26c".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        }
        catch (UnsupportedEncodingException wow) {
            wow.printStackTrace();
        }

        return s;
    }

    /**
     * Appends key="value", with both parts encoded and a trailing comma; a null value is skipped,
     * so a missing nonce or timestamp just drops that field.
     */
    public final void appendParam(StringBuilder headerBuilder, final String key, final String value) {
        if (value != null) {
            headerBuilder.append(percentEncode(key));
            headerBuilder.append("=\"");
            headerBuilder.append(percentEncode(value));
            headerBuilder.append("\",");
        }
    }

    public String buildAuthHeader(final String timeStamp, final String nonce) {

        String SIGNATURE_METHOD = "HMAC-SHA256";
        String VERSION = "1.0";

        String signature;
        StringBuilder headerBuilder = new StringBuilder();
        URI uri = URI.create(url);

        // Sort the request parameters.
        Map<String, String> params = new TreeMap<String, String>();

        // Add the URL parameters.
        UrlQuerySanitizer us = new UrlQuerySanitizer();
        us.setAllowUnregisteredParamaters(true);
        us.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
        us.parseUrl(url);
        List<UrlQuerySanitizer.ParameterValuePair> paramList = us.getParameterList();
        for (UrlQuerySanitizer.ParameterValuePair kv : paramList) {
            // A repeated query key keeps only its last value, because the TreeMap replaces earlier
            // entries.
            params.put(kv.mParameter, kv.mValue);
        }

        // Add the oauth parameters.
        params.put("oauth_consumer_key", consumerKey);
        params.put("oauth_nonce", nonce);
        params.put("oauth_signature_method", SIGNATURE_METHOD);
        params.put("oauth_timestamp", timeStamp);
        params.put("oauth_version", VERSION);

        // The query is left out because its parameters are already in the map; any port is dropped
        // as well.
        String fullUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        StringBuilder buf = new StringBuilder()
        .append(httpMethod.toUpperCase(Locale.ENGLISH))
        .append('&')
        .append(percentEncode(fullUrl))
        .append('&');

        final StringBuilder buf2 = new StringBuilder();
        int pos = 0;
        final int size = params.size();
        // Each key and value is encoded twice: once to normalize it, and once because the whole
        // parameter string is encoded inside the base string, which is also why = and & appear as
        // %3D and %26. Example: key "a b" becomes "a%20b", then "a%2520b".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buf2 .append(percentEncode(percentEncode(entry.getKey())))
                    .append("%3D")
                    .append(percentEncode(percentEncode(entry.getValue())));
            if (++pos < size)
                buf2 .append("%26");
        }

        String baseString = buf.append(buf2.toString()).toString();

        try {

            // Calculate the signature.
            String oauthSignature = percentEncode(consumerSecret) + "&";
            byte[] secretBytes = oauthSignature.getBytes(UTF8_CHARSET);
            byte[] baseStringBytes = baseString.getBytes(UTF8_CHARSET);
            SecretKeySpec signingKey = new SecretKeySpec(secretBytes, "HmacSHA256");
            Mac hmacSHA256 = Mac.getInstance("HmacSHA256");
            hmacSHA256.init(signingKey);
            byte[] rawHMAC = hmacSHA256.doFinal(baseStringBytes);
            byte[] text = rawHMAC;
            signature = new String(Base64.encode(text, 0, text.length, Base64.NO_WRAP), UTF8_CHARSET);

        } catch (InvalidKeyException ike) {
            // If HMAC setup fails, the header is still built, with an empty signature.
            signature = "";
        } catch (NoSuchAlgorithmException nae) {
            signature = "";
        }

        // Build the header.
        headerBuilder.append("OAuth ");
        appendParam(headerBuilder, "oauth_consumer_key", consumerKey);
        appendParam(headerBuilder, "oauth_signature_method", SIGNATURE_METHOD);
        appendParam(headerBuilder, "oauth_timestamp", timeStamp);
        appendParam(headerBuilder, "oauth_nonce", nonce);
        appendParam(headerBuilder, "oauth_version", VERSION);
        appendParam(headerBuilder, "oauth_signature", signature);

        // Drops the comma left by the last appendParam, giving e.g. OAuth
        // oauth_consumer_key="k",...,oauth_signature="...".
        return headerBuilder.substring(0, headerBuilder.length() - 1);
    }
}
