/*
 * Builds a device-specific user agent once at construction, then sends JSON requests to the
 * account service over HttpURLConnection and turns each response into a PayloadResult. execute
 * joins config.baseUrl with the request path and sets the headers. For POST and PUT it writes the
 * request as the JSON body, then marks the result Completed below status 300 and Error otherwise.
 * Error bodies are buffered, kept as text in result.url and mined for errorCode, message and
 * errorId. Success bodies are parsed into the request's own class. A token given to setAuthToken
 * is sent by the next execute call only, because execute clears it after building the headers.
 */
package app.account.crypto;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.account.AccountConfig;
import app.account.model.ProviderRequest;
import app.account.result.PayloadResult;
import app.account.result.Result;
import app.text.Helpers;

import com.google.gson.Gson;
import com.here.hadroid.HAService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON requests to the account service.
 */
public class HadroidClient {
    /**
     * Holds the Authorization header value for the next request; setAuthToken stores it and
     * execute resets it to null.
     */
    public String authToken;
    public String userAgent = "hadroid";
    public final AccountConfig config;


    public enum HttpMethod { POST, GET, PUT, DELETE }

    /**
     * Builds the user agent from the device make, model and Android release, putting a placeholder
     * in place of any field that is null.
     */
    public HadroidClient(Context context, final HAService.HAEnvironment env) {
        this.config = new AccountConfig(context, env);
        String client = "HADroid/0.10.4 ";
        // Whitespace runs are stripped so each user-agent part stays a single token, for example a
        // make of "Acme Mobile" becomes "AcmeMobile".
        String brand = Build.MANUFACTURER;
        if (brand != null) {
            if (brand.contains(" ")) {
                brand = brand.replaceAll("\\s+", "");
            }
        } else {
            brand = "NoMake";
        }

        String model = Build.MODEL;
        if (model != null) {
            if (model.contains(" ")) {
                model = model.replaceAll("\\s+", "");
            }
        } else {
            model = "NoModel";
        }

        // Android
        String androidVersion = Build.VERSION.RELEASE;
        if (androidVersion == null) {
            androidVersion = "NoVersion";
        }

        // The finished agent is the client prefix, a space, the make and model part, a space and
        // the Android part, each built by Helpers.
        client += Helpers.concat3(brand, "/", model) + " " + Helpers.concat("Android/", androidVersion);
        // This replaces the default "hadroid" value the field was given at declaration.
        this.userAgent = client;
    }

    /**
     *
     * @param url raw url
     * @return normalize url
     */
    public static String normalizeUrl(final String url) {
        // Parses the string and rebuilds it through Uri.Builder, so the result is the Uri's own
        // string form; null comes back only if the build does.
        final Uri uri = Uri.parse(url);
        final Uri.Builder builder = uri.buildUpon();
        final Uri builtUri = builder.build();
        return builtUri != null ? builtUri.toString() : null;
    }

