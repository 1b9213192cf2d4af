// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the Quotation tab's endpoints
// and price events, as called by fxtoutiao.quotation (QuotationManager, SymbolManager, KLineApi).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvator.fxtoutiao.quotation.MT4QuotaOuterClass;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Symbols, prices and K-lines. Content comes from files of the data folder, read on every request (a missing
 * file means none):
 * <ul>
 * <li>{@code symbols.json}: the MT4 symbols, an array of objects with the socket's keys (s, a, b, d, c, tr,
 * insType, ...), sent as the "sl" reply keyed by s;</li>
 * <li>{@code symbol_pages.json}: the broker symbol pages of RequestType 161, an array of {BrokerID,
 * SymboList:[{BrokerSymbol, SymbolName, Description, ...}]} (BrokerSymbol and SymbolName are patterns the app
 * matches the MT4 symbols with);</li>
 * <li>{@code ordered_symbols.json}: the symbol names of RequestType 159, in order;</li>
 * <li>{@code ticks.json}: past price ticks, an array of {s, a, b, t (Unix seconds)};</li>
 * <li>{@code orders.json}: orders, an array of {symbol (display name), cmd: "buy" or "sell"}.</li>
 * </ul>
 * Ticks a run posts (POST quote/tick, JSON {s, a, b[, t]}) are kept with those of the file and sent to every
 * connected socket as a binary "q" (MT4Quota). The selected symbols of each user (162, 165) are kept in memory.
 */
final class QuoteArea implements Area {

    static final String SYMBOLS_FILE = "symbols.json";
    static final String PAGES_FILE = "symbol_pages.json";
    static final String ORDERED_FILE = "ordered_symbols.json";
    static final String TICKS_FILE = "ticks.json";
    static final String ORDERS_FILE = "orders.json";

    private final StandInServer server;
    private final List<Tick> postedTicks = new ArrayList<>();
    private final Map<Integer, List<String>> selected = new HashMap<>();

    QuoteArea(StandInServer server) {
        this.server = server;
        server.socketFeed().on("sl", Object.class, (client, data, ack) -> client.sendEvent("sl", symbolList()));
    }

    @Override
    public void register(Routes routes) {
        routes.action("Action", 161, this::symbolPages);
        routes.action("Action", 159, this::orderedSymbols);
        routes.action("Action", 162, this::selectedSymbols);
        routes.action("Action", 165, this::saveSelectedSymbols);
        routes.js("GET", "trade/tradingview/detail-history", this::history);
        routes.js("GET", "trade/buy/sell/percent", this::buySellPercent);
        routes.raw("POST", "quote/tick", this::postTick);
    }

    /** One price: symbol, ask, bid, time in Unix seconds. */
    static final class Tick {
        final String symbol;
        final double ask;
        final double bid;
        final double time;

        Tick(String symbol, double ask, double bid, double time) {
            this.symbol = symbol;
            this.ask = ask;
            this.bid = bid;
            this.time = time;
        }
    }

