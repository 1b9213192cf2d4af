// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the endpoints of the price
// socket, push and update, as called by AppSocket, PushApi (DeviceTokenApi) and UpdateManager.
package standin.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * trade/token (the address of the socket feed and a socket token), binding push device tokens to user ids,
 * and downloading update packages: the files of the data folder's "packages" folder.
 */
final class SocketArea implements Area {

    /** The broker whose prices the feed carries (the app always asks for 3). */
    static final int BROKER_ID = 3;

    private final StandInServer server;

    SocketArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("GET", "trade/token", this::tradeToken);
        routes.js("POST", "account/reg/device/token", this::regDeviceToken);
        routes.js("POST", "account/cancel/device/token", this::cancelDeviceToken);
        routes.raw("GET", "packages/{name}", this::download);
    }

    /**
     * GET trade/token?brokerId=3: {"MT4Account","BrokerId","Token","Address":{"address","ping"}}, a new socket
     * token for the signed-in user (or nobody: user 0, no MT4 account).
     */
    private Reply tradeToken(Req req) {
        String brokerId = req.text("brokerId");
        if (brokerId == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        if (!brokerId.equals(String.valueOf(BROKER_ID))) {
            return Reply.fail(Failure.BAD_PARAM);
        }
        SocketFeed feed = server.socketFeed();
        SocketFeed.Grant grant = feed.grant(req.user() == null ? 0 : req.user().id());
        JsonObject address = new JsonObject();
        address.addProperty("address", feed.address());
        address.addProperty("ping", feed.pingInterval());
        JsonObject data = new JsonObject();
        data.addProperty("MT4Account", grant.mt4Account);
        data.addProperty("BrokerId", BROKER_ID);
        data.addProperty("Token", grant.token);
        data.add("Address", address);
        return Reply.ok(data);
    }

    /** POST form account/reg/device/token: uid ("0" for nobody), token, type; binds the token to the uid. */
    private Reply regDeviceToken(Req req) {
        String uid = req.text("uid");
        String token = req.text("token");
        if (uid == null || token == null || req.text("type") == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        server.deviceTokens().bind(token, uid);
        return Reply.ok("OK");
    }

    /** POST form account/cancel/device/token: uid, token, type; drops the binding of the token to that uid. */
    private Reply cancelDeviceToken(Req req) {
        String uid = req.text("uid");
        String token = req.text("token");
        if (uid == null || token == null || req.text("type") == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        server.deviceTokens().unbind(token, uid);
        return Reply.ok("OK");
    }

    /** GET packages/NAME: the bytes of the file NAME in the data folder's "packages" folder. */
    private Reply download(Req req) throws Exception {
        String name = req.pathParam("name");
        File dir = server.dataDir() == null ? null : new File(server.dataDir(), "packages");
        File file = dir == null || name.equals("..") ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            return Reply.fail(Failure.NO_ROUTE).withStatus(404);
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return Reply.bytes(type, Files.readAllBytes(file.toPath()));
    }
}
