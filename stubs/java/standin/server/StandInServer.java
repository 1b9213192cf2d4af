// Stand-in for the app's backend servers: the new API (RequestManager, base .../app/v1/), the old API
// (ApiManager, api/Request/...) and the price socket, in one small HTTP server on this machine and a socket.io
// feed beside it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend. One port serves both of the app's APIs: the new API under /app/v1/
 * (envelope {code,message,data}) and the old API from the root (api/Request/Action?RequestType=N,
 * envelope {ResponseCode,ResponseMessage,RequestType,Data}). Users, tokens and codes are kept in
 * memory; content that only an editor could write comes from JSON files in the data folder that a
 * run hands it.
 *
 * <p>Run: {@code java -cp ... standin.server.StandInServer PORT [DATA_FOLDER]}. In a test:
 * {@code StandInServer s = StandInServer.start(0, dir); ... s.stop();}
 */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final Routes routes = new Routes();
    private final Users users = new Users();
    private final Tokens tokens = new Tokens();
    private final Codes codes = new Codes();
    private final Captchas captchas = new Captchas();
    private final DeviceTokens deviceTokens = new DeviceTokens();
    private final SocketFeed socketFeed;
    private final Feedbacks feedbacks = new Feedbacks();
    private final Avatars avatars = new Avatars();
    private volatile boolean verbose;

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        socketFeed = SocketFeed.start();
        List<Area> areas = new ArrayList<>();
        areas.add(new UserArea(this));
        areas.add(new PasswordResetArea(this));
        areas.add(new NewsArea(this));
        areas.add(new SocketArea(this));
        areas.add(new QuoteArea(this));
        areas.add(new TraderArea(this));
        areas.add(new BlogArea(this));
        areas.add(new FeedbackArea(this));
        for (Area area : areas) {
            area.register(routes);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one), with the data folder (may be null). */
    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dataDir = args.length > 1 ? new File(args[1]) : null;
        StandInServer server = start(port, dataDir);
        server.setVerbose(true);
        System.out.println("Stand-in server listening on " + server.baseUrl()
                + " (new API " + server.jsBaseUrl() + ", price socket " + server.socketFeed().address() + ")");
        System.out.flush();
    }

    /** "http://127.0.0.1:PORT/": the app's base URL (old API, captcha images). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** baseUrl + "app/v1/": the app's secondary base URL (new API). */
    public String jsBaseUrl() {
        return baseUrl() + "app/v1/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        socketFeed.stop();
    }

    /** Prints one line per request when on (main turns it on). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** The data folder a run handed over, or null. */
    public File dataDir() {
        return dataDir;
    }

    public Users users() {
        return users;
    }

    public Tokens tokens() {
        return tokens;
    }

    public Codes codes() {
        return codes;
    }

    public Captchas captchas() {
        return captchas;
    }

    public DeviceTokens deviceTokens() {
        return deviceTokens;
    }

    /** The socket.io price feed, on its own port. */
    public SocketFeed socketFeed() {
        return socketFeed;
    }

    public Feedbacks feedbacks() {
        return feedbacks;
    }

    public Avatars avatars() {
        return avatars;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = normalize(rawPath(ex.getRequestURI()));
        try {
            boolean js = path.startsWith("app/v1/");
            Req req = new Req(ex, js ? path.substring("app/v1/".length()) : path);
            String token = req.bearer();
            if (!tokens.isKnown(token)) {
                token = req.cookieToken();
            }
            if (tokens.isKnown(token)) {
                req.token = token;
                req.user = tokens.user(token);
            } else {
                ex.getResponseHeaders().add("Set-Cookie",
                        "USER_TOKEN=" + tokens.issueAnonymous() + "; Path=/; HttpOnly");
            }
            reply = js ? dispatchJs(req) : dispatchRoot(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(Failure.SERVER_ERROR).withStatus(500);
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // Answers depend on who asks: a client that caches them must not hand one user's to another.
        ex.getResponseHeaders().set("Vary", "Authorization");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatchJs(Req req) throws Exception {
        String[] parts = Routes.split(req.path());
        for (Routes.Route route : routes.js) {
            Map<String, String> params = route.match(parts);
            if (params == null || !route.method.equals(req.method())) {
                continue;
            }
            req.pathParams = params;
            if (route.access != Routes.Access.OPEN && tokens.isExpired(req.token())) {
                return Reply.fail(Failure.TOKEN_INVALID);
            }
            if (route.access == Routes.Access.LOGIN && req.user() == null) {
                String bearer = req.bearer();
                return Reply.fail(bearer == null || tokens.isAnonymous(bearer)
                        ? Failure.NOT_LOGGED_IN : Failure.TOKEN_INVALID);
            }
            return route.handler.handle(req);
        }
        return Reply.fail(Failure.NO_ROUTE).withStatus(404);
    }

    private Reply dispatchRoot(Req req) throws Exception {
        String[] parts = Routes.split(req.path());
        if (parts.length == 3 && parts[0].equalsIgnoreCase("api") && parts[1].equalsIgnoreCase("Request")
                && req.method().equals("POST")) {
            int type = req.intParam("RequestType", -1);
            Routes.Handler action = routes.actions.get(Routes.actionKey(parts[2], type));
            if (action != null) {
                return action.handle(req);
            }
        }
        for (Routes.Route route : routes.raw) {
            Map<String, String> params = route.match(parts);
            if (params != null && route.method.equals(req.method())) {
                req.pathParams = params;
                return route.handler.handle(req);
            }
        }
        return Reply.actionFail(req.intParam("RequestType", 0), Failure.NO_ROUTE.code, Failure.NO_ROUTE.message)
                .withStatus(404);
    }

    /**
     * The raw path of the request. A path that starts with "//" (the app's captcha URL is the base
     * URL, which ends with '/', plus "/api/...") is read by the URI parser as an authority; it is
     * put back.
     */
    private static String rawPath(URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "/" + uri.getRawAuthority() + path;
        }
        return path;
    }

    /** The decoded path without leading, trailing or doubled slashes ("a//b/" -> "a/b"). */
    private static String normalize(String rawPath) {
        StringBuilder sb = new StringBuilder();
        for (String part : Routes.split(rawPath == null ? "" : rawPath)) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(Req.decode(part.replace("+", "%2B")));
        }
        return sb.toString();
    }
}
