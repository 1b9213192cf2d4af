// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the News tab's endpoints,
// flash news and the financial calendar, as called by fxtoutiao.news.api.FirewireNewsApi and FinancialCalendarApi.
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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * News content comes from two files of the data folder, read on every request (a missing file means
 * no content):
 * <ul>
 * <li>{@code firenews.json}: an array of flash-news items with the app's keys (ID, NewsId, UpdateTime,
 * FirstPubTime "yyyy-MM-dd HH:mm:ss", IsEcoIndicator, Title, GoodType, Prev, Pred, Curr, StarLevel,
 * Nation, ...);</li>
 * <li>{@code financenews.json}: {"FinancialCalendarData":[indicator], "FinancialEvent":[event],
 * "CentralBankNews":[event], "HolidayReport":[event]}; an indicator has Date ("yyyy-MM-dd") and Time,
 * an event FinancialDate and FinancialTime.</li>
 * </ul>
 */
final class NewsArea implements Area {

    static final String FIRE_NEWS_FILE = "firenews.json";
    static final String FINANCE_NEWS_FILE = "financenews.json";
    private static final String[] EVENT_LISTS = {"FinancialEvent", "CentralBankNews", "HolidayReport"};

    private final StandInServer server;

    NewsArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("GET", "tool/firenews", this::fireNews);
        routes.js("GET", "tool/financenews", this::financeNews);
        routes.action("Action", 110, this::newsPage);
        routes.action("Action", 111, this::calendarRange);
    }

    /**
     * GET tool/firenews?index&size: page {@code index} (from 1) of the items, newest first, as one list
     * entry holding all the page's items (the app draws its own day headers): {TotalPages, PageIndex,
     * PageSize, RowCount, List:[{Day (the first item's day), Detail:[item]}]}.
     */
    private Reply fireNews(Req req) throws IOException {
        int index = req.intParam("index", 1);
        int size = req.intParam("size", 15);
        List<JsonObject> all = newestFirst();
        List<JsonObject> page = Paging.page(all, index, size, 1);
        JsonArray list = new JsonArray();
        if (!page.isEmpty()) {
            JsonArray detail = new JsonArray();
            page.forEach(detail::add);
            JsonObject entry = new JsonObject();
            entry.addProperty("Day", day(pubTime(page.get(0))));
            entry.add("Detail", detail);
            list.add(entry);
        }
        JsonObject data = Paging.pageInfo(index, size, all.size());
        data.add("List", list);
        return Reply.ok(data);
    }

    /** Old API 110, RequestData {PageIndex, PageSize}: {PageIndex, PageSize, RowCount, TotalPages, Items}. */
    private Reply newsPage(Req req) throws IOException {
        JsonObject body = req.jsonObject("RequestData");
        int index = number(body, "PageIndex", 1);
        int size = number(body, "PageSize", 15);
        List<JsonObject> all = newestFirst();
        JsonArray items = new JsonArray();
        Paging.page(all, index, size, 1).forEach(items::add);
        JsonObject data = Paging.pageInfo(index, size, all.size());
        data.add("Items", items);
        return Reply.action(110, data);
    }

    /** GET tool/financenews?date=yyyy-MM-dd: the calendar of that day. */
    private Reply financeNews(Req req) throws IOException {
        String date = req.text("date");
        if (date == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        return Reply.ok(calendar(day(date), day(date)));
    }

    /** Old API 111, RequestData {BeginDate, EndDate}: the calendar of those days (both included). */
    private Reply calendarRange(Req req) throws IOException {
        JsonObject body = req.jsonObject("RequestData");
        String begin = Req.member(body, "BeginDate");
        String end = Req.member(body, "EndDate");
        if (begin == null || end == null) {
            return Reply.actionFail(111, Failure.MISSING_PARAM.code, Failure.MISSING_PARAM.message);
        }
        return Reply.action(111, calendar(day(begin), day(end)));
    }

    /**
     * The calendar between two days: indicators grouped by release (day and time) in time order, and
     * the three event lists, each in time order.
     */
    private JsonObject calendar(String from, String to) throws IOException {
        JsonObject file = readObject(FINANCE_NEWS_FILE);
        Map<String, JsonArray> releases = new LinkedHashMap<>();
        for (JsonObject item : between(file, "FinancialCalendarData", "Date", "Time", from, to)) {
            releases.computeIfAbsent(text(item, "Date") + " " + text(item, "Time"), k -> new JsonArray()).add(item);
        }
        JsonArray indicators = new JsonArray();
        releases.values().forEach(indicators::add);
        JsonObject data = new JsonObject();
        data.add("FinancialCalendarData", indicators);
        for (String name : EVENT_LISTS) {
            JsonArray events = new JsonArray();
            between(file, name, "FinancialDate", "FinancialTime", from, to).forEach(events::add);
            data.add(name, events);
        }
        return data;
    }

    /** The objects of a list of the file whose day lies between from and to, by day and time. */
    private static List<JsonObject> between(JsonObject file, String list, String dateKey, String timeKey,
                                            String from, String to) {
        List<JsonObject> found = new ArrayList<>();
        JsonElement e = file.get(list);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                String day = day(text(item.getAsJsonObject(), dateKey));
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    found.add(item.getAsJsonObject());
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> day(text(o, dateKey))).thenComparing(o -> text(o, timeKey)));
        return found;
    }

    /** All flash-news items, newest first (by FirstPubTime, then UpdateTime, then ID). */
    private List<JsonObject> newestFirst() throws IOException {
        List<JsonObject> all = new ArrayList<>();
        JsonElement file = read(FIRE_NEWS_FILE);
        if (file != null && file.isJsonArray()) {
            for (JsonElement item : file.getAsJsonArray()) {
                all.add(item.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparing(NewsArea::pubTime).thenComparing(o -> number(o, "ID", 0)).reversed());
        return all;
    }

    private static String pubTime(JsonObject item) {
        String t = text(item, "FirstPubTime");
        return t.isEmpty() ? text(item, "UpdateTime") : t;
    }

    /** The day part of a date or date-time ("2026/01/05 08:30" -> "2026-01-05"). */
    private static String day(String dateTime) {
        String d = dateTime.trim().replace('/', '-');
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    private static String text(JsonObject o, String key) {
        String v = Req.member(o, key);
        return v == null ? "" : v;
    }

    private static int number(JsonObject o, String key, int missing) {
        try {
            String v = Req.member(o, key);
            return v == null ? missing : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    private JsonObject readObject(String name) throws IOException {
        JsonElement e = read(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonElement read(String name) throws IOException {
        File dir = server.dataDir();
        File file = dir == null ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
