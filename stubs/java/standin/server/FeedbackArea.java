// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): feedback with
// images, as called by fxtoutiao.my.api.FeedbackApi, and the avatar pictures MyFragment loads.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Feedback: an image upload (multipart field imgBase64 holding a "data:image/...;base64,..." URL)
 * kept and served under feedback/images/, the feedback itself (suggestion, image URLs, phone,
 * nickname, user id), and the avatar route Avata/&lt;userId&gt;/&lt;w&gt;/&lt;h&gt; on the upload host: the
 * picture avatars/&lt;userId&gt;.png of the data folder, else a plain square in a colour of the user's.
 */
final class FeedbackArea implements Area {

    private final StandInServer server;

    FeedbackArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("POST", "other/feedback/upload", this::upload);
        routes.js("POST", "other/feedback", this::feedback);
        routes.raw("GET", "feedback/images/{name}", this::image);
        routes.raw("GET", "Avata/{userId}/{w}/{h}", this::avatar);
    }

    /** POST multipart other/feedback/upload: imgBase64. Answers {Result:{Url}, Status:0, Message:""}. */
    private Reply upload(Req req) {
        String dataUrl = multipartField(req, "imgBase64");
        int comma = dataUrl == null ? -1 : dataUrl.indexOf(',');
        if (dataUrl == null || !dataUrl.startsWith("data:image/") || comma < 0
                || !dataUrl.substring(0, comma).endsWith(";base64")) {
            return Reply.fail(Failure.BAD_PARAM);
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(dataUrl.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return Reply.fail(Failure.BAD_PARAM);
        }
        if (image.length == 0) {
            return Reply.fail(Failure.BAD_PARAM);
        }
        String name = server.feedbacks().addImage(image);
        JsonObject result = new JsonObject();
        result.addProperty("Url", server.baseUrl() + "feedback/images/" + name);
        JsonObject data = new JsonObject();
        data.add("Result", result);
        data.addProperty("Status", 0);
        data.addProperty("Message", "");
        return Reply.ok(data);
    }

    /** POST JSON other/feedback: suggestion, imgUrls, phone, nickName, userId. */
    private Reply feedback(Req req) {
        JsonObject body = req.json();
        String suggestion = Req.member(body, "suggestion");
        String phone = Req.member(body, "phone");
        if (suggestion == null || phone == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        List<String> urls = new ArrayList<>();
        JsonElement imgUrls = body.get("imgUrls");
        if (imgUrls != null && imgUrls.isJsonArray()) {
            for (JsonElement url : (JsonArray) imgUrls) {
                urls.add(url.getAsString());
            }
        }
        int userId = req.user() != null ? req.user().id() : 0;
        String sentId = Req.member(body, "userId");
        if (sentId != null) {
            try {
                userId = Integer.parseInt(sentId);
            } catch (NumberFormatException e) {
                return Reply.fail(Failure.BAD_PARAM);
            }
        }
        server.feedbacks().add(new Feedbacks.Feedback(suggestion, urls, phone, Req.member(body, "nickName"), userId));
        return Reply.ok("");
    }

    private Reply image(Req req) {
        byte[] png = server.feedbacks().image(req.pathParam("name"));
        return png == null ? Reply.fail(Failure.NO_ROUTE).withStatus(404) : Reply.bytes("image/png", png);
    }

    private Reply avatar(Req req) throws IOException {
        int userId;
        int w;
        int h;
        try {
            userId = Integer.parseInt(req.pathParam("userId"));
            w = Math.min(Integer.parseInt(req.pathParam("w")), 1024);
            h = Math.min(Integer.parseInt(req.pathParam("h")), 1024);
        } catch (NumberFormatException e) {
            return Reply.fail(Failure.BAD_PARAM).withStatus(400);
        }
        File stored = server.dataDir() == null ? null : new File(server.dataDir(), "avatars/" + userId + ".png");
        byte[] png;
        if (stored != null && stored.isFile()) {
            png = Files.readAllBytes(stored.toPath());
        } else if (server.users().byId(userId) != null && w > 0 && h > 0) {
            png = plainPng(userId, w, h);
        } else {
            return Reply.fail(Failure.USER_ID_WRONG).withStatus(404);
        }
        server.avatars().served(userId);
        return Reply.bytes("image/png", png);
    }

    /** A w x h square in a colour of the user's. */
    private static byte[] plainPng(int userId, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((userId % 12) / 12f, 0.5f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The text value of one field of a multipart/form-data body, or null. */
    private static String multipartField(Req req, String name) {
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        for (String part : req.body().split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            if (headers.contains("name=\"" + name + "\"")) {
                String value = part.substring(split + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }
}
