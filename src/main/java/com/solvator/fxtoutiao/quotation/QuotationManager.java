/*
 * Loads and holds the app's trading symbols and keeps their prices current from the socket. When a
 * socket connects and nothing is loaded, four loaders run (the symbol list, the page
 * configuration, the custom list and the ordered names), and a latch of four blocks a background
 * thread until each has counted down. Symbols are then matched to page beans, sorted into type
 * lists and cached, and the ordered and selected lists are built. Results are announced through
 * EventBus. Incoming "q" socket messages then update the shared symbols in place.
 */
package com.solvator.fxtoutiao.quotation;

import android.text.TextUtils;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.event.LoadSymbolEvent;
import com.solvator.fxtoutiao.event.OrderTypeDataChange;
import com.solvator.fxtoutiao.event.OrderTypeDataChangeDeal;
import com.solvator.fxtoutiao.event.SocketLoadDataSucccessEvent;
import com.solvator.fxtoutiao.event.SymbolLoadFailuerEvent;
import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.model.BuySellModel;
import com.solvator.fxtoutiao.quotation.model.GetCustomSymbolResponse;
import com.solvator.fxtoutiao.quotation.model.GetSymbolPageListResponse;
import com.solvator.fxtoutiao.quotation.model.GetSymbolPageListResponseChinese;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.quotation.model.SymbolItem;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.symbol.SymbolManager;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.event.ShowSocketConnectingProgressEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketConnectEvent;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.request2.RequestTransformers;
import com.solvator.networklibrary.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.socket.emitter.Emitter;
import rx.Observable;

/**
 * Process-wide singleton that registers itself on EventBus when created, so socket-connect and
 * order-type events reach it as soon as the instance exists.
 */
public class QuotationManager {
    /**
     * Type codes read by getSymbolsByType; TYPE_ALL, TYPE_OTHER and any unlisted value all fall
     * through to the selected list.
     */
    private static final int TYPE_OTHER = 4;
    public static final int TYPE_USER = 2;
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_ALL = -1;
    public static final int TYPE_ORDERED = 0;
    public static final int TYPE_CFD = 3;
    public static final int TYPE_METAL = 5;

    /**
     * All symbols keyed by offer symbol; synchronized because socket price callbacks read it while
     * the background load writes it, and insertion order is kept.
     */
    private volatile Map<String, Symbol> symbolMap;

    private volatile List<Symbol> userSymbols;
    private volatile List<Symbol> metalSymbols;
    private volatile List<Symbol> generalSymbols;
    private volatile List<Symbol> cfdSymbols;

    /**
     * Page beans of the active broker, keyed by broker symbol with every "^" removed; null until
     * the page list has loaded.
     */
    private volatile Map<String, GetSymbolPageListResponse.SymboListBean> brokerBeanMap;
    /**
     * Memo of findSymbolBean lookups keyed by symbol; written to FmCache in release and read back
     * by loadSymbolPages when the cache is under a day old.
     */
    private volatile Map<String, GetSymbolPageListResponse.SymboListBean> pageBeanCache;

    private GetCustomSymbolResponse customSymbolResponse;
    private GetSymbolPageListResponseChinese pageListResponse;
    private List<String> symbolNames;
    //用户手动选择的自选货币列表
    private volatile List<Symbol> selectedSymbols;
    //服务器上自选品种名称列表按顺序转换过来的
    private volatile List<Symbol> orderedSymbols;
    /**
     * Created with a count of four in onSocketConnect; a null latch or a count of zero means no
     * load is running.
     */
    private CountDownLatch loadLatch;
    /**
     * True only after buildSymbolLists succeeds; read by onSocketConnect to choose between a new
     * load and re-posting success.
     */
    private boolean loaded;

    private Map<String, SymnbolKLineModel> klineModels;

    private Map<String, BuySellModel> buySellModels;
    private static volatile QuotationManager instance;
    private Gson gson = new Gson();
    /**
     * Retries left for uploadSymbols are tracked here, so the count is shared by every upload in
     * flight and reset by syncCustomSymbols.
     */
    private int retryCount;