    /** The "sl" reply: every symbol of symbols.json, keyed by its offer symbol s. */
    private Map<String, Object> symbolList() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (JsonElement e : readArray(SYMBOLS_FILE)) {
            JsonObject o = e.getAsJsonObject();
            map.put(Req.member(o, "s"), Reply.GSON.fromJson(o, Map.class));
        }
        return map;
    }

    /** Old API 161, RequestData {BrokerID}: {PageList:[the pages of that broker]}. */
    private Reply symbolPages(Req req) {
        String broker = Req.member(req.jsonObject("RequestData"), "BrokerID");
        JsonArray pages = new JsonArray();
        for (JsonElement e : readArray(PAGES_FILE)) {
            if (broker == null || broker.equals(Req.member(e.getAsJsonObject(), "BrokerID"))) {
                pages.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("PageList", pages);
        return Reply.action(161, data);
    }

    /** Old API 159, RequestData {BrokerID, Mt4Account}: the ordered symbol names. */
    private Reply orderedSymbols(Req req) {
        return Reply.action(159, readArray(ORDERED_FILE));
    }

    /** Old API 162 (signed in): the user's selected symbol names, in order ([] when none were saved). */
    private Reply selectedSymbols(Req req) {
        if (req.user() == null) {
            return Reply.actionFail(162, Failure.NOT_LOGGED_IN.code, Failure.NOT_LOGGED_IN.message);
        }
        synchronized (selected) {
            return Reply.action(162, new ArrayList<>(selected.getOrDefault(req.user().id(), new ArrayList<>())));
        }
    }

    /** Old API 165 (signed in), RequestData {BrokerID, MT4Account, SymbolList}: replaces the user's list. */
    private Reply saveSelectedSymbols(Req req) {
        if (req.user() == null) {
            return Reply.actionFail(165, Failure.NOT_LOGGED_IN.code, Failure.NOT_LOGGED_IN.message);
        }
        JsonElement list = req.jsonObject("RequestData").get("SymbolList");
        if (list == null || !list.isJsonArray()) {
            return Reply.actionResult(165, false, "SymbolList missing");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            names.add(e.getAsString());
        }
        synchronized (selected) {
            selected.put(req.user().id(), names);
        }
        return Reply.actionResult(165, true, "");
    }

    /** POST quote/tick {s, a, b[, t]}: keeps the tick and sends it to every connected socket as "q". */
    private Reply postTick(Req req) {
        JsonObject o = req.json();
        String symbol = Req.member(o, "s");
        if (symbol == null || o.get("a") == null || o.get("b") == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        double time = o.get("t") == null ? System.currentTimeMillis() / 1000.0 : o.get("t").getAsDouble();
        Tick tick = new Tick(symbol, o.get("a").getAsDouble(), o.get("b").getAsDouble(), time);
        synchronized (postedTicks) {
            postedTicks.add(tick);
        }
        byte[] quota = MT4QuotaOuterClass.MT4Quota.newBuilder()
                .setS(tick.symbol).setA(tick.ask).setB(tick.bid).setT(tick.time).build().toByteArray();
        server.socketFeed().broadcast("q", (Object) quota);
        return Reply.ok("OK");
    }

    /**
     * GET trade/tradingview/detail-history?symbol&resolution&from&to (Unix seconds): the bars of that resolution
     * (1, 5, 15, 30, 60, 240 minutes, D, W, M; UTC days, weeks from Monday, calendar months) built from the bids of
     * the symbol's ticks, every bar whose period overlaps [from, to], oldest first: {s:"ok"|"no_data", t, o, h, l,
     * c, v (ticks in the bar)}.
     */
    private Reply history(Req req) {
        String symbol = req.text("symbol");
        String resolution = req.text("resolution");
        String from = req.text("from");
        String to = req.text("to");
        if (symbol == null || resolution == null || from == null || to == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        long fromSec;
        long toSec;
        try {
            fromSec = Long.parseLong(from);
            toSec = Long.parseLong(to);
            barStart(resolution, 0);
        } catch (IllegalArgumentException e) {
            return Reply.fail(Failure.BAD_PARAM);
        }
        TreeMap<Long, double[]> bars = new TreeMap<>();
        for (Tick tick : ticks()) {
            if (!tick.symbol.equals(symbol)) {
                continue;
            }
            long start = barStart(resolution, (long) Math.floor(tick.time));
            if (start > toSec || barStart(resolution, start, 1) <= fromSec) {
                continue;
            }
            double[] bar = bars.get(start);
            if (bar == null) {
                bars.put(start, new double[]{tick.bid, tick.bid, tick.bid, tick.bid, 1, tick.time});
            } else {
                bar[1] = Math.max(bar[1], tick.bid);
                bar[2] = Math.min(bar[2], tick.bid);
                if (tick.time >= bar[5]) {
                    bar[3] = tick.bid;
                    bar[5] = tick.time;
                }
                bar[4]++;
            }
        }
        JsonArray t = new JsonArray();
        JsonArray o = new JsonArray();
        JsonArray h = new JsonArray();
        JsonArray l = new JsonArray();
        JsonArray c = new JsonArray();
        JsonArray v = new JsonArray();
        for (Map.Entry<Long, double[]> e : bars.entrySet()) {
            double[] bar = e.getValue();
            t.add(e.getKey());
            o.add(bar[0]);
            h.add(bar[1]);
            l.add(bar[2]);
            c.add(bar[3]);
            v.add((long) bar[4]);
        }
        JsonObject data = new JsonObject();
        data.addProperty("s", bars.isEmpty() ? "no_data" : "ok");
        data.add("t", t);
        data.add("o", o);
        data.add("h", h);
        data.add("l", l);
        data.add("c", c);
        data.add("v", v);
        return Reply.ok(data);
    }

    /** The start (Unix seconds) of the bar of that resolution holding the second; unknown resolutions throw. */
    static long barStart(String resolution, long second) {
        return barStart(resolution, second, 0);
    }

    /** The start of the bar {@code after} bars after the one holding the second. */
    static long barStart(String resolution, long second, int after) {
        LocalDate day = Instant.ofEpochSecond(second).atZone(ZoneOffset.UTC).toLocalDate();
        switch (resolution) {
            case "D":
                return day.plusDays(after).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            case "W":
                return day.minusDays(day.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue())
                        .plusWeeks(after).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            case "M":
                return day.withDayOfMonth(1).plusMonths(after).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
            case "1":
            case "5":
            case "15":
            case "30":
            case "60":
            case "240":
                long length = Long.parseLong(resolution) * 60;
                return Math.floorDiv(second, length) * length + after * length;
            default:
                throw new IllegalArgumentException("resolution " + resolution);
        }
    }

    /**
     * GET trade/buy/sell/percent?symbol=NAME: the share of buy and of sell orders among the orders of orders.json
     * for that symbol: {SymbolName, SymbolCNName, Percent:{BuyPercent, SellPercent} (fractions as text, "0" and
     * "0" when there are none), IsCustom:false}.
     */
    private Reply buySellPercent(Req req) {
        String symbol = req.text("symbol");
        if (symbol == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        int buy = 0;
        int sell = 0;
        for (JsonElement e : readArray(ORDERS_FILE)) {
            JsonObject order = e.getAsJsonObject();
            if (symbol.equals(Req.member(order, "symbol"))) {
                if ("buy".equalsIgnoreCase(Req.member(order, "cmd"))) {
                    buy++;
                } else if ("sell".equalsIgnoreCase(Req.member(order, "cmd"))) {
                    sell++;
                }
            }
        }
        int all = buy + sell;
        JsonObject percent = new JsonObject();
        percent.addProperty("BuyPercent", all == 0 ? "0" : String.valueOf(buy / (double) all));
        percent.addProperty("SellPercent", all == 0 ? "0" : String.valueOf(sell / (double) all));
        JsonObject data = new JsonObject();
        data.addProperty("SymbolName", symbol);
        data.addProperty("SymbolCNName", chineseName(symbol));
        data.add("Percent", percent);
        data.addProperty("IsCustom", false);
        return Reply.ok(data);
    }

    /** The Description of the page entry named so ("" when none). */
    private String chineseName(String symbolName) {
        for (JsonElement page : readArray(PAGES_FILE)) {
            JsonElement list = page.getAsJsonObject().get("SymboList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject bean = e.getAsJsonObject();
                    if (symbolName.equals(Req.member(bean, "SymbolName"))) {
                        String d = Req.member(bean, "Description");
                        return d == null ? "" : d;
                    }
                }
            }
        }
        return "";
    }

    /** The ticks of ticks.json and those posted, in that order. */
    private List<Tick> ticks() {
        List<Tick> all = new ArrayList<>();
        for (JsonElement e : readArray(TICKS_FILE)) {
            JsonObject o = e.getAsJsonObject();
            all.add(new Tick(Req.member(o, "s"), o.get("a").getAsDouble(), o.get("b").getAsDouble(),
                    o.get("t").getAsDouble()));
        }
        synchronized (postedTicks) {
            all.addAll(postedTicks);
        }
        return all;
    }

    private JsonArray readArray(String name) {
        File file = server.dataDir() == null ? null : new File(server.dataDir(), name);
        if (file == null || !file.isFile()) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (IOException | RuntimeException e) {
            return new JsonArray();
        }
    }
}
