// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the socket.io price feed that
// AppSocket connects to (the address that trade/token hands out), served with netty-socketio.
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The price feed: a socket.io server (protocol of socket.io-client 1.0, websocket) on its own port. A client
 * connects with the query token/userID/sac of a grant that trade/token issued ({@link #grant}); "p" is echoed
 * with the same value. Other events are added with {@link #on} and sent to every client with {@link #broadcast}.
 */
public final class SocketFeed {

    /** What trade/token handed out: the socket token, and the user id and MT4 account it belongs to. */
    public static final class Grant {
        public final String token;
        public final int userId;
        public final String mt4Account;

        Grant(String token, int userId, String mt4Account) {
            this.token = token;
            this.userId = userId;
            this.mt4Account = mt4Account;
        }
    }

    private static final String GRANT_KEY = "grant";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<Integer, String> mt4Accounts = new HashMap<>();
    private final SocketIOServer io;
    private final int port;

    private SocketFeed(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        config.setPort(port);
        config.setAuthorizationListener(this::authorize);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> client.set(GRANT_KEY, grantOf(client.getHandshakeData())));
        on("p", Object.class, (client, data, ack) -> client.sendEvent("p", data));
        io.start();
    }

    /** Starts the feed on a free port of this machine. */
    static SocketFeed start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        return new SocketFeed(port);
    }

    public int port() {
        return port;
    }

    /** "127.0.0.1:PORT": the address trade/token hands out (the app puts "http://" in front). */
    public String address() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
    }

    /** The engine.io ping interval in milliseconds (trade/token hands it out with the address). */
    public int pingInterval() {
        return io.getConfiguration().getPingInterval();
    }

    public void stop() {
        io.stop();
    }

    /**
     * A new socket token for the user (0 when nobody is logged in); a user keeps one MT4 account, made on first
     * use ("" for nobody).
     */
    public synchronized Grant grant(int userId) {
        String account = "";
        if (userId != 0) {
            account = mt4Accounts.computeIfAbsent(userId, id -> String.valueOf(2100000 + mt4Accounts.size() + 1));
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        Grant grant = new Grant(token.toString(), userId, account);
        grants.put(grant.token, grant);
        return grant;
    }

    /** The grant of the connection's query: a known token (the app sends '=' as '@') with its userID and sac. */
    private synchronized Grant grantOf(HandshakeData data) {
        String token = data.getSingleUrlParam("token");
        Grant grant = token == null ? null : grants.get(token.replace('@', '='));
        if (grant == null || !String.valueOf(grant.userId).equals(data.getSingleUrlParam("userID"))
                || !grant.mt4Account.equals(data.getSingleUrlParam("sac"))) {
            return null;
        }
        return grant;
    }

    private boolean authorize(HandshakeData data) {
        return grantOf(data) != null;
    }

    /** Handles an event that clients send. */
    public <T> void on(String event, Class<T> type, DataListener<T> listener) {
        io.addEventListener(event, type, listener);
    }

    /** Sends the event to every connected client. */
    public void broadcast(String event, Object... data) {
        io.getBroadcastOperations().sendEvent(event, data);
    }

    /** The grants of the connected clients. */
    public List<Grant> connected() {
        List<Grant> list = new ArrayList<>();
        for (SocketIOClient client : io.getAllClients()) {
            Grant grant = client.get(GRANT_KEY);
            if (grant != null) {
                list.add(grant);
            }
        }
        return list;
    }

    /** Disconnects every client (as a feed that goes away); answers how many there were. */
    public int dropAll() {
        int n = 0;
        for (SocketIOClient client : io.getAllClients()) {
            client.disconnect();
            n++;
        }
        return n;
    }
}