    private QuotationManager() {
        init();
    }

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static QuotationManager getInstance() {
        if (instance == null) {
            synchronized (QuotationManager.class) {
                if (instance == null) {
                    instance = new QuotationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the maps and the loaded flag; the registration check keeps repeated calls from
     * registering twice.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loaded = false;
        symbolMap = Collections.synchronizedMap(new LinkedHashMap<String, Symbol>());
        pageBeanCache = new LinkedHashMap<>();
        klineModels = new HashMap<>();
        buySellModels = new HashMap<>();
    }

    /**
     * Runs all four loaders on an io thread, then waits for the latch and builds the lists;
     * callers must have set loadLatch to a fresh count of four first, or the await either returns
     * early or never returns.
     */
    private void loadSymbols() {
        // 按照如下顺序从各接口获取品种信息
        //1.获取品种列表
        //2.获取页面配置列表
        //3.获取自选列表单
        //4.获取品种排序名称列表

        Observable
                .just("")
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            loadSymbolList();
                            loadSymbolPages();
                            fetchCustomSymbols();
                            fetchSymbolNames();

                            // The loaders answer through callbacks, so this wait is what makes the
                            // build below see their results; each loader counts down once on both
                            // success and failure.
                            loadLatch.await();

                            // A build that is missing the symbol map, the broker map or the custom
                            // list yields false, which posts failure and disconnects the socket.
                            loaded = buildSymbolLists(true);

                            if (loaded) {
                                postLoadSuccess();
                            } else {
                                postLoadFailure();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            postLoadFailure();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                        postLoadFailure();
                    }
                });
    }

    /**
     * Fills orderedSymbols from the server name order and selectedSymbols from the custom list;
     * sort also reclassifies and renames the symbols first. Needs a non-empty symbol map plus the
     * broker map and the custom response, otherwise it returns false and leaves the lists
     * untouched.
     */
    private boolean buildSymbolLists(boolean sort) {
        if (symbolNames == null) {
            symbolNames = new ArrayList<>();
        }

        // An empty brokerBeanMap still passes this check, so symbols without page data are built
        // with their offer symbol as name.
        if (symbolMap != null && symbolMap.size() > 0 && brokerBeanMap != null && customSymbolResponse != null) {
            if (sort) {
                classifySymbols();
            }

            orderedSymbols = new ArrayList<>();
            selectedSymbols = new ArrayList<>();

            // Null slots let each symbol be set at its server index; for example names [A, B, C]
            // with only A and C known give [A, null, C], which becomes [A, C] after the nulls are
            // removed.
            for (int i = 0; i < customSymbolResponse.getCustomSymbols().size(); i++) {
                selectedSymbols.add(null);
            }

            for (int i = 0; i < symbolNames.size(); i++) {
                orderedSymbols.add(null);
            }

            for (Map.Entry<String, Symbol> symbolEntry : symbolMap.entrySet()) {
                Symbol symbol = symbolEntry.getValue();
                if (symbolNames.contains(symbol.getBrokeIdSymbolName())) {
                    int orderedPosition = symbolNames.indexOf(symbol.getBrokeIdSymbolName());
                    orderedSymbols.set(orderedPosition, symbol);
                }

                // A custom entry may hold either the broker name or the offer symbol; the broker
                // name is tried first, and with duplicates indexOf picks the first position.
                if (customSymbolResponse.getCustomSymbols().contains(symbol.getBrokeIdSymbolName())
                        || customSymbolResponse.getCustomSymbols().contains(symbol.getOffersymb())) {

                    int selectedPosition = customSymbolResponse.getCustomSymbols().indexOf(symbol.getBrokeIdSymbolName());
                    if (selectedPosition == -1) {
                        selectedPosition = customSymbolResponse.getCustomSymbols().indexOf(symbol.getOffersymb());
                    }

                    selectedSymbols.set(selectedPosition, symbol);
                    symbol.setUserSelected(true);
                }
            }

            // Entries the server named but the symbol map lacks stay null and are dropped here.
            selectedSymbols.removeAll(Collections.singleton(null));
            orderedSymbols.removeAll(Collections.singleton(null));

            // The server flags that the local selection must be pushed back.
            if (customSymbolResponse != null && customSymbolResponse.isUpLoad()) {
                syncCustomSymbols();
            }

            return true;
        }

        return false;
    }

    /**
     * Parses the JSON object of symbol items into Symbols keyed by offer symbol; a later item with
     * the same offer symbol replaces the earlier one. A JSON error leaves the map as far as it
     * got.
     */
    private void loadSymbolList() {
        SymbolManager.getInstance().fetchMt4Symbols(new SymbolManager.DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (symbolMap == null) {
                        return;
                    }
                    Logger.debug("MT4_SYMBOL_LIST:" + data);

                    if (TextUtils.isEmpty(data)) {
                        return;
                    }

                    Type type = new TypeToken<Map<String, SymbolItem>>() {
                    }.getType();
                    Map<String, SymbolItem> items = gson.fromJson(data, type);

                    for (Iterator<Map.Entry<String, SymbolItem>> iterator = items.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, SymbolItem> item = iterator.next();
                        Symbol symbol = QuoteConverter.toSymbol(item.getValue());
                        symbolMap.put(symbol.getOffersymb(), symbol);
                        // Each parsed item is dropped once copied, so the parsed map empties as
                        // the loop runs.
                        iterator.remove();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    Logger.debug("finally countDownLatch !!");
                    // In finally so that early returns and parse errors still release the latch.
                    loadLatch.countDown();
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.error(msg);
                loadLatch.countDown();
            }
        });
    }

