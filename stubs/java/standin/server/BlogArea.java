// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the Journalism tab's endpoints,
// blogs and favourites, as called by fxtoutiao.journalism.api.MicroBlogApi.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Blogs come from {@code blogs.json} in the data folder, read on every request (a missing file means
 * no blogs): an array of blogs with the app's keys ({@code id}, {@code UserId}, {@code UserDisplayName},
 * {@code CreateDate} "yyyy-MM-dd HH:mm:ss", {@code LongBlogTitle}, {@code LongBlogIntro},
 * {@code LongBlogImg}, {@code LongBlogBody}, {@code longBlogId}, {@code Tags} "a;b", {@code BlogBody},
 * ...) and three keys of the server's own: {@code catId} (the blog's category), {@code pinzhong} (the
 * symbols it is about, an array) and {@code hot} (true when recommended).
 *
 * <p>Lists are newest first and carry no body; each blog is answered as the app's MicroBlogModel,
 * {MBlog, IsFavorites, ReportTimeStr}, with IsFavorites true when the asking user keeps it among
 * their favourites. Favourites are kept per user, in memory.
 */
final class BlogArea implements Area {

    static final String BLOGS_FILE = "blogs.json";
    /** Keys of the data file that are the server's and not the blog's. */
    private static final String[] OWN_KEYS = {"catId", "pinzhong", "hot"};
    private static final int NO_BLOG = 2410404;

    private final StandInServer server;
    /** Per user id, the ids of the favourite blogs in the order they were collected. */
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();

    BlogArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("GET", "social/users/hotRecommend", this::hotRecommend);
        routes.js("GET", "social/blogs/categories", this::category);
        routes.js("GET", "social/blogs/pinzhong/blogs", this::bySymbol);
        routes.js("GET", "social/blogs/mycollect", Routes.Access.LOGIN, this::myFavourites);
        routes.js("GET", "social/blogs/{id}", this::blog);
        routes.js("DELETE", "social/blogs/{id}/collect", Routes.Access.LOGIN, this::collect);
        routes.action("Action", 102, this::longBlog);
    }

    /** GET social/users/hotRecommend: the recommended blogs as bare blogs, {List:[blog]}. */
    private Reply hotRecommend(Req req) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject blog : newestFirst()) {
            if (blog.has("hot") && blog.get("hot").getAsBoolean()) {
                list.add(bare(blog, false));
            }
        }
        JsonObject data = Paging.pageInfo(1, list.size(), list.size());
        data.add("List", list);
        return Reply.ok(data);
    }

    /** GET social/blogs/categories?pageIndex&pageSize&catId: a page (from 1) of one category. */
    private Reply category(Req req) throws IOException {
        int catId = req.intParam("catId", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject blog : newestFirst()) {
            if (number(blog, "catId") == catId) {
                found.add(blog);
            }
        }
        return page(req, found);
    }

    /** GET social/blogs/pinzhong/blogs?pageIndex&pageSize&pinzhong: a page of the blogs about a symbol. */
    private Reply bySymbol(Req req) throws IOException {
        String symbol = req.text("pinzhong");
        if (symbol == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject blog : newestFirst()) {
            JsonElement symbols = blog.get("pinzhong");
            if (symbols != null && symbols.isJsonArray()) {
                for (JsonElement s : symbols.getAsJsonArray()) {
                    if (s.getAsString().equalsIgnoreCase(symbol)) {
                        found.add(blog);
                        break;
                    }
                }
            }
        }
        return page(req, found);
    }

    /** GET social/blogs/mycollect?pageIndex&pageSize: a page of the user's favourites, latest collected first. */
    private Reply myFavourites(Req req) throws IOException {
        List<Integer> ids = new ArrayList<>(favouritesOf(req.user()));
        Collections.reverse(ids);
        Map<Integer, JsonObject> byId = new HashMap<>();
        for (JsonObject blog : newestFirst()) {
            byId.put(number(blog, "id"), blog);
        }
        List<JsonObject> found = new ArrayList<>();
        for (int id : ids) {
            if (byId.containsKey(id)) {
                found.add(byId.get(id));
            }
        }
        return page(req, found);
    }

    /** GET social/blogs/{id}: the blog with its body. */
    private Reply blog(Req req) throws IOException {
        JsonObject blog = find(req.pathParam("id"));
        if (blog == null) {
            return Reply.fail(NO_BLOG, "微博不存在");
        }
        return Reply.ok(model(blog, req.user(), true));
    }

    /**
     * DELETE social/blogs/{id}/collect: collects the blog for the user, or lets it go when it is
     * collected already. Answers {Bmsg}: true when the blog is now a favourite.
     */
    private Reply collect(Req req) throws IOException {
        JsonObject blog = find(req.pathParam("id"));
        if (blog == null) {
            return Reply.fail(NO_BLOG, "微博不存在");
        }
        Integer id = number(blog, "id");
        boolean collected;
        synchronized (favourites) {
            Set<Integer> ids = favourites.computeIfAbsent(req.user().id(), k -> new LinkedHashSet<>());
            collected = !ids.contains(id);
            if (collected) {
                ids.add(id);
            } else {
                ids.remove(id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Bmsg", collected);
        return Reply.ok(data);
    }

    /** Old API 102, RequestData {LongBolgID}: {Id, BlogTitle, BlogIntro, BlogImg, BlogBody, ModelStatus}. */
    private Reply longBlog(Req req) throws IOException {
        String longId = Req.member(req.jsonObject("RequestData"), "LongBolgID");
        for (JsonObject blog : newestFirst()) {
            if (longId != null && longId.equals(String.valueOf(number(blog, "longBlogId")))) {
                JsonObject data = new JsonObject();
                data.addProperty("Id", number(blog, "longBlogId"));
                data.add("BlogTitle", blog.get("LongBlogTitle"));
                data.add("BlogIntro", blog.get("LongBlogIntro"));
                data.add("BlogImg", blog.get("LongBlogImg"));
                data.add("BlogBody", blog.get("LongBlogBody"));
                data.addProperty("ModelStatus", number(blog, "ModelStatus"));
                return Reply.action(102, data);
            }
        }
        return Reply.actionFail(102, NO_BLOG, "微博不存在");
    }

    private Reply page(Req req, List<JsonObject> found) {
        int index = req.intParam("pageIndex", 1);
        int size = req.intParam("pageSize", 15);
        JsonArray list = new JsonArray();
        for (JsonObject blog : Paging.page(found, index, size, 1)) {
            list.add(model(blog, req.user(), false));
        }
        JsonObject data = Paging.pageInfo(index, size, found.size());
        data.add("List", list);
        return Reply.ok(data);
    }

    /** The blog as the app's MicroBlogModel, for this user. */
    private JsonObject model(JsonObject blog, User user, boolean withBody) {
        JsonObject model = new JsonObject();
        model.add("MBlog", bare(blog, withBody));
        model.addProperty("IsFavorites", user != null && favouritesOf(user).contains(number(blog, "id")));
        model.addProperty("ReportTimeStr", reportTime(text(blog, "CreateDate")));
        return model;
    }

    /** The blog without the server's own keys (and without its body unless asked). */
    private static JsonObject bare(JsonObject blog, boolean withBody) {
        JsonObject copy = blog.deepCopy();
        for (String key : OWN_KEYS) {
            copy.remove(key);
        }
        if (!withBody) {
            copy.remove("LongBlogBody");
        }
        if (!copy.has("Tags")) {
            copy.addProperty("Tags", "");
        }
        return copy;
    }

    private Set<Integer> favouritesOf(User user) {
        synchronized (favourites) {
            return new LinkedHashSet<>(favourites.getOrDefault(user.id(), new LinkedHashSet<>()));
        }
    }

    private JsonObject find(String id) throws IOException {
        for (JsonObject blog : newestFirst()) {
            if (String.valueOf(number(blog, "id")).equals(id)) {
                return blog;
            }
        }
        return null;
    }

    /** "2026-01-05 08:30:00" -> "01-05 08:30": the list's time text. */
    private static String reportTime(String createDate) {
        String t = createDate.replace('/', '-');
        if (t.length() >= 16) {
            return t.substring(5, 16);
        }
        return t;
    }

    /** All blogs of the data file, newest first (by CreateDate, then id). */
    private List<JsonObject> newestFirst() throws IOException {
        List<JsonObject> all = new ArrayList<>();
        File dir = server.dataDir();
        File file = dir == null ? null : new File(dir, BLOGS_FILE);
        if (file != null && file.isFile()) {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    all.add(item.getAsJsonObject());
                }
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> text(o, "CreateDate").replace('/', '-'))
                .thenComparing(o -> number(o, "id")).reversed());
        return all;
    }

    private static String text(JsonObject o, String key) {
        String v = Req.member(o, key);
        return v == null ? "" : v;
    }

    private static int number(JsonObject o, String key) {
        try {
            String v = Req.member(o, key);
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
