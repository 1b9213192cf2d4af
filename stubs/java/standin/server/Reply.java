// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): an answer and the two envelopes.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * One answer of the server. The new API ({@code app/v1/...}, RequestManager) wraps its data as
 * {"code":0,"message":"...","data":...}; the old API ({@code api/Request/...}, ApiManager) as
 * {"ResponseCode":0,"ResponseMessage":"","RequestType":N,"Data":...}.
 */
public final class Reply {

    /** Writes nulls, so an envelope always carries its data key. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static final String JSON = "application/json; charset=utf-8";

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** New API, success: code 0 with the data (a JsonElement or any object Gson can write). */
    public static Reply ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("data", tree(data));
        return json(o);
    }

    /** New API, failure: the code and its message, no data. */
    public static Reply fail(Failure failure) {
        return fail(failure.code, failure.message);
    }

    public static Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", null);
        return json(o);
    }

    /** Old API, success: ResponseCode 0 with the data. */
    public static Reply action(int requestType, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", 0);
        o.addProperty("ResponseMessage", "");
        o.addProperty("RequestType", requestType);
        o.add("Data", tree(data));
        return json(o);
    }

    /** Old API, a business result in CommonSuccessResponseData form: {"IsSuccess":..,"ResultMessage":..}. */
    public static Reply actionResult(int requestType, boolean success, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", success);
        data.addProperty("ResultMessage", message);
        return action(requestType, data);
    }

    /** Old API, failure of the request itself: a non-zero ResponseCode. */
    public static Reply actionFail(int requestType, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseMessage", message);
        o.addProperty("RequestType", requestType);
        o.add("Data", null);
        return json(o);
    }

    /** A whole JSON body without an envelope (the app's *WithDefault calls parse the whole body). */
    public static Reply json(Object whole) {
        return new Reply(200, JSON, GSON.toJson(tree(whole)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** The same answer with another HTTP status. */
    public Reply withStatus(int status) {
        return new Reply(status, contentType, body);
    }

    private static JsonElement tree(Object data) {
        return data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }
}
