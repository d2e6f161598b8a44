/*
 * Opens one HttpURLConnection per call. The public methods only choose the HTTP method, the
 * Authorization header, the content type and the body, and all of them funnel into send. send
 * rewrites and escapes the URL through target, writes the body, then reads the reply as UTF-8
 * text. Bearer headers come from the access_token saved in RecentSearchPrefs, so without a stored
 * token those calls go out with no Authorization header.
 */
package app.network;

import android.content.Context;

import app.animation.RecentSearchPrefs;
import app.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls of the app, run from AsyncTask.doInBackground. Every call returns an
 * ApiResponse with the status code and the body text; when the request fails with an
 * IOException the code is 0 and the body is the exception's message.
 *
 * When the system property "app.backend.url" is set (e.g. "http://127.0.0.1:8080"), each request
 * goes to that address with the URL's own path and query; otherwise the URL is used as written.
 */
public class ApiClient {

    public static final String BACKEND_URL_PROPERTY = "app.backend.url";

    /** The app's client credentials, the same header the token calls are given. */
    private static final String BASIC_AUTH = "Basic CLIENT_CREDENTIALS_PLACEHOLDER";

    /**
     * Content type of every JSON body; the body bytes are always UTF-8 to match it.
     */
    private static final String JSON = "application/json; charset=UTF-8";

    public static ApiResponse get(String url, Context context) {
        return send("GET", url, bearer(context), null, null);
    }

    public static ApiResponse getWithBearerAuth(String url, Context context) {
        return send("GET", url, bearer(context), null, null);
    }

    public static ApiResponse getWithBasicAuth(String url, Context context) {
        return send("GET", url, BASIC_AUTH, null, null);
    }

    public static ApiResponse postJson(Context context, String url, String json) {
        // Sends no Authorization header at all, unlike postJsonWithAuth.
        return send("POST", url, null, JSON, utf8(String.valueOf(json)));
    }

    public static ApiResponse postJsonWithAuth(Context context, String url, String json) {
        return send("POST", url, bearer(context), JSON, utf8(String.valueOf(json)));
    }

    public static ApiResponse putJsonWithAuth(Context context, String url, String json) {
        return send("PUT", url, bearer(context), JSON, utf8(String.valueOf(json)));
    }

    public static ApiResponse sendRequest(Context context, String url, String json) {
        return postJsonWithAuth(context, url, json);
    }

    /** OAuth2 password grant, sent as a form with the Basic header the caller gives. */
    public static ApiResponse requestPasswordToken(Context context, String url, String grantType, String username,
                                                   String password, String basicAuthHeader) {
        // Each value is form-encoded, so a '&' or '=' inside a value cannot split or merge the
        // fields.
        String form = "grant_type=" + formValue(grantType) + "&username=" + formValue(username)
                + "&password=" + formValue(password);
        return send("POST", url, basicAuthHeader, "application/x-www-form-urlencoded", utf8(form));
    }

    /** OAuth2 refresh_token grant, sent as a form with the Basic header the caller gives. */
    public static ApiResponse refreshToken(Context context, String url, String grantType, String refreshToken,
                                           String basicAuthHeader) {
        String form = "grant_type=" + formValue(grantType) + "&refresh_token=" + formValue(refreshToken);
        return send("POST", url, basicAuthHeader, "application/x-www-form-urlencoded", utf8(form));
    }

    /** Posts the JPEG bytes as the request body; the reply body is the stored image's URL. */
    public static ApiResponse uploadImage(Context context, String url, byte[] image) {
        return send("POST", url, bearer(context), "image/jpeg", image);
    }

    public static ApiResponse uploadAvatar(Context context, String url, byte[] image) {
        return uploadImage(context, url, image);
    }

    /** "Bearer <access_token>", or null when no token is stored. */
    private static String bearer(Context context) {
        String token = RecentSearchPrefs.getInstance(context).getString("access_token");
        return token == null ? null : "Bearer " + token;
    }

    private static ApiResponse send(String method, String url, String authorization, String contentType, byte[] body) {
        ApiResponse response = new ApiResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target(url)).openConnection();
            connection.setRequestMethod(method);
            // Connect timeout is 15 s and read timeout 30 s. An expired timeout raises a
            // SocketTimeoutException, which is an IOException, so the result has code 0.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            // Only calls with a body write output; GET requests go out with no Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // Fixed-length mode sends Content-Length and streams the bytes instead of
                // buffering them. Writing more or fewer bytes than body.length fails.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            response.setResponseCode(code);
            // Codes of 400 and above are read from the error stream, which may be null; read then
            // returns "". Lower codes are read from the input stream.
            response.setResponseBody(read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
        } catch (IOException e) {
            // Covers a malformed URL, a connection failure and timeouts. 0 is not a real HTTP
            // status, so it marks a failure before any reply arrived.
            response.setResponseCode(0);
            response.setResponseBody(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // The finally block runs on success and on failure, so the connection is released
                // even when reading throws.
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Points the URL at the configured backend, keeping its path and query, and escapes what a
     * request line cannot carry (spaces, quotes, non-ASCII text from unencoded query values).
     */
    private static String target(String url) {
        // Read on every call, so a change to the property applies to the next request.
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        if (backend != null && !backend.isEmpty()) {
            int start = url.indexOf("://");
            int end = start < 0 ? 0 : start + 3;
            while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
                end++;
            }
            String rest = url.substring(end);
            if (!rest.startsWith("/")) {
                rest = "/" + rest;
            }
            if (backend.endsWith("/")) {
                // Drops one trailing slash so that joining with rest, which starts with '/', does
                // not double it.
                backend = backend.substring(0, backend.length() - 1);
            }
            url = backend + rest;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            // Steps by code point, so a surrogate pair is escaped as the four UTF-8 bytes of one
            // character rather than as two separate halves.
            int next = i + Character.charCount(cp);
            // A '%' already followed by two hex digits is kept as an existing escape. A lone '%',
            // or one followed by other characters, becomes "%25".
            boolean validEscape = cp == '%' && i + 2 < url.length()
                    && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
            // Spaces, control characters, DEL, non-ASCII characters and the listed punctuation are
            // escaped as %XX for each UTF-8 byte. For example, a space gives "%20" and "é" gives
            // "%C3%A9".
            if (cp <= 0x20 || cp >= 0x7f || "\"<>\\^`{|}".indexOf(cp) >= 0 || (cp == '%' && !validEscape)) {
                for (byte b : utf8(new String(Character.toChars(cp)))) {
                    // The & 0xF masks make negative (non-ASCII) bytes still give two hex digits.
                    // forDigit returns lowercase, so each digit is uppercased.
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            } else {
                sb.appendCodePoint(cp);
            }
            i = next;
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static String formValue(String value) {
        try {
            // URLEncoder applies form encoding, where a space becomes '+', which matches the
            // x-www-form-urlencoded bodies built above.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply declares.
        return out.toString("UTF-8");
    }
}
