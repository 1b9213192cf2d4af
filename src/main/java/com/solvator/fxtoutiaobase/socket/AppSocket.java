/*
 * Keeps one Socket.IO connection for the app and reports its state to the rest of the code through
 * EventBus events. connect() is the entry point: it posts a progress event, marks the status
 * CONNECTING and, while no socket exists, first asks the server for an address and token through
 * requestTraderUrl. When that reply arrives, initSocket builds the socket and connect() runs
 * again, this time reaching connectSocket. connectSocket registers lifecycle listeners and starts
 * a ping timer. A successful connect posts SocketConnectEvent, while disconnect, timeout, close or
 * any failed step posts SocketOnDisconnectEvent with status ERROR. realse undoes all of this, so
 * the next connect() fetches a fresh address.
 */
package com.solvator.fxtoutiaobase.socket;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.socket.event.ShowSocketConnectingProgressEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketConnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketPingEvent;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.request.RequestManager;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;
import com.solvator.networklibrary.util.NetworkUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AppSocket {
    /**
     * Read once when the class loads; it only decides whether debug log lines are written.
     */
    private static final boolean DEBUG = BaseCore.helper().isDebug();

    /**
     * Server address with an "http" scheme ensured, kept static so other code can read it without
     * the instance; it stays null until initSocket runs.
     */
    private static String tradeUrl;
    public static String getTradeUrl() {
        return tradeUrl;
    }

    //Socket token
    private static String sToken;
    public static String getToken() {
        return sToken;
    }

    /**
     * Holds the trimmed socketToken argument of initSocket, or "" when that argument was null; it
     * is only updated when a token is present.
     */
    private static String mT4Account;
    public static String getMT4Account() {
        return mT4Account;
    }

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AppSocket manager;
    private Socket mSocket;
    private Timer mPingTimer;
    /**
     * Time in milliseconds of the last ping sent; the ping reply handler compares the echoed value
     * against it.
     */
    private long mLastSendPingTime;

    public static AppSocket getInstance() {
        if (manager == null) {
            synchronized (AppSocket.class) {
                if (manager == null) {
                    manager = new AppSocket();
                }
            }
        }
        return manager;
    }

    private void initSocket(String url, String token, int userId, String socketToken)
            throws UnsupportedEncodingException, URISyntaxException {
        if (mSocket == null && !TextUtils.isEmpty(url)) {
            // A prefix test, so "https" addresses are also kept as they are.
            if (url.startsWith("http")) {
                tradeUrl = url;
            } else {
                tradeUrl = "http://" + url;
            }
            String path2 = null;
            if (!TextUtils.isEmpty(token)) {
                token = token.replace("=", "@");
                socketToken = socketToken == null ? "" : socketToken.trim();
                mT4Account = socketToken;
                sToken = token;
                path2 = tradeUrl + "?token=" + URLEncoder.encode(token, "utf-8")
                        + "&userID=" + userId + "&sac=" + socketToken;
            } else {
                path2 = tradeUrl;
            }
            Logger.info("socket io url "+ path2);
            IO.Options o = new IO.Options();
            // Allows only the websocket transport and gives up a connection attempt after 10
            // seconds.
            o.transports = new String[]{"websocket"};
            o.timeout = 10 * 1000;
            mSocket = IO.socket(path2, o);
        }
    }

    /**
     * Called twice on a first connection: once before the address is known, and again from the
     * request callback after the socket exists. Each call posts the progress event.
     */
    public void connect() {
        EventBus.getDefault().post(new ShowSocketConnectingProgressEvent());
        mSocketStatue = SocketStatue.CONNECTING;

        if (mSocket == null) {
            requestTraderUrl();
        } else {
            connectSocket();
        }
    }

    /**
     * A full restart: clears the socket, listeners, timer and status, so connect() requests a new
     * address and token.
     */
    public void reToConnect() {
        realse();
        connect();
    }

    /**
     * Sends the current broker id to "trade/token". A failed request, a URI or encoding error, or
     * a reply that leaves mSocket null each end in onConnectError.
     */
    private void requestTraderUrl() {
        Map<String, String> param = new HashMap<>();
        param.put("brokerId", String.valueOf(UserManager.getInstance().getBrokerId()));

        RequestManager.getInstance()
                .getObservableByClass("trade/token", param, SocketAddressResponse.class)
                .subscribe(new BaseSubscriber<SocketAddressResponse>(BaseCore.helper().getApp()) {
                    @Override
                    public void success(SocketAddressResponse response) {
                        try {
                            initSocket(
                                    response.getAddress().getAddress(),
                                    response.getToken(),
                                    UserManager.getInstance().getUserId(),
                                    response.getMT4Account());

                            // mSocket is still null here when initSocket skipped its work, for
                            // example because the reply held an empty address.
                            if (mSocket != null) {
                                connect();
                            } else {
                                onConnectError();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            onConnectError();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            onConnectError();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        onConnectError();
                    }
                });
    }

    /**
     * Connection state as read through getSocketStatue; connect sets CONNECTING, onSocketConnect
     * sets CONNECTED, onConnectError sets ERROR and realse resets it to NONE.
     */
    public enum SocketStatue {
        //未连接
        NONE,
        //连接中
        CONNECTING,
        //连接成功
        CONNECTED,
        //连接失败
        ERROR
    }

    private SocketStatue mSocketStatue = SocketStatue.NONE;

    /**
     * Requires mSocket to be set. The connect request is issued first; if the network check then
     * fails, the status becomes ERROR and no listeners or ping timer are set up on this pass.
     */
    private void connectSocket() {
        mSocket.connect();

        if (!NetworkUtils.isNetworkAvailable(BaseCore.helper().getApp())) {
            onConnectError();
            return;
        }
        if (DEBUG) Logger.debug("socket io connect... ");

        // The listener field marks that the connect handler is already attached to this socket;
        // realse clears it, so a new socket gets its own handler.
        if (listener == null) {
            listener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    onSocketConnect();
                }
            };
            on(Socket.EVENT_CONNECT, listener);
        }
        // hasListeners guards keep repeated connectSocket calls on the same socket from stacking
        // duplicate handlers.
        if (!hasListeners(Socket.EVENT_DISCONNECT)) {
            on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    onDisconnect();
                }
            });
        }
        if (!hasListeners(Socket.EVENT_CONNECT_TIMEOUT)) {
            on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    onDisconnect();
                }
            });
        }
        // A "close" event is reported the same way as a connection error.
        if (!hasListeners("close")) {
            on("close", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    onConnectError();
                }
            });
        }

        // Cancels any earlier timer so that only one ping schedule runs at a time.
        if (mPingTimer != null) {
            mPingTimer.cancel();
        }
        mPingTimer = new Timer();
        // The first ping goes out after 1 second, then every 5 seconds. It runs on the Timer
        // thread, and emit drops the ping while the socket is not connected.
        mPingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (AppSocket.getInstance() != null) {
                    mLastSendPingTime = System.currentTimeMillis();
                    AppSocket.getInstance().emit(SocketEvent.PING, mLastSendPingTime);
                }
            }
        }, 1000, 5 * 1000);

        // Treats a PING event from the server as an echo. It reports the round trip only when the
        // echoed value equals the last sent timestamp: sent at 1000 and answered at 1080 gives 80
        // ms. Echoes of older pings are ignored.
        if (!AppSocket.getInstance().hasListeners(SocketEvent.PING)) {
            AppSocket.getInstance().on(SocketEvent.PING, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    long timestamp = (long) args[0];
                    if (timestamp == mLastSendPingTime) {
                        long interval = Math.abs(System.currentTimeMillis() - mLastSendPingTime);

                        EventBus.getDefault().post(new SocketPingEvent(interval));
                    }
                }
            });
        }
    }

    private Emitter.Listener listener;
    private void onSocketConnect() {
        Logger.info("socket io 已连接");
        mSocketStatue = SocketStatue.CONNECTED;

        EventBus.getDefault().post(new SocketConnectEvent());
    }

    /**
     * Disconnect and connect timeout share the error path, so both leave the status at ERROR.
     */
    private void onDisconnect() {
        onConnectError();
    }

    private void onConnectError() {
        Logger.info("socket io 已断开");
        mSocketStatue = SocketStatue.ERROR;
        EventBus.getDefault().post(new SocketOnDisconnectEvent());
    }

    /**
     * Removes every listener before disconnecting so that old handlers cannot fire again. Nulling
     * mSocket makes the next connect() fetch a new address.
     */
    public void realse() {
        if (mSocket != null) {
            off();
            disconnect();
        }
        if (mPingTimer != null) {
            mPingTimer.cancel();
        }

        mSocketStatue = SocketStatue.NONE;
        mSocket = null;
        listener = null;
    }

    /**
     * Like once, off, listeners and hasListeners, this delegates straight to mSocket, so each
     * needs initSocket to have created the socket first.
     */
    public Emitter on(String event, Emitter.Listener fn) {
        if (DEBUG) Logger.debug("socket io on "+ event);
        return mSocket.on(event, fn);
    }

    public Emitter once(final String event, final Emitter.Listener fn) {
        if (DEBUG) Logger.debug("socket io once "+ event);
        return mSocket.once(event, fn);
    }

    public Emitter off() {
        return mSocket.off();
    }

    public Emitter off(String event) {
        return mSocket.off(event);
    }

    public Emitter off(String event, Emitter.Listener fn) {
        return mSocket.off(event, fn);
    }

    public Socket disconnect() {
        if (DEBUG) Logger.debug("socket io disconnect ");
        if (mSocket != null)
            return mSocket.disconnect();
        else
            return null;
    }

    /**
     * Sends only while connected; otherwise the event is dropped and null is returned. Only the
     * first argument is logged.
     */
    public Emitter emit(String event, Object... args) {
        if (mSocket != null && mSocket.connected()) {
            if (args.length > 0&& args[0] != null) {
                if (DEBUG) Logger.debug("socket io emit "+ event +" args[0]="+ args[0].toString());
            } else {
                if (DEBUG) Logger.debug("socket io emit "+ event);
            }
            return mSocket.emit(event, args);
        }
        return null;
    }

    public List<Emitter.Listener> listeners(String event) {
        return mSocket.listeners(event);
    }

    public boolean hasListeners(String event) {
        return mSocket.hasListeners(event);
    }

    public SocketStatue getSocketStatue() {
        return mSocketStatue;
    }
}
