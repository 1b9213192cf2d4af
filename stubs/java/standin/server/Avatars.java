// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the avatar pictures served.
package standin.server;

import java.util.ArrayList;
import java.util.List;

/** Which users' avatars were asked for (Avata/&lt;userId&gt;/&lt;w&gt;/&lt;h&gt;), in order. */
public final class Avatars {

    private final List<Integer> served = new ArrayList<>();

    synchronized void served(int userId) {
        served.add(userId);
    }

    public synchronized List<Integer> served() {
        return new ArrayList<>(served);
    }
}
