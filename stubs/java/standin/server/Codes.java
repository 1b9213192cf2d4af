// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): SMS and e-mail codes, in memory.
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Verification codes "sent" by SMS or e-mail: made, printed to the server's output (a run reads
 * them there, e.g. "SMS code for 13812345678: 123456"), kept per address and purpose, and checked.
 * Also the sending limits: a minimum interval, a daily number, and the number of sends after which
 * the picture captcha is asked for.
 */
public final class Codes {

    /** The outcome of checking a code. */
    public enum Check { OK, WRONG, EXPIRED }

    /** Why a send is refused. */
    public enum Limit { NONE, TOO_FREQUENT, TOO_MANY_TODAY }

    private static final long DAY = 24L * 3600 * 1000;

    private static final class Sent {
        final String code;
        final long at;

        Sent(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sent> current = new HashMap<>();
    private final Map<String, String> lastByAddress = new HashMap<>();
    private final Map<String, Deque<Long>> sendTimes = new HashMap<>();
    private long lifetimeMillis = 10L * 60 * 1000;
    private long minIntervalMillis = 60L * 1000;
    private int dailyLimit = 20;
    private int captchaAfter = 5;

    /** How long a code is valid (default 10 minutes). */
    public synchronized void setLifetimeMillis(long millis) {
        lifetimeMillis = millis;
    }

    /** The least time between two sends to one address (default 60 s, as the app counts down). */
    public synchronized void setMinIntervalMillis(long millis) {
        minIntervalMillis = millis;
    }

    /** How many sends to one address within 24 hours are allowed (default 20). */
    public synchronized void setDailyLimit(int sends) {
        dailyLimit = sends;
    }

    /** After this many sends to one address within 24 hours the picture captcha is needed (default 5; 0 = always). */
    public synchronized void setCaptchaAfter(int sends) {
        captchaAfter = sends;
    }

    /** Whether the next send to the address needs the picture captcha. */
    public synchronized boolean captchaNeeded(String address) {
        return sends(address).size() >= captchaAfter;
    }

    /** Whether a send to the address now is refused, and why. */
    public synchronized Limit limit(String address) {
        Deque<Long> times = sends(address);
        if (!times.isEmpty() && System.currentTimeMillis() - times.peekLast() < minIntervalMillis) {
            return Limit.TOO_FREQUENT;
        }
        if (times.size() >= dailyLimit) {
            return Limit.TOO_MANY_TODAY;
        }
        return Limit.NONE;
    }

    /**
     * Makes a 6-digit code for the address and purpose (replacing an earlier one), prints it as
     * "&lt;channel&gt; code for &lt;address&gt;: &lt;code&gt;" and returns it.
     */
    public synchronized String send(String channel, String address, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long now = System.currentTimeMillis();
        current.put(key(address, purpose), new Sent(code, now));
        lastByAddress.put(address, code);
        sends(address).addLast(now);
        System.out.println(channel + " code for " + address + ": " + code);
        System.out.flush();
        return code;
    }

    /** Checks a code; when OK and consume is set, the code cannot be used again. */
    public synchronized Check check(String address, String purpose, String code, boolean consume) {
        Sent sent = current.get(key(address, purpose));
        if (sent == null || code == null || !sent.code.equalsIgnoreCase(code.trim())) {
            return Check.WRONG;
        }
        if (System.currentTimeMillis() - sent.at > lifetimeMillis) {
            return Check.EXPIRED;
        }
        if (consume) {
            current.remove(key(address, purpose));
        }
        return Check.OK;
    }

    /** The last code sent to the address (any purpose), or null. */
    public synchronized String last(String address) {
        return lastByAddress.get(address);
    }

    private Deque<Long> sends(String address) {
        Deque<Long> times = sendTimes.computeIfAbsent(address, a -> new ArrayDeque<>());
        long since = System.currentTimeMillis() - DAY;
        while (!times.isEmpty() && times.peekFirst() < since) {
            times.removeFirst();
        }
        return times;
    }

    private static String key(String address, String purpose) {
        return address + "|" + purpose;
    }
}
