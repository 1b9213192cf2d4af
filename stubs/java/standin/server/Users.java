// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the user accounts, in memory.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The accounts the server holds, and the third-party identities (openids) bound to them. */
public final class Users {

    private final Map<Integer, User> byId = new LinkedHashMap<>();
    private final Map<String, Integer> openIds = new HashMap<>();
    private int nextId = 10001;

    /** Makes an account; mobile or email may be null. The password is stored as given. */
    public synchronized User create(String mobile, String email, String password, String platform) {
        User user = new User(nextId++, mobile, email, password, platform);
        byId.put(user.id(), user);
        return user;
    }

    public synchronized User byId(int id) {
        return byId.get(id);
    }

    public synchronized User byMobile(String mobile) {
        for (User u : byId.values()) {
            if (mobile != null && mobile.equals(u.mobile())) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byEmail(String email) {
        for (User u : byId.values()) {
            if (email != null && email.equalsIgnoreCase(u.email())) {
                return u;
            }
        }
        return null;
    }

    /** The account of a sign-in name: a phone number or an e-mail address. */
    public synchronized User byAccount(String account) {
        User u = byMobile(account);
        return u != null ? u : byEmail(account);
    }

    public synchronized User byOpenId(String openId) {
        Integer id = openIds.get(openId);
        return id == null ? null : byId.get(id);
    }

    /** Binds a third-party identity to an account (replacing an earlier binding of it). */
    public synchronized void bind(String openId, User user) {
        openIds.put(openId, user.id());
    }

    /** Sets the nickname unless another account has it (case-insensitive); true when set. */
    public synchronized boolean setNickName(User user, String nickName) {
        for (User u : byId.values()) {
            if (u != user && nickName.equalsIgnoreCase(u.nickName())) {
                return false;
            }
        }
        user.setNickName(nickName);
        return true;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(byId.values());
    }
}
