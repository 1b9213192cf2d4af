// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): one request, parsed.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A request as the handlers see it: method, path (relative to its API's base), path parameters,
 * query and form parameters, the JSON body, headers, and who sent it (token, user, device).
 */
public final class Req {

    private final HttpExchange exchange;
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final String body;
    private JsonObject json;
    Map<String, String> pathParams = Collections.emptyMap();
    String token;
    User user;

    Req(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        this.query = parsePairs(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = header("Content-Type");
        this.form = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                ? parsePairs(body) : Collections.emptyMap();
    }

    public String method() {
        return method;
    }

    /** The path without its API's base: "auth/signin" for /app/v1/auth/signin, "api/Request/Action" for the old API. */
    public String path() {
        return path;
    }

    /** A {name} part of the route's pattern. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public String form(String name) {
        return form.get(name);
    }

    /** A query parameter, else a form field, else a plain member of a JSON body. */
    public String param(String name) {
        String v = query.get(name);
        if (v == null) {
            v = form.get(name);
        }
        if (v == null) {
            JsonElement e = json().get(name);
            if (e != null && e.isJsonPrimitive()) {
                v = e.getAsString();
            }
        }
        return v;
    }

    /** {@link #param} trimmed, or null when missing or blank. */
    public String text(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        return v.trim();
    }

    public int intParam(String name, int missing) {
        String v = text(name);
        if (v == null) {
            return missing;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    public String body() {
        return body;
    }

    /** The body as a JSON object; an empty object when the body is not one. */
    public JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            if (!body.isEmpty() && form.isEmpty()) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: stays empty
                }
            }
        }
        return json;
    }

    /** A member of the JSON body that is an object (e.g. the old API's "RequestData"); empty when missing. */
    public JsonObject jsonObject(String name) {
        JsonElement e = json().get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A plain member of a JSON object as text, trimmed; null when missing, null or blank. */
    public static String member(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        String v = e.getAsString().trim();
        return v.isEmpty() ? null : v;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token of "Authorization: Bearer <token>" (the app sends "Bearer null" when it has none). */
    public String bearer() {
        String h = header("Authorization");
        if (h == null) {
            return null;
        }
        String t = h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    /** The value of the USER_TOKEN cookie, if the client sends cookies. */
    public String cookieToken() {
        String h = header("Cookie");
        if (h == null) {
            return null;
        }
        for (String item : h.split(";")) {
            String[] kv = item.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("USER_TOKEN")) {
                return kv[1];
            }
        }
        return null;
    }

    public String deviceId() {
        String d = header("DeviceID");
        return d == null || d.isEmpty() || d.equals("null") ? null : d;
    }

    /** The known token the request carries (anonymous or a user's, even an expired one), else null. */
    public String token() {
        return token;
    }

    /** The logged-in user of a valid token, else null. */
    public User user() {
        return user;
    }

    /** Who the client is, for things kept per client (captchas): its device id, else its token, else its address. */
    public String clientKey() {
        String d = deviceId();
        if (d != null) {
            return d;
        }
        if (token != null) {
            return token;
        }
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    static Map<String, String> parsePairs(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(k, v);
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