    /**
     * Reads the stream line by line into a String.
     * @param is the input stream.
     * @return stream content
     */
    public static String readStream(final InputStream is) {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // Every line, including the last, gets a trailing "\n", so a body "{}" comes back as
            // "{}\n". A read error is printed and whatever was read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     *
     * @param httpConnection connection to which header is added
     */
    public final void addRealmHeader(final HttpURLConnection httpConnection) {
        // The realm header is sent only when the config label is non-empty. Name and value are
        // URL-encoded as UTF-8, so a label "a b" is sent as "a+b", while "X-HA-Realm" encodes to
        // itself.
        if (this.config.label != null && !this.config.label.isEmpty()) {
            try {
                final String encKey = URLEncoder.encode("X-HA-Realm", "UTF-8");
                final String encValue = URLEncoder.encode(this.config.label, "UTF-8");
                httpConnection.setRequestProperty(encKey, encValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Execute the HTTP request
     * @param request the request.
     * @param method the HTTP method used.
     * @param <T> The request type.
     * @return The result.
     */
    public <T extends ProviderRequest> PayloadResult<T> execute(final T request, final HttpMethod method) {
        // Sends the request and fills one result object, which every branch below updates in
        // place.
        final PayloadResult<T> result = new PayloadResult<>();
        String url = null;
        HttpURLConnection httpConnection = null;
        try {
            // The URL is the plain concatenation of baseUrl and the request path, so any
            // separating slash must come from one of them.
            url = normalizeUrl(this.config.baseUrl + ((ProviderRequest) request).getPath());
            final URL urlToConnect = new URL(url);
            httpConnection = (HttpURLConnection)urlToConnect.openConnection();
            // The connect timeout is 10 s and the read timeout 20 s; a timeout surfaces as an
            // exception in the catch blocks below.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            httpConnection.setRequestMethod(method.name());
            httpConnection.setRequestProperty("Content-Type", "application/json");
            httpConnection.setRequestProperty("Accept", "application/json");
            httpConnection.setRequestProperty("User-Agent", this.userAgent);

            // An Authorization header is added only for a non-empty token.
            if (this.authToken != null && !this.authToken.isEmpty()) {
                httpConnection.addRequestProperty("Authorization", this.authToken);
            }
            addRealmHeader(httpConnection);
            // The token is cleared so that a later request carries it only if setAuthToken is
            // called again.
            this.authToken = null;
            // POST or PUT
            if ((method == HttpMethod.POST) || (method == HttpMethod.PUT)) {
                // The whole request object is serialised by the shared Gson from JsonHelper and
                // becomes the body.
                Gson gson2 = JsonHelper.getGson();
                final String postData = gson2.toJson(request);
                httpConnection.setDoOutput(true);
                final OutputStream outputStream = httpConnection.getOutputStream();
                // The bytes use the platform default charset.
                outputStream.write(postData.getBytes());
            }
        }  catch (UnknownHostException e) {
            final String msg = e.getMessage();
            result.status = Result.Status.Error;
            result.code = 902;
            result.message = msg;
            return result;
        }  catch (Exception e) {
            final String msg = e.getMessage();
            result.status = Result.Status.Error;
            result.message = msg;
            return result;
        }

        if (url != null && !url.isEmpty()) {
            // no op
        }
        // The response body is later parsed into the request's runtime class.
        final Class<T> payloadClass = (Class<T>) request.getClass();
        try {
            // On an I/O failure here, code 902 and the message are recorded and processing goes on
            // with whatever statusCode the result already held.
            httpConnection.connect();
            final int statusCode = httpConnection.getResponseCode();
            result.statusCode = statusCode;
            result.title = httpConnection.getResponseMessage();
        } catch (IOException e) {
            final String msg = e.getMessage();
            result.status = Result.Status.Error;
            result.code = 902;
            result.message = msg;
        }

        final int httpStatusCode = result.statusCode;
        // Any status below 300, such as 200 or 204, counts as Completed; 302, 404 or 500 count as
        // Error.
        if (httpStatusCode < 300) {
            result.status = Result.Status.Completed;
        } else {
            result.status = Result.Status.Error;
        }
        // HTTP 201 counts as an error for Facebook and Google logins
        if (httpStatusCode == HttpURLConnection.HTTP_CREATED) {
            // The login type is read from the request's provider field.
            final HAService.LoginType loginType = ((ProviderRequest) request).provider;
            if (loginType == HAService.LoginType.FaceBook || loginType == HAService.LoginType.Google) {
                status: {
                    result.status = Result.Status.Error;
                }
            }
        }
        // before closing the stream we have to fill payload
        if (result.status == Result.Status.Error) {
            byte[] buffer = null;
            InputStream is2 = null;
            try {
                InputStream inputStream;
                // The body is buffered so that it can be read twice:
                // once for parsing, once for keeping it as text
                if (httpStatusCode == HttpURLConnection.HTTP_CREATED) {
                    inputStream = httpConnection.getInputStream();
                } else {
                    // error response
                    inputStream = httpConnection.getErrorStream();
                }
                // The stream is null when there is no body, and then nothing is parsed.
                if (inputStream != null) {
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[1024];
                    // The body is copied into memory in 1024-byte chunks until read returns -1.
                    while ((nRead = inputStream.read(data, 0, data.length)) >= 0) {
                        byteBuffer.write(data, 0, nRead);
                    }
                    buffer = byteBuffer.toByteArray();
                    inputStream.close();
                    byteBuffer.close();
                    is2 = new ByteArrayInputStream(buffer);
                }
            } catch (IOException e) {
                final String msg = e.getMessage();
                result.status = Result.Status.Error;
                result.code = 902;
                result.message = msg;
            }

            if (is2 != null) {
                try {
                    // The body is first parsed as the empty EmptyResponse type. Only when that
                    // yields an object is the buffered body re-read and stored as text in
                    // result.url.
                    EmptyResponse er = JsonHelper.parseStream(is2, EmptyResponse.class);
                    if (er != null) {
                        // re-open the buffered body to read it as text
                        is2 = new ByteArrayInputStream(buffer);
                        result.url = readStream(is2);
                    }
                } catch (IOException ex) {
                    final String msg = ex.getMessage();
                    result.status = Result.Status.Error;
                    result.code = 902;
                    result.message = msg;
                } finally {
                    try {
                        is2.close();
                    } catch (IOException e) {
                        final String msg = e.getMessage();
                        result.status = Result.Status.Error;
                        result.code = 902;
                        result.message = msg;
                    }
                }
            }
            // A 404 gets a fixed message, but the JSON handling below overwrites it whenever the
            // stored body parses as a JSON object.
            final int scode = result.statusCode;
            if (scode == HttpURLConnection.HTTP_NOT_FOUND) {
                result.message = "Remote Object not found";
            }
        }

        // The error text kept in result.url is parsed as a JSON object. A body that is not a JSON
        // object is ignored.
        if (result.status == Result.Status.Error) {
            if (result.url != null && (!result.url.isEmpty())) {
                int errorCode = 0;
                String errorMessage = null;
                String errorId = null;
                JSONObject json  = null;
                try {
                    json = new JSONObject(result.url);
                } catch (JSONException e1) {
                }
                if (json != null) {
                    try {
                        // Each key is read on its own, so a missing key leaves its default. For
                        // {"errorCode":400} the result is code 400, message null and description
                        // null.
                        errorCode = json.getInt("errorCode");
                    } catch (JSONException e) {
                    }
                    try {
                        errorMessage = json.getString("message");
                    } catch (JSONException e) {
                    }

                    try {
                        errorId = json.getString("errorId");
                    } catch (JSONException e) {
                    }

                    // All three fields are assigned whenever the JSON parsed, replacing any
                    // earlier message or code.
                    result.description = errorId;
                    result.code = errorCode;
                    result.message = errorMessage;
                }
            }
        }
        String str = Integer.toString(result.statusCode);
        // A body is parsed only for a Completed result whose status is not 204.
        if (result.status == Result.Status.Completed && result.statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            InputStream is = null;
            try {
                is = httpConnection.getInputStream();
            } catch (IOException e) {
                final String msg = e.getMessage();
                result.status = Result.Status.Error;
                result.code = 902;
                result.message = msg;
            }
            if (is == null) {
                return result;
            }
            try {
                // The body is parsed into the request's class, and the request's provider is
                // copied onto a non-null payload so both carry the same login type.
                final T payload = (T) JsonHelper.parseStream(is, payloadClass);
                if (payload != null) {
                    ((ProviderRequest) payload).provider = ((ProviderRequest) request).provider;
                }
                // The payload may be null if parsing produced nothing.
                result.payload = payload;
            } catch (IOException e1) {
                final String msg = e1.getMessage();
                result.status = Result.Status.Error;
                result.code = 902;
                result.message = msg;
            } finally {
                try {
                    is.close();
                } catch (IOException e2) {
                    final String msg2 = e2.getMessage();
                    result.status = Result.Status.Error;
                    result.code = 902;
                    result.message = msg2;
                }
            }
        }

        return result;
    }

    /**
     * A null or empty token becomes null, so the next execute sends no Authorization header.
     */
    public void setAuthToken(final String token) {
        if (token != null && token.length() > 0) {
            this.authToken = token;
        } else {
            this.authToken = null;
        }
    }

    /**
     * Target type used to check whether an error body is valid JSON.
     **/
    public static class EmptyResponse {
    }

}
