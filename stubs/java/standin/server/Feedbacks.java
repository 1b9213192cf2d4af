// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): feedback and its images, in memory.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The feedback that clients posted, and the images uploaded for it (kept by name, e.g. "3.png"). */
public final class Feedbacks {

    /** One posted feedback, as the client sent it. */
    public static final class Feedback {
        private final String suggestion;
        private final List<String> imgUrls;
        private final String phone;
        private final String nickName;
        private final int userId;

        Feedback(String suggestion, List<String> imgUrls, String phone, String nickName, int userId) {
            this.suggestion = suggestion;
            this.imgUrls = Collections.unmodifiableList(new ArrayList<>(imgUrls));
            this.phone = phone;
            this.nickName = nickName;
            this.userId = userId;
        }

        public String suggestion() {
            return suggestion;
        }

        public List<String> imgUrls() {
            return imgUrls;
        }

        public String phone() {
            return phone;
        }

        public String nickName() {
            return nickName;
        }

        /** The user id the client sent (0 when nobody was logged in). */
        public int userId() {
            return userId;
        }
    }

    private final List<Feedback> all = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextImage = 1;

    /** Keeps an image and answers the name it is served under. */
    synchronized String addImage(byte[] png) {
        String name = (nextImage++) + ".png";
        images.put(name, png);
        return name;
    }

    public synchronized byte[] image(String name) {
        return images.get(name);
    }

    synchronized void add(Feedback feedback) {
        all.add(feedback);
    }

    public synchronized List<Feedback> all() {
        return new ArrayList<>(all);
    }
}
