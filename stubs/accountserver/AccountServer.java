// Stand-in for the account (sign-in) service, which is not rebuilt: a plain HTTP server on a
// loopback port that answers what app/account/crypto/HadroidClient sends (oauth2/token for the
// password and refresh_token grants, timestamp, terms/<country>, terms, passwordResetRequest,
// user/me) and checks e-mail and password against its own small list of accounts. Signed requests
// must carry a valid OAuth 1.0 HMAC-SHA256 header made with a known client key pair (the app's
// com.here.app.client_id / client_secret meta-data). The app reaches it through the setting
// "account.url" (see AccountConfig): System.setProperty("account.url", AccountServer.getUrl()).
package accountserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountServer {

    /** A user account; termsToken is non-null while the account must re-accept the terms. */
    public static final class Account {
        public final String userId, email, password, firstName, lastName;
        public String termsToken;

        Account(String userId, String email, String password, String firstName, String lastName, boolean mustAcceptTerms) {
            this.userId = userId;
            this.email = email;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.termsToken = mustAcceptTerms ? "tos-" + UUID.randomUUID() : null;
        }
    }

    public static final String CLIENT_ID = "companion-client";
    public static final String CLIENT_SECRET = "companion-secret";
    public static final String PASSWORD = "Secret123";
    /** A normal account. */
    public static final String USER_EMAIL = "driver@example.com";
    /** An account whose next sign-in must first re-accept the terms (HTTP 412). */
    public static final String TERMS_EMAIL = "newterms@example.com";
    public static final int EXPIRES_IN = 3600;

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Account> accessTokens = new HashMap<>();
    static final Map<String, Account> refreshTokens = new HashMap<>();
    static volatile HttpServer server;

    /** Starts on a free loopback port with a fresh list of accounts; does nothing when running. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        accounts.clear();
        accessTokens.clear();
        refreshTokens.clear();
        for (Account account : new Account[] {
                new Account("user-1001", USER_EMAIL, PASSWORD, "Dana", "Driver", false),
                new Account("user-1002", TERMS_EMAIL, PASSWORD, "Terry", "Terms", true)}) {
            accounts.put(account.email, account);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                synchronized (accounts) {
                    handle(exchange);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, error(500000, String.valueOf(e)));
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL for the "account.url" setting, ending in "/". */
    public static String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject body = "POST".equals(method) ? readBody(exchange) : new JsonObject();
        if ("GET".equals(method) && path.equals("/timestamp")) {
            JsonObject timestamp = new JsonObject();
            timestamp.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            send(exchange, 200, timestamp);
        } else if ("GET".equals(method) && path.startsWith("/terms/")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("language", "default");
            entry.add("url", termsUrls());
            JsonArray terms = new JsonArray();
            terms.add(entry);
            JsonObject response = new JsonObject();
            response.addProperty("version", "1");
            response.add("terms", terms);
            send(exchange, 200, response);
        } else if ("GET".equals(method) && path.equals("/user/me")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Account account = authorization == null || !authorization.startsWith("Bearer ")
                    ? null : accessTokens.get(authorization.substring("Bearer ".length()));
            if (account == null) {
                send(exchange, 400, error(400300, "Invalid or expired access token"));
            } else {
                JsonObject user = new JsonObject();
                user.addProperty("userId", account.userId);
                user.addProperty("email", account.email);
                user.addProperty("firstname", account.firstName);
                user.addProperty("lastname", account.lastName);
                user.addProperty("countryCode", "USA");
                user.addProperty("language", "en");
                user.addProperty("emailVerified", true);
                user.addProperty("marketingEnabled", false);
                send(exchange, 200, user);
            }
        } else if (!"POST".equals(method) || !(path.equals("/oauth2/token") || path.equals("/terms")
                || path.equals("/passwordResetRequest"))) {
            send(exchange, 404, error(404000, "Remote Object not found"));
        } else if (!validSignature(exchange)) {
            send(exchange, 401, error(401100, "Invalid client signature"));
        } else if (path.equals("/terms")) {
            Account account = null;
            for (Account candidate : accounts.values()) {
                if (candidate.termsToken != null && candidate.termsToken.equals(text(body, "termsReacceptanceToken"))) {
                    account = candidate;
                }
            }
            if (account == null) {
                send(exchange, 400, error(400200, "Invalid terms re-acceptance token"));
            } else {
                account.termsToken = null;
                send(exchange, 204, null);
            }
        } else if (path.equals("/passwordResetRequest")) {
            Account account = accounts.get(text(body, "email"));
            if (account == null) {
                send(exchange, 401, error(401600, "No account for this e-mail"));
            } else {
                JsonObject reset = new JsonObject();
                reset.addProperty("id", "reset-" + UUID.randomUUID());
                reset.addProperty("userId", account.userId);
                send(exchange, 200, reset);
            }
        } else {
            token(exchange, body);
        }
    }

    /** POST oauth2/token: the password grant checks e-mail and password, refresh_token swaps tokens. */
    static void token(HttpExchange exchange, JsonObject body) throws IOException {
        String grantType = text(body, "grantType");
        Account account;
        if ("password".equals(grantType)) {
            String email = text(body, "email");
            if (email == null || !email.contains("@")) {
                JsonObject field = error(400203, "Invalid e-mail address");
                field.addProperty("name", "email");
                JsonArray fields = new JsonArray();
                fields.add(field);
                JsonObject response = error(400200, "Invalid request");
                response.add("errorFields", fields);
                send(exchange, 400, response);
                return;
            }
            account = accounts.get(email);
            if (account == null || !account.password.equals(text(body, "password"))) {
                send(exchange, 401, error(401300, "Invalid e-mail or password"));
                return;
            }
            if (account.termsToken != null) {
                JsonObject response = error(412001, "The terms of service must be accepted");
                response.addProperty("termsReacceptanceToken", account.termsToken);
                response.add("url", termsUrls());
                send(exchange, 412, response);
                return;
            }
        } else if ("refresh_token".equals(grantType)) {
            account = refreshTokens.remove(String.valueOf(text(body, "refreshToken")));
            if (account == null) {
                send(exchange, 401, error(401300, "Invalid refresh token"));
                return;
            }
            accessTokens.remove(String.valueOf(text(body, "accessToken")));
        } else {
            send(exchange, 400, error(400200, "Unsupported grant type"));
            return;
        }
        JsonObject response = new JsonObject();
        String accessToken = "at-" + UUID.randomUUID();
        String refreshToken = "rt-" + UUID.randomUUID();
        accessTokens.put(accessToken, account);
        refreshTokens.put(refreshToken, account);
        response.addProperty("accessToken", accessToken);
        response.addProperty("tokenType", "bearer");
        response.addProperty("expiresIn", EXPIRES_IN);
        response.addProperty("refreshToken", refreshToken);
        response.addProperty("userId", account.userId);
        send(exchange, 200, response);
    }

    /**
     * Checks the header that app/account/crypto/OAuthSigner builds: the base string is METHOD &
     * enc(scheme://host/path, no port) & the sorted oauth parameters, each name and value encoded
     * twice; the key is enc(client secret) + "&". The timestamp must be within five minutes.
     */
    static boolean validSignature(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (header == null || !header.startsWith("OAuth ") || host == null) {
            return false;
        }
        try {
            Map<String, String> params = new TreeMap<>();
            for (String part : header.substring("OAuth ".length()).split(",")) {
                int equals = part.indexOf('=');
                params.put(URLDecoder.decode(part.substring(0, equals).trim(), "UTF-8"),
                        URLDecoder.decode(part.substring(equals + 1).trim().replace("\"", ""), "UTF-8"));
            }
            String signature = params.remove("oauth_signature");
            String secret = CLIENT_ID.equals(params.get("oauth_consumer_key")) ? CLIENT_SECRET : null;
            long timestamp = Long.parseLong(params.get("oauth_timestamp"));
            if (signature == null || secret == null || !"HMAC-SHA256".equals(params.get("oauth_signature_method"))
                    || Math.abs(System.currentTimeMillis() / 1000L - timestamp) > 300) {
                return false;
            }
            StringBuilder base = new StringBuilder(exchange.getRequestMethod()).append('&')
                    .append(encode("http://" + host.replaceFirst(":\\d+$", "") + exchange.getRequestURI().getPath()))
                    .append('&');
            String separator = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                base.append(separator).append(encode(encode(entry.getKey()))).append("%3D")
                        .append(encode(encode(entry.getValue())));
                separator = "%26";
            }
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((encode(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] expected = mac.doFinal(base.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(expected).equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    static JsonObject termsUrls() {
        String base = getUrl() + "legal/";
        JsonObject urls = new JsonObject();
        urls.addProperty("tos", base + "terms.html");
        urls.addProperty("tosJSON", base + "terms.json");
        urls.addProperty("pp", base + "privacy.html");
        urls.addProperty("ppJSON", base + "privacy.json");
        return urls;
    }

    static JsonObject error(int errorCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", errorCode);
        error.addProperty("message", message);
        error.addProperty("errorId", UUID.randomUUID().toString());
        return error;
    }

    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int read; (read = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, read);
            }
        }
        try {
            return new JsonParser().parse(buffer.toString("UTF-8")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