    /**
     * Uses the cached page list when it is less than 24 * 60 * 60 * 1000 = 86,400,000 ms old; a
     * missing or unreadable cache goes to the network instead.
     */
    private void loadSymbolPages() {
        Type type = new TypeToken<Map<String, GetSymbolPageListResponse.SymboListBean>>() {
        }.getType();
        Long cacheTime = FmCache.getEnglishChineseTime(BaseCore.helper().getApp());

        // Any stored time other than -9999L is checked for age.
        if (cacheTime != -9999L) {
            //缓存小于一天
            if ((System.currentTimeMillis() - cacheTime) < 24 * 60 * 60 * 1000) {
                try {
                    pageListResponse = gson.fromJson(FmCache.getEnglishChinese(BaseCore.helper().getApp()), GetSymbolPageListResponseChinese.class);
                    pageBeanCache = gson.fromJson(FmCache.getHaveFindEnglishChinese(BaseCore.helper().getApp()), type);

                    if (pageBeanCache == null) {
                        pageBeanCache = new LinkedHashMap<>();
                    }

                    // The cache path counts the latch down itself and returns, so fetchSymbolPages
                    // must not also run.
                    buildBrokerSymbolMap();
                    loadLatch.countDown();
                    return;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when there is no cache, when it is a day or older, or when the cached JSON fails
        // to parse.
        fetchSymbolPages();
    }

    /**
     * Saves the fetched page list and the current time to FmCache, so the next load within a day
     * skips the request; failure only releases the latch.
     */
    private void fetchSymbolPages() {
        SymbolManager.getInstance().fetchSymbolPageList(new SymbolManager.DataCallback<GetSymbolPageListResponseChinese>() {
            @Override
            public void onSuccess(GetSymbolPageListResponseChinese data) {
                pageListResponse = data;
                FmCache.setEnglishChinese(BaseCore.helper().getApp(), gson.toJson(pageListResponse));
                FmCache.setEnglishChineseTime(BaseCore.helper().getApp(), System.currentTimeMillis());

                buildBrokerSymbolMap();
                loadLatch.countDown();
            }

            @Override
            public void onFailure(String msg) {
                loadLatch.countDown();
            }
        }, RequestTransformers.ioWithMapAndErrors());
    }

    /**
     * Picks the page entry for the logged-in broker, or broker 3 when logged out, and indexes its
     * beans.
     */
    private void buildBrokerSymbolMap() {
        brokerBeanMap = new HashMap<>();

        //取出默认的英中对比
        int defaultBrokerID = 3;
        int brokerId = UserManager.getInstance().isLogin() ? UserManager.getInstance().getBrokerId() : defaultBrokerID;

        GetSymbolPageListResponse brokerSymbol = null;
        for (GetSymbolPageListResponse item : pageListResponse.getPageList()) {
            if (item.getBrokerID() == brokerId) {
                brokerSymbol = item;
                break;
            }
        }

        // With no matching broker the map stays empty rather than null, so buildSymbolLists can
        // still succeed.
        if (brokerSymbol == null) {
            return;
        }

        for (GetSymbolPageListResponse.SymboListBean bean : brokerSymbol.getSymboList()) {
            // For example a broker symbol "^EURUSD" is stored under "EURUSD".
            brokerBeanMap.put(bean.getBrokerSymbol().replace("^", ""), bean);
        }
    }

    /**
     * A failed fetch leaves customSymbolResponse null, which makes buildSymbolLists return false.
     */
    private void fetchCustomSymbols() {
        SymbolManager.getInstance().fetchCustomSymbols(new SymbolManager.DataCallback<GetCustomSymbolResponse>() {
            @Override
            public void onSuccess(GetCustomSymbolResponse data) {
                customSymbolResponse = data;
                loadLatch.countDown();
            }

            @Override
            public void onFailure(String msg) {
                loadLatch.countDown();
            }
        }, RequestTransformers.ioWithMapAndErrors());
    }

    /**
     * A failed fetch leaves symbolNames as it was; buildSymbolLists turns null into an empty list.
     */
    private void fetchSymbolNames() {
        SymbolManager.getInstance().fetchLatestAccountSymbols(new SymbolManager.DataCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> data) {
                symbolNames = data;
                loadLatch.countDown();
            }

            @Override
            public void onFailure(String msg) {
                loadLatch.countDown();
            }
        }, RequestTransformers.ioWithMapAndErrors());
    }

    /**
     * Builds the upload list from the selected symbols' broker names in their order, then adds
     * server custom names that match no loaded symbol by broker name or offer symbol. A server
     * name that matches a known symbol but is no longer selected is left out. customSymbolResponse
     * must be set before this is called.
     */
    public void syncCustomSymbols() {
        retryCount = 0;

        List<String> customSymbols = new ArrayList<>();
        if (selectedSymbols != null && selectedSymbols.size() > 0) {
            for (Symbol symbol : selectedSymbols) {
                customSymbols.add(symbol.getBrokeIdSymbolName());
            }
        }

        for (String symbol : customSymbolResponse.getCustomSymbols()) {
            if (!customSymbols.contains(symbol)) {
                boolean mt4ListContains = false;
                for (Iterator<Map.Entry<String, Symbol>> iterator = symbolMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Symbol> mt4Symbol = iterator.next();
                    if (mt4Symbol.getValue().getBrokeIdSymbolName().equals(symbol) || mt4Symbol.getValue().getOffersymb().equals(symbol)) {
                        mt4ListContains = true;
                        break;
                    }
                }

                if (!mt4ListContains) {
                    customSymbols.add(symbol);
                }
            }
        }

        uploadSymbols(customSymbols);
    }

    /**
     * A false reply resends the same list; with retryCount starting at 0 this gives at most six
     * sends, the first plus five retries, before giving up.
     */
    private void uploadSymbols(final List<String> symbols) {
        SymbolManager.getInstance().addCustomSymbols(symbols, new SymbolManager.DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    retryCount = 0;
                } else {
                    // Resets before quitting so the next sync starts from zero.
                    if (retryCount >= 5) {
                        retryCount = 0;
                        return;
                    }
                    retryCount++;
                    uploadSymbols(symbols);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Request failures are only logged and not retried.
                Logger.debug("updateSymbols", "failure");
            }
        }, RequestTransformers.ioWithMapAndErrors());
    }

    /**
     * Disconnecting means the next SocketConnectEvent starts a new load, since loaded is still
     * false.
     */
    private void postLoadFailure() {
        EventBus.getDefault().post(new SymbolLoadFailuerEvent());
        AppSocket.getInstance().disconnect();
    }

    private void postLoadSuccess() {
        EventBus.getDefault().post(new SocketLoadDataSucccessEvent());
        EventBus.getDefault().post(new SymbolLoadSuccessEvent());
    }

    private void postLoadStarted() {
        EventBus.getDefault().post(new LoadSymbolEvent());
    }

    /**
     * Gives each symbol its Chinese name and broker name from the first broker bean whose broker
     * symbol or symbol name matches, then splits symbols by instrument type, sorts each list and
     * writes all four lists to FmCache as JSON.
     */
    private void classifySymbols() {
        if (symbolMap != null) {
            generalSymbols = new ArrayList<>();
            metalSymbols = new ArrayList<>();
            cfdSymbols = new ArrayList<>();
            userSymbols = new ArrayList<>();

            // The loop removes and re-puts symbolMap entries, so it walks a copy to avoid changing
            // the map it iterates.
            Map<String, Symbol> copyMap = new HashMap<>(symbolMap);

            for (Map.Entry<String, Symbol> entry : copyMap.entrySet()) {
                Symbol symbol = entry.getValue();
                GetSymbolPageListResponse.SymboListBean bean = null;
                for (Map.Entry<String, GetSymbolPageListResponse.SymboListBean> bm : brokerBeanMap.entrySet()) {
                    // Each bean's fields are compiled as regular expressions, and lookingAt only
                    // needs a match at the start; for example "EURUSD" matches the key "EURUSD.m".
                    // The first match in HashMap order wins.
                    Pattern pattern1 = Pattern.compile(bm.getValue().getBrokerSymbol());
                    Pattern pattern2 = Pattern.compile(bm.getValue().getSymbolName());

                    Matcher matcher1 = pattern1.matcher(entry.getKey());
                    Matcher matcher2 = pattern2.matcher(entry.getKey());

                    if (matcher1.lookingAt() || matcher2.lookingAt()) {
                        bean = bm.getValue();
                        break;
                    }
                }

                if (bean != null) {
                    // Same key before and after, but in the LinkedHashMap the remove and put move
                    // the symbol to the end of the iteration order.
                    symbolMap.remove(symbol.getOffersymb());
                    symbol.setChineseName(bean.getDescription());

                    symbol.setBrokeIdSymbolName(bean.getSymbolName());
                    symbolMap.put(symbol.getOffersymb(), symbol);
                } else {
                    // With no bean the offer symbol becomes the broker name, so later lookups by
                    // broker name still find it.
                    symbol.setChineseName("");
                    symbol.setBrokeIdSymbolName(symbol.getOffersymb());
                }

                // Type 5 goes to metals, 3 to CFDs, 2 or 7 to the user list and any other type to
                // the general list.
                if (symbol.getInsType() == 5) {
                    metalSymbols.add(symbol);
                } else if (symbol.getInsType() == 3) {
                    cfdSymbols.add(symbol);
                } else if (symbol.getInsType() == 2 || symbol.getInsType() == 7) {
                    // Types 2 and 7 are kept only for a logged-in non-demo account; otherwise they
                    // appear in no type list, though they stay in the map.
                    if (UserManager.getInstance().isLogin() && !UserManager.getInstance().isDemo()) {
                        userSymbols.add(symbol);
                    }
                } else {
                    generalSymbols.add(symbol);
                }
            }

            sortSymbols(metalSymbols);
            sortSymbols(cfdSymbols);
            sortSymbols(userSymbols);
            sortSymbols(generalSymbols);
            copyMap.clear();
        }

        // Runs even when symbolMap is null, in which case the lists from any earlier run are
        // written.
        FmCache.setForex(BaseCore.helper().getApp(), gson.toJson(generalSymbols));
        FmCache.setSilver(BaseCore.helper().getApp(), gson.toJson(metalSymbols));
        FmCache.setOil(BaseCore.helper().getApp(), gson.toJson(cfdSymbols));
        FmCache.setIndices(BaseCore.helper().getApp(), gson.toJson(userSymbols));
    }

    /**
     * Returns the live list, which is null before the first successful build.
     */
    public List<Symbol> getSymbolsByType(int type) {
        if (type == TYPE_GENERAL) {
            return getGeneralSymbols();
        } else if (type == TYPE_METAL) {
            return getMetalSymbols();
        } else if (type == TYPE_CFD) {
            return getCfdSymbols();
        } else if (type == TYPE_USER) {
            return getUserSymbols();
        } else if (type == TYPE_ORDERED) {
            return getOrderedSymbols();
        } else {
            return getSelectedSymbols();
        }
    }

    /**
     * Returns the memoized bean when present, else scans the page list of the given broker with
     * the same start-of-string regex match as classifySymbols. The memo is keyed by symbol alone,
     * so a hit is returned whatever brokerId is passed. No match returns null and is not memoized.
     */
    public GetSymbolPageListResponse.SymboListBean findSymbolBean(int brokerId, String symbol) {
        GetSymbolPageListResponse.SymboListBean result = null;
        if (pageBeanCache.get(symbol) != null) {
            return pageBeanCache.get(symbol);
        } else if (pageListResponse != null) {
            for (GetSymbolPageListResponse response : pageListResponse.getPageList()) {
                if (response.getBrokerID() == brokerId) {
                    for (GetSymbolPageListResponse.SymboListBean bean : response.getSymboList()) {
                        Pattern pattern1 = Pattern.compile(bean.getBrokerSymbol());
                        Pattern pattern2 = Pattern.compile(bean.getSymbolName());

                        Matcher matcher1 = pattern1.matcher(symbol);
                        Matcher matcher2 = pattern2.matcher(symbol);

                        if (matcher1.lookingAt() || matcher2.lookingAt()) {
                            result = bean;
                            pageBeanCache.put(symbol, result);
                            return result;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the lists saved by classifySymbols; other types, missing cache or bad JSON give null.
     */
    public List<Symbol> getCachedSymbols(int type) {
        Type type1 = new TypeToken<List<Symbol>>() {
        }.getType();
        List<Symbol> list = null;
        try {
            if (type == TYPE_GENERAL) {
                list = gson.fromJson(FmCache.getForex(BaseCore.helper().getApp()), type1);
            } else if (type == TYPE_METAL) {
                list = gson.fromJson(FmCache.getSilver(BaseCore.helper().getApp()), type1);
            } else if (type == TYPE_CFD) {
                list = gson.fromJson(FmCache.getOil(BaseCore.helper().getApp()), type1);
            } else if (type == TYPE_USER) {
                list = gson.fromJson(FmCache.getIndices(BaseCore.helper().getApp()), type1);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Keys are offer symbols; unknown or already selected ones are skipped. Sync runs whenever the
     * list is non-null, even if nothing was added. Needs selectedSymbols to be built first.
     */
    public void addSelectedSymbols(List<String> symbols) {
        if (symbols != null) {
            for (String symbol : symbols) {
                if (symbolMap.get(symbol) != null && !selectedSymbols.contains(symbolMap.get(symbol))) {
                    selectedSymbols.add(symbolMap.get(symbol));
                    symbolMap.get(symbol).setUserSelected(true);
                }
            }
            syncCustomSymbols();
        }
    }

    /**
     * After release the fallback is a new empty map each time, so anything put into it is lost.
     */
    public Map<String, Symbol> getSymbolMap() {
        if (symbolMap != null) {
            return symbolMap;
        }

        return new HashMap<>();
    }

    public Symbol getSymbol(String offerSymbol) {
        return getSymbolMap().get(offerSymbol);
    }

    public List<Symbol> getGeneralSymbols() {
        return generalSymbols;
    }

    public List<Symbol> getMetalSymbols() {
        return metalSymbols;
    }

    public List<Symbol> getCfdSymbols() {
        return cfdSymbols;
    }

    public List<Symbol> getUserSymbols() {
        return userSymbols;
    }

    public List<String> getSymbolNames() {
        return symbolNames;
    }

    /**
     * Rebuilds with the new order but without reclassifying, so names and type lists stay as they
     * are.
     */
    public void setSymbolNames(List<String> symbolNames) {
        this.symbolNames = symbolNames;
        buildSymbolLists(false);
    }

    public Map<String, SymnbolKLineModel> getKlineModels() {
        return klineModels;
    }

    public List<Symbol> getSelectedSymbols() {
        return selectedSymbols;
    }

    public void setSelectedSymbols(List<Symbol> selectedSymbols) {
        this.selectedSymbols = selectedSymbols;
    }

    public List<Symbol> getOrderedSymbols() {
        return orderedSymbols;
    }

    public void setOrderedSymbols(List<Symbol> orderedSymbols) {
        this.orderedSymbols = orderedSymbols;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ascending by offer symbol using String.compareTo, so ordering is case-sensitive and by
     * character code.
     */
    private void sortSymbols(List<Symbol> symbols) {
        Collections.sort(symbols, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                Symbol symbol1 = (Symbol) obj1;
                Symbol symbol2 = (Symbol) obj2;

                return compareOffers(symbol1, symbol2);
            }

            public int compareOffers(Symbol o1, Symbol o2) {
                return o1.getOffersymb().compareTo(o2.getOffersymb());
            }
        });
    }

    public Map<String, BuySellModel> getBuySellModels() {
        return buySellModels;
    }

    /**
     * Saves the lookup memo, clears state and drops the singleton, so the next getInstance builds
     * and re-registers a fresh manager.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        FmCache.setHaveFindEnglishChinese(BaseCore.helper().getApp(), gson.toJson(pageBeanCache));
        symbolMap = null;
        userSymbols = null;
        generalSymbols = null;
        cfdSymbols = null;
        metalSymbols = null;

        brokerBeanMap = null;
        symbolNames = null;
        orderedSymbols = null;
        customSymbolResponse = null;
        klineModels = null;
        selectedSymbols = null;
        instance = null;
        loaded = false;
    }

    /**
     * Empties the collections in place but keeps the instance and its registration; with loaded
     * false, the next socket connect reloads.
     */
    public void clearCache() {
        if (symbolMap != null) {
            symbolMap.clear();
        }

        if (userSymbols != null) {
            userSymbols.clear();
        }

        if (generalSymbols != null) {
            generalSymbols.clear();
        }

        if (cfdSymbols != null) {
            cfdSymbols.clear();
        }

        if (metalSymbols != null) {
            metalSymbols.clear();
        }

        if (brokerBeanMap != null) {
            brokerBeanMap.clear();
        }

        if (symbolNames != null) {
            symbolNames.clear();
        }

        if (orderedSymbols != null) {
            orderedSymbols.clear();
        }

        if (klineModels != null) {
            klineModels.clear();
        }

        if (selectedSymbols != null) {
            selectedSymbols.clear();
        }
        customSymbolResponse = null;
        loaded = false;
    }

    /**
     * Called on the main thread by EventBus for each socket connect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        bindPriceListener();

        // Starts a load only when none has succeeded and none is running; a load in progress only
        // gets the price listener bound.
        if ((!loaded) && ((loadLatch == null) || (loadLatch.getCount() <= 0))) {
            EventBus.getDefault().post(new ShowSocketConnectingProgressEvent(
                    BaseCore.helper().getApp().getResources().getString(R.string.trade_service_is_reconnecting)
            ));
            loadLatch = new CountDownLatch(4);
            postLoadStarted();
            loadSymbols();
        } else if ((loadLatch == null) || (loadLatch.getCount() <= 0)) {
            // Already loaded, so subscribers are told again that data is ready.
            postLoadSuccess();
        }
    }

    /**
     * Last price event per offer symbol; parsePriceEvent reuses and updates these objects.
     */
    public HashMap<String, PriceEventResponse> priceEvents = new HashMap<>();

    /**
     * The listener check keeps a reconnect from adding a second "q" handler.
     */
    private void bindPriceListener() {
        if (!AppSocket.getInstance().hasListeners("q")) {
            AppSocket.getInstance().on("q", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    byte[] data = (byte[]) args[0];
                    PriceEventResponse event = QuoteConverter.parsePriceEvent(data);
                    Symbol symbol = getSymbolMap().get(event.getOffersymb());
                    if (symbol != null) {
                        // The change is computed before the new price is stored, so it is new
                        // minus old; for example old ask 1.1000 and new 1.1005 give 0.0005.
                        symbol.setAskChange(DoubleUtil.sub(Double.valueOf(event.getAsk()), Double.valueOf(symbol.getAsk())));
                        symbol.setAsk(StringUtils.getStringByDigits(event.getAsk(), symbol.getDigits()));
                        symbol.setBidChange(DoubleUtil.sub(Double.valueOf(event.getBid()), Double.valueOf(symbol.getBid())));
                        symbol.setBid(StringUtils.getStringByDigits(event.getBid(), symbol.getDigits()));
                    }
                    // Posted even when no symbol matches, so subscribers see every parsed event.
                    EventBus.getDefault().post(event);
                    priceEvents.put(event.getOffersymb(), event);
                }
            });
        }
    }

    /**
     * Refreshes when asked, then answers with a follow-up event carrying the same type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderTypeDataChange(OrderTypeDataChange e) {
        if (e.isNeedRefresh()) {
            e.refreshDataList();
        }

        EventBus.getDefault().post(new OrderTypeDataChangeDeal(e.getType()));
    }
}
