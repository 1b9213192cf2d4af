// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the Trader tab's endpoints,
// the trader list and a trader's profile, accounts and trading data, as called by fxtoutiao.trader.api.TraderApi.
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
import java.util.List;

/**
 * Traders come from {@code traders.json} of the data folder, read on every request (a missing file
 * means no traders): an array of traders with the list keys (UserId, NickName, Category,
 * AccountCurrentIndex, Orders, BizPoint, ProfitFactor, ...), plus
 * <ul>
 * <li>{@code User}: the profile (Address, Introduction, CreateTime, FollowerCount, ...);</li>
 * <li>{@code Accounts}: the accounts (AccountIndex, IsActive, AuditStatus, StrategyDescription, ...),
 * each with its {@code TraderData}: {TradeCommonInfo, TraderReturn, TraderInfo, FollowAmount,
 * FollowSummary, ProfitDaily:[{DateString "yyyy/MM/dd", TotalProfit, Equity, ...}]}.</li>
 * </ul>
 */
final class TraderArea implements Area {

    static final String TRADERS_FILE = "traders.json";

    private final StandInServer server;

    TraderArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("GET", "trade/traders/list", this::list);
        routes.action("Action", 142, this::userInfo);
        routes.action("Action", 120, this::accounts);
        routes.action("Action", 134, this::traderData);
    }

    /**
     * GET trade/traders/list?category&amp;pageIndex&amp;pageSize&amp;pageField&amp;pageSort: the traders of
     * the category (all when none is given), sorted by the field pageField (numbers as numbers),
     * descending when pageSort is "desc", page pageIndex (from 1):
     * {TotalPages, PageIndex, PageSize, RowCount, items:[trader without User and Accounts]}.
     */
    private Reply list(Req req) throws IOException {
        String category = req.text("category");
        String field = req.text("pageField");
        int index = req.intParam("pageIndex", 1);
        int size = req.intParam("pageSize", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trader : traders()) {
            if (category == null || category.equalsIgnoreCase(text(trader, "Category"))) {
                JsonObject item = trader.deepCopy();
                item.remove("User");
                item.remove("Accounts");
                found.add(item);
            }
        }
        if (field != null) {
            Comparator<JsonObject> order = (a, b) -> compare(Req.member(a, field), Req.member(b, field));
            found.sort("desc".equalsIgnoreCase(req.text("pageSort")) ? order.reversed() : order);
        }
        JsonArray items = new JsonArray();
        Paging.page(found, index, size, 1).forEach(items::add);
        JsonObject data = Paging.pageInfo(index, size, found.size());
        data.add("items", items);
        return Reply.ok(data);
    }

    /** Old API 142, RequestData {UserId}: the trader's profile. */
    private Reply userInfo(Req req) throws IOException {
        JsonObject trader = trader(Req.member(req.jsonObject("RequestData"), "UserId"));
        if (trader == null) {
            return Reply.actionFail(142, Failure.USER_ID_WRONG.code, Failure.USER_ID_WRONG.message);
        }
        return Reply.action(142, object(trader, "User"));
    }

    /**
     * Old API 120, RequestData {All, UserID, AccountIndex}: the trader's accounts (without their
     * trading data); with All other than "1", only the account of AccountIndex.
     */
    private Reply accounts(Req req) throws IOException {
        JsonObject body = req.jsonObject("RequestData");
        JsonObject trader = trader(Req.member(body, "UserID"));
        if (trader == null) {
            return Reply.actionFail(120, Failure.USER_ID_WRONG.code, Failure.USER_ID_WRONG.message);
        }
        boolean all = "1".equals(Req.member(body, "All"));
        int index = number(body, "AccountIndex", 0);
        JsonArray accounts = new JsonArray();
        for (JsonObject account : accounts(trader)) {
            if (all || number(account, "AccountIndex", 0) == index) {
                JsonObject copy = account.deepCopy();
                copy.remove("TraderData");
                accounts.add(copy);
            }
        }
        return Reply.action(120, accounts);
    }

    /**
     * Old API 134, RequestData {TraderUserID, AccountIndex}: the trading data of that account
     * (AccountIndex 0: the active account), its daily profits newest first, each with
     * DateStringToMMdd ("MM/dd") made from DateString when missing.
     */
    private Reply traderData(Req req) throws IOException {
        JsonObject body = req.jsonObject("RequestData");
        JsonObject trader = trader(Req.member(body, "TraderUserID"));
        if (trader == null) {
            return Reply.actionFail(134, Failure.USER_ID_WRONG.code, Failure.USER_ID_WRONG.message);
        }
        int index = number(body, "AccountIndex", 0);
        JsonObject chosen = null;
        for (JsonObject account : accounts(trader)) {
            boolean fits = index == 0 ? number(account, "IsActive", 0) == 1
                    : number(account, "AccountIndex", 0) == index;
            if (fits) {
                chosen = account;
                break;
            }
        }
        if (chosen == null) {
            return Reply.actionFail(134, Failure.BAD_PARAM.code, Failure.BAD_PARAM.message);
        }
        JsonObject data = object(chosen, "TraderData").deepCopy();
        List<JsonObject> days = new ArrayList<>();
        JsonElement daily = data.get("ProfitDaily");
        if (daily != null && daily.isJsonArray()) {
            for (JsonElement day : daily.getAsJsonArray()) {
                days.add(day.getAsJsonObject());
            }
        }
        days.sort(Comparator.comparing((JsonObject d) -> text(d, "DateString")).reversed());
        JsonArray sorted = new JsonArray();
        for (JsonObject day : days) {
            String date = text(day, "DateString");
            if (Req.member(day, "DateStringToMMdd") == null && date.length() >= 10) {
                day.addProperty("DateStringToMMdd", date.substring(5, 10));
            }
            sorted.add(day);
        }
        data.add("ProfitDaily", sorted);
        return Reply.action(134, data);
    }

    /** Numbers compare as numbers, other texts as texts; a missing value comes first. */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private JsonObject trader(String userId) throws IOException {
        for (JsonObject trader : traders()) {
            if (userId != null && userId.equals(text(trader, "UserId"))) {
                return trader;
            }
        }
        return null;
    }

    private static List<JsonObject> accounts(JsonObject trader) {
        List<JsonObject> accounts = new ArrayList<>();
        JsonElement e = trader.get("Accounts");
        if (e != null && e.isJsonArray()) {
            for (JsonElement account : e.getAsJsonArray()) {
                accounts.add(account.getAsJsonObject());
            }
        }
        return accounts;
    }

    private List<JsonObject> traders() throws IOException {
        List<JsonObject> all = new ArrayList<>();
        File dir = server.dataDir();
        File file = dir == null ? null : new File(dir, TRADERS_FILE);
        if (file != null && file.isFile()) {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (e.isJsonArray()) {
                for (JsonElement trader : e.getAsJsonArray()) {
                    all.add(trader.getAsJsonObject());
                }
            }
        }
        return all;
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        String v = Req.member(o, key);
        return v == null ? "" : v;
    }

    private static int number(JsonObject o, String key, int missing) {
        try {
            String v = Req.member(o, key);
            return v == null ? missing : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return missing;
        }
    }
}
