// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): tokens issued, in memory.
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tokens the server has issued: anonymous ones (the USER_TOKEN cookie) and users' ones (from
 * sign-in and register), which expire. Expired tokens stay known, so a request with one can be
 * told "token invalid" (code 2010013) and the app signs in again.
 */
public final class Tokens {

    private static final class Grant {
        final User user;
        long expiresAt;

        Grant(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> anonymous = new HashSet<>();
    private final Map<String, Grant> grants = new LinkedHashMap<>();
    private long lifetimeMillis = 7L * 24 * 3600 * 1000;

    /** How long a user token issued from now on is valid. */
    public synchronized void setLifetimeMillis(long millis) {
        lifetimeMillis = millis;
    }

    /** A new anonymous token (hex, so it holds no '=' for the app's cookie parsing). */
    public synchronized String issueAnonymous() {
        String t = newToken();
        anonymous.add(t);
        return t;
    }

    /** A new token of the user. */
    public synchronized String issue(User user) {
        String t = newToken();
        grants.put(t, new Grant(user, System.currentTimeMillis() + lifetimeMillis));
        return t;
    }

    public synchronized boolean isKnown(String token) {
        return token != null && (anonymous.contains(token) || grants.containsKey(token));
    }

    public synchronized boolean isAnonymous(String token) {
        return token != null && anonymous.contains(token);
    }

    /** True for a user token the server issued that is past its time. */
    public synchronized boolean isExpired(String token) {
        Grant g = token == null ? null : grants.get(token);
        return g != null && g.expiresAt <= System.currentTimeMillis();
    }

    /** The user of a valid token, else null. */
    public synchronized User user(String token) {
        Grant g = token == null ? null : grants.get(token);
        return g != null && g.expiresAt > System.currentTimeMillis() ? g.user : null;
    }

    /** Makes the token expired now (for tests of the app's silent re-login). */
    public synchronized void expire(String token) {
        Grant g = grants.get(token);
        if (g != null) {
            g.expiresAt = System.currentTimeMillis();
        }
    }

    /** Makes all tokens of the user expired now. */
    public synchronized void expireAll(User user) {
        long now = System.currentTimeMillis();
        for (Grant g : grants.values()) {
            if (g.user == user && g.expiresAt > now) {
                g.expiresAt = now;
            }
        }
    }

    /** The tokens issued to the user, oldest first. */
    public synchronized List<String> of(User user) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Grant> e : grants.entrySet()) {
            if (e.getValue().user == user) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
