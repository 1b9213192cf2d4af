/*
 * Runs AppSocket end to end against the local test server and records the connect, disconnect and
 * ping events it posts on EventBus. Each test starts a fresh server, clears the user, registers
 * the recorder and releases the singleton socket, and teardown undoes these so connection state
 * does not leak between tests. The first test connects as a real user, checks the grant the feed
 * recorded, waits for a ping, then drops the client and reconnects. The second drives two failure
 * paths, an unreachable server and a feed that accepts but never answers, and both must end in a
 * disconnect with ERROR status.
 */
package com.solvator.fxtoutiaobase.socket;

import static com.solvator.fxtoutiaobase.socket.SocketTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvator.fxtoutiaobase.socket.event.SocketConnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketPingEvent;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.SocketFeed;
import standin.server.StandInServer;
import standin.server.User;

@RunWith(RobolectricTestRunner.class)
public class SocketAppSocketTest {

    /** The socket events posted on the app's EventBus, from whatever thread. */
    public static class Events {
        /**
         * A copy-on-write list because events arrive on socket threads while the test thread polls
         * count.
         */
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SocketConnectEvent e) {
            posted.add(e);
        }

        @Subscribe
        public void on(SocketOnDisconnectEvent e) {
            posted.add(e);
        }

        @Subscribe
        public void on(SocketPingEvent e) {
            posted.add(e);
        }

        long count(Class<?> type) {
            return posted.stream().filter(type::isInstance).count();
        }
    }

    private final Events events = new Events();
    private StandInServer server;
    private AppSocket socket;

    @Before
    public void setUp() throws Exception {
        server = SocketTestKit.startServer(RuntimeEnvironment.getApplication(), null);
        UserManager.getInstance().setUserModel(null);
        EventBus.getDefault().register(events);
        socket = AppSocket.getInstance();
        // Releasing first resets whatever state the singleton kept from an earlier test.
        socket.realse();
    }

    @After
    public void tearDown() {
        socket.realse();
        server.stop();
        UserManager.getInstance().setUserModel(null);
    }

    @Test
    public void connectsPingsAndConnectsAgainAfterTheFeedDropsIt() throws Exception {
        User user = server.users().create("13800000021", null, "secret", "android");
        UserModel model = new UserModel();
        // The user and token come from the server's own stores, so the feed can check the grant it
        // receives.
        model.setId(user.id());
        model.setToken(server.tokens().issue(user));
        UserManager.getInstance().setUserModel(model);
        socket.connect();
        // the feed sends its connect packet before it records the client: wait for both
        waitFor(30000, () -> events.count(SocketConnectEvent.class) == 1 && server.socketFeed().connected().size() == 1);
        assertEquals(AppSocket.SocketStatue.CONNECTED, socket.getSocketStatue());
        List<SocketFeed.Grant> connected = server.socketFeed().connected();
        assertEquals(AppSocket.getToken(), connected.get(0).token);
        assertEquals(user.id(), connected.get(0).userId);
        assertFalse(connected.get(0).mt4Account.isEmpty());
        assertEquals(AppSocket.getMT4Account(), connected.get(0).mt4Account);

        waitFor(30000, () -> events.count(SocketPingEvent.class) > 0);
        SocketPingEvent ping = (SocketPingEvent) events.posted.stream()
                .filter(SocketPingEvent.class::isInstance).findFirst().get();
        // The ping is in milliseconds, and on loopback it must be non-negative and under five
        // seconds.
        assertTrue(ping.getPing() >= 0 && ping.getPing() < 5000);

        // dropAll returns how many clients it closed; exactly one means only this socket was
        // connected.
        assertEquals(1, server.socketFeed().dropAll());
        waitFor(30000, () -> events.count(SocketOnDisconnectEvent.class) == 1);
        // A drop from the feed side leaves the socket in ERROR, not in a disconnected idle state.
        assertEquals(AppSocket.SocketStatue.ERROR, socket.getSocketStatue());

        socket.connect();
        // The count of two connect events includes the first one, and the feed must again list
        // exactly one client, so the old connection is no longer listed.
        waitFor(30000, () -> events.count(SocketConnectEvent.class) == 2 && server.socketFeed().connected().size() == 1);
    }

    @Test
    public void aFailingTradeTokenAndAFeedThatNeverAnswersEndInDisconnect() throws Exception {
        // With the whole server stopped, connect cannot obtain what it needs and must fail with a
        // disconnect event.
        server.stop();
        socket.connect();
        waitFor(30000, () -> events.count(SocketOnDisconnectEvent.class) == 1);
        assertEquals(AppSocket.SocketStatue.ERROR, socket.getSocketStatue());

        server = SocketTestKit.startServer(RuntimeEnvironment.getApplication(), null);
        SocketFeed feed = server.socketFeed();
        feed.stop();
        // A plain socket on the feed's loopback port accepts connections but never replies, so the
        // client has to give up on its own; try-with-resources closes it afterwards.
        try (ServerSocket silent = new ServerSocket(feed.port(), 50, InetAddress.getLoopbackAddress())) {
            socket.connect();
            waitFor(15000, () -> events.count(SocketOnDisconnectEvent.class) == 2);
        }
        // Neither failure path may ever post a connect event.
        assertEquals(0, events.count(SocketConnectEvent.class));
        assertEquals(AppSocket.SocketStatue.ERROR, socket.getSocketStatue());
    }
}
