// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the route table.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table. New-API routes are paths under /app/v1/ ({@link #js}), old-API actions are
 * api/Request/&lt;name&gt; with a RequestType ({@link #action}), and other routes are paths from the
 * root ({@link #raw}). Patterns may hold {name} parts, read with {@link Req#pathParam}.
 */
public final class Routes {

    /** Handles one request. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** What a new-API route asks of the caller's token. */
    public enum Access {
        /** No check (sign-in, register, codes): an expired token is simply ignored. */
        OPEN,
        /** Anyone; but a known user token that has expired answers code 2010013. */
        ANY,
        /** A valid user token: an expired or unknown one answers 2010013, none 2010012. */
        LOGIN
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Access access;
        final Handler handler;

        Route(String method, String pattern, Access access, Handler handler) {
            this.method = method.toUpperCase();
            this.parts = split(pattern);
            this.access = access;
            this.handler = handler;
        }

        /** The path parameters when the path fits, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != parts.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    final List<Route> js = new ArrayList<>();
    final List<Route> raw = new ArrayList<>();
    final Map<String, Handler> actions = new HashMap<>();

    /** A new-API route (path relative to /app/v1/) open to anyone. */
    public void js(String method, String pattern, Handler handler) {
        js(method, pattern, Access.ANY, handler);
    }

    public void js(String method, String pattern, Access access, Handler handler) {
        js.add(new Route(method, pattern, access, handler));
    }

    /**
     * An old-API action: POST api/Request/&lt;name&gt;?RequestType=&lt;type&gt; ("Action", or "Login"
     * for api/Request/Login).
     */
    public void action(String name, int requestType, Handler handler) {
        actions.put(actionKey(name, requestType), handler);
    }

    /** Any other route, its path relative to the root (e.g. "api/Request/GetImageCode"). */
    public void raw(String method, String pattern, Handler handler) {
        raw.add(new Route(method, pattern, Access.ANY, handler));
    }

    static String actionKey(String name, int requestType) {
        return name.toLowerCase() + "#" + requestType;
    }

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/+");
    }
}
