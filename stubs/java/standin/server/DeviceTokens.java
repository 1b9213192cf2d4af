// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): which push device token
// belongs to which user id, in memory.
package standin.server;

import java.util.HashMap;
import java.util.Map;

/** Push device tokens and the user id each is bound to ("0" for a device whose user is not logged in). */
public final class DeviceTokens {

    private final Map<String, String> users = new HashMap<>();

    /** Binds the token to the user id (replacing an earlier binding). */
    public synchronized void bind(String token, String userId) {
        users.put(token, userId);
    }

    /** Drops the binding if the token is bound to this user id; true when dropped. */
    public synchronized boolean unbind(String token, String userId) {
        return users.remove(token, userId);
    }

    /** The user id the token is bound to, or null. */
    public synchronized String userOf(String token) {
        return users.get(token);
    }
}
