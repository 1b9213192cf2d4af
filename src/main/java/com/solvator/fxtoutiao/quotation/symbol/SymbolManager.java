/*
 * Singleton that gathers trading-symbol data and reports each result through a DataCallback. The
 * symbol list comes over the app socket by timed re-emits, while page lists, an account's recent
 * symbols and the watchlist go through POST requests. Login state from UserManager picks the
 * branch for each request. When logged in, the watchlist is kept on the server; otherwise it is a
 * JSON string in local flag storage under one key. fetchCustomSymbols falls back to that local
 * copy and sets an upload flag so callers know to push it with addCustomSymbols.
 */
package com.solvator.fxtoutiao.quotation.symbol;

import android.text.TextUtils;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.quotation.model.CommonIsSuccessResponseData;
import com.solvator.fxtoutiao.quotation.model.GetCustomSymbolResponse;
import com.solvator.fxtoutiao.quotation.model.GetSymbolPageListResponseChinese;
import com.solvator.fxtoutiao.quotation.model.requestmodel.AddCustomSymbolByAccountRequestModel;
import com.solvator.fxtoutiao.quotation.model.requestmodel.GetAccountLatestSymbolDataType;
import com.solvator.fxtoutiao.quotation.model.requestmodel.GetCustomSymbolByAccountDataType;
import com.solvator.fxtoutiao.quotation.model.requestmodel.GetSymbolPageListDataType;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.socket.emitter.Emitter;
import rx.Observable;

public class SymbolManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile SymbolManager instance;
    private Gson gson = new Gson();
    /**
     * timer and timerTask hold the schedule of the latest fetchMt4Symbols call so its socket
     * listener can stop the re-emits once a reply arrives.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The task checks attempts > MAX_RETRIES, so with 3 the first three ticks emit and the fourth
     * reports failure instead.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Storage key for the watchlist JSON that addCustomSymbols writes and fetchCustomSymbols reads
     * back.
     */
    private static final String CUSTOM_SYMBOL_LIST_KEY = "customSymbolList";

    // 数据回调接口
    public interface DataCallback<T> {
        void onSuccess(T data);
        void onFailure(String error);
    }

    // 单例模式
    public static SymbolManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both passed the first from creating two instances.
        if (instance == null) {
            synchronized (SymbolManager.class) {
                if (instance == null) {
                    instance = new SymbolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取MT4的symbol数据
     */
    public void fetchMt4Symbols(DataCallback<String> callback) {
        //判断appsocket是否为null
        if (AppSocket.getInstance() == null) {
            // With no socket, nothing is emitted and no timer starts, so failure is reported at
            // once.
            if (callback != null) {
                callback.onFailure("get MT4SYmbolData failure");
            }
            return;
        }

        //使用final修饰的响应状态，避免数据重复获取
        final boolean[] responded = {false};
        //获取数据
        final Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // A null payload still counts as a reply: failure is reported and responded is
                // set, so the next timer tick stops the schedule instead of emitting again.
                if (args == null || args[0] == null) {
                    if (callback != null) {
                        callback.onFailure("data is empty");
                    }
                    responded[0] = true;
                    return;
                }
                // Success passes the first argument's toString, so callers receive the raw payload
                // text and parse it themselves.
                if (callback != null) {
                    // 返回字符串数据
                    callback.onSuccess(args[0].toString());
                }
                // 标记已响应
                responded[0] = true;
                // 停止定时任务
                if (timer != null) {
                    timer.cancel();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }

            }
        };
        // once registers the listener for a single "sl" event. The request itself is emitted only
        // by the timer task, so the first emit comes after the initial 3-second delay.
        AppSocket.getInstance().once("sl", listener);

        // The task cancels this local timer; the field copy lets the listener reach it too.
        final Timer timer = new Timer();
        this.timer = timer;
        timerTask = new TimerTask() {
            // Counts ticks, not replies, and is incremented before any check, so the first tick is
            // attempt 1.
            int attempts = 0;

            @Override
            public void run() {
                attempts++;
                // A reply already arrived, so the schedule shuts down without emitting.
                if (responded[0]) {
                    if (timer != null) {
                        timer.cancel();
                        this.cancel();
                    }
                    return;
                }
                // Worked case: ticks at 3 s, 6 s and 9 s emit (attempts 1 to 3). The tick at 12 s
                // sees attempts 4, removes the listener so a late reply cannot call back, then
                // reports failure.
                if (attempts > MAX_RETRIES) {
                    if (AppSocket.getInstance() != null) {
                        AppSocket.getInstance().off("sl", listener);
                    }
                    if (callback != null) {
                        callback.onFailure("get MT4SYmbolData failure");
                    }
                    if (timer != null) {
                        timer.cancel();
                        this.cancel();
                    }
                    return;
                }
                if (AppSocket.getInstance() != null) {
                    String jsonStr = null;
                    // Logged-out users emit a null payload; logged-in users send token, user id
                    // and an empty symbol field as JSON.
                    if (UserManager.getInstance().isLogin()){
                        Map<String, String> map = new HashMap<>();
                        map.put("token", AppSocket.getToken());
                        map.put("userID", UserManager.getInstance().getUserId()+"");
                        map.put("symbol", "");
                        jsonStr = gson.toJson(map);
                    }
                    AppSocket.getInstance().emit("sl", jsonStr);
                } else {
                    if (callback != null) {
                        callback.onFailure("get MT4SYmbolData failure");
                    }
                    if (timer != null) {
                        timer.cancel();
                        this.cancel();
                    }
                }
            }
        };
        // First run after 3000 ms, then every 3000 ms until cancelled.
        timer.schedule(timerTask, 3000, 3000);
    }

    /**
     * 获取symbol列表数据
     */
    public void fetchSymbolPageList(DataCallback<GetSymbolPageListResponseChinese> callback, Observable.Transformer transformer){
        // Without a login the request uses broker id 3; otherwise it uses the user's own broker
        // id.
        int brokerId = 3;
        if (UserManager.getInstance().isLogin()) {
            brokerId = UserManager.getInstance().getBrokerId();
        }
        GetSymbolPageListDataType.GetSymbolPageListData getSymbolPageListData = new GetSymbolPageListDataType.GetSymbolPageListData();
        getSymbolPageListData.setBrokerID(brokerId);

        GetSymbolPageListDataType getSymbolPageListDataType = new GetSymbolPageListDataType();
        getSymbolPageListDataType.setRequestType(161);
        getSymbolPageListDataType.setRequestData(getSymbolPageListData);

        Type type = new TypeToken<GetSymbolPageListResponseChinese>() {}.getType();
        // The caller-supplied transformer is passed through to the request unchanged.
        ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=161", getSymbolPageListDataType, type, transformer)
                .subscribe(new BaseSubscriber<GetSymbolPageListResponseChinese>(BaseCore.helper().getApp()) {
                    @Override
                    public void success(GetSymbolPageListResponseChinese result) {
                        handlePageList(result);
                    }

                    public void handlePageList(GetSymbolPageListResponseChinese result) {
                        // A response whose page list is null is treated as a failure even though
                        // the request completed; callback is not null-checked, so it must be
                        // supplied.
                        if (result.getPageList() == null){
                            Logger.error("getSymbolPageList failure");
                            callback.onFailure("getSymbolPageList failure");
                            return;
                        }
                        callback.onSuccess(result);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // Both the log and the callback get only the exception message, which
                        // Throwable allows to be null.
                        Logger.error(e.getMessage());
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * 获取账户最近的symbol列表
     */
    public void fetchLatestAccountSymbols(DataCallback<ArrayList<String>> callback, Observable.Transformer transformer){
        int brokerId = 3;
        // Logged-out requests, and logged-in users with no MT4 account, send account "0".
        String mt4Account = "0";
        if (UserManager.getInstance().isLogin()) {
            brokerId = UserManager.getInstance().getBrokerId();
            mt4Account = UserManager.getInstance().getMT4Account() == null ? "0" : UserManager.getInstance().getMT4Account();
        }
        GetAccountLatestSymbolDataType getAccountLatestSymbolDataType = new GetAccountLatestSymbolDataType();
        GetAccountLatestSymbolDataType.GetAccountLastestSymbolData getAccountLastestSymbolData = new GetAccountLatestSymbolDataType.GetAccountLastestSymbolData();
        getAccountLastestSymbolData.setBrokerID(brokerId);
        getAccountLastestSymbolData.setMt4Account(mt4Account);
        getAccountLatestSymbolDataType.setRequestData(getAccountLastestSymbolData);
        getAccountLatestSymbolDataType.setRequestType(159);

        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        //开始获取数据
        ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=159", getAccountLatestSymbolDataType, type, transformer)
                .subscribe(new BaseSubscriber<ArrayList<String>>(BaseCore.helper().getApp()) {
                    @Override
                    public void success(ArrayList<String> result) {
                        handleSymbols(result);
                    }

                    // The list is passed on exactly as returned, with no filtering or null check.
                    public void handleSymbols(ArrayList<String> result){
                        callback.onSuccess(result);
                    }

                    @Override
                    public void failure(Throwable e) {
                        Logger.error(e);
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * 获取个人自选数据
     */
    public void fetchCustomSymbols(DataCallback<GetCustomSymbolResponse> callback, Observable.Transformer transformer){
        if (UserManager.getInstance().isLogin()) {
            GetCustomSymbolByAccountDataType getCustomSymbolByAccountDataType = new GetCustomSymbolByAccountDataType();
            GetCustomSymbolByAccountDataType.GetCustomSymbolByAccountData getCustomSymbolByAccountData = new GetCustomSymbolByAccountDataType.GetCustomSymbolByAccountData();
            // The user id is taken from the request-type object's getUserID, not read from
            // UserManager here.
            getCustomSymbolByAccountData.setUserID(getCustomSymbolByAccountDataType.getUserID());
            getCustomSymbolByAccountDataType.setRequestData(getCustomSymbolByAccountData);
            getCustomSymbolByAccountDataType.setRequestType(162);

            Type type = new TypeToken<ArrayList<String>>() {}.getType();

            ApiManager.getInstance().<ArrayList<String>>postBodyAs("api/Request/Action?RequestType=162", getCustomSymbolByAccountDataType, type)
                    .subscribe(new BaseSubscriber<ArrayList<String>>(BaseCore.helper().getApp()) {
                        @Override
                        public void success(ArrayList<String> result) {
                            handleSymbols(result);
                        }

                        public void handleSymbols(ArrayList<String> result){
                            // An empty server list means nothing is stored remotely. The local
                            // copy is returned and flagged for upload, even when that copy is
                            // itself empty.
                            if (result.size() <= 0){
                                Type type = new TypeToken<List<String>>() {}.getType();
                                List<String> customSymbols = gson.fromJson(FlagCache.getString3(BaseCore.helper().getApp(),
                                                com.solvator.fxtoutiao.quotation.symbol.SymbolManager.CUSTOM_SYMBOL_LIST_KEY), type);
                                //为空时进行重新赋值
                                if (customSymbols == null){
                                    customSymbols = new ArrayList<>();
                                }
                                GetCustomSymbolResponse response = new GetCustomSymbolResponse();
                                response.setCustomSymbols(customSymbols);
                                response.setUpLoad(true); //当result没有数据时进行上传数据操作
                                callback.onSuccess(response);
                            } else {
                                // Null and empty entries are dropped; TextUtils.isEmpty covers
                                // both.
                                List<String> customSymbols = new ArrayList<>();
                                for (String temp :
                                        result) {
                                    if (!TextUtils.isEmpty(temp)) {
                                        customSymbols.add(temp);
                                    }
                                }
                                GetCustomSymbolResponse response = new GetCustomSymbolResponse();
                                // The server list held only empty entries, so the method falls
                                // back to the local copy. Upload is requested only when local data
                                // parsed to a list; otherwise the result is an empty list with no
                                // upload.
                                if (customSymbols.size() <= 0) {
                                    Type type = new TypeToken<List<String>>() {}.getType();
                                    customSymbols = gson.fromJson(FlagCache.getString3(BaseCore.helper().getApp(),
                                                    com.solvator.fxtoutiao.quotation.symbol.SymbolManager.CUSTOM_SYMBOL_LIST_KEY), type);
                                    if (customSymbols == null){
                                        customSymbols = new ArrayList<>();
                                        response.setUpLoad(false);
                                    } else { //先前里面没有相应数据, 需要重新上传
                                        response.setUpLoad(true);
                                    }
                                } else {
                                    // The server returned real entries, which take priority over
                                    // local storage, so nothing needs uploading.
                                    response.setUpLoad(false);
                                }
                                response.setCustomSymbols(customSymbols);
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            Logger.error(e);
                            callback.onFailure(e.getMessage());
                        }
                    });
        } else {
            // Logged-out users read only local storage, and upload is never requested because
            // there is no account to upload to.
            Type type = new TypeToken<List<String>>() {}.getType();
            List<String> customSymbols = gson.fromJson(FlagCache.getString3(BaseCore.helper().getApp(),
                            com.solvator.fxtoutiao.quotation.symbol.SymbolManager.CUSTOM_SYMBOL_LIST_KEY), type);
            //为空时进行重新赋值
            if (customSymbols == null){
                customSymbols = new ArrayList<>();
            }
            GetCustomSymbolResponse response = new GetCustomSymbolResponse();
            response.setCustomSymbols(customSymbols);
            response.setUpLoad(false);
            callback.onSuccess(response);
        }
    }

    /**
     * 保存自选数据：登录时上传到服务器，否则保存到本地
     */
    public void addCustomSymbols(List<String> customSymbols, DataCallback<Boolean> callback, Observable.Transformer transformer){
        // Logged in: the full list is sent in one request together with the user's broker id and
        // MT4 account.
        if (UserManager.getInstance().isLogin()) {
            AddCustomSymbolByAccountRequestModel addCustomSymbolByAccountRequestModel = new AddCustomSymbolByAccountRequestModel();
            AddCustomSymbolByAccountRequestModel.AddCustomSymbolByAccountData addCustomSymbolByAccountData = new AddCustomSymbolByAccountRequestModel.AddCustomSymbolByAccountData();
            addCustomSymbolByAccountData.setBrokerID(UserManager.getInstance().getBrokerId());
            addCustomSymbolByAccountData.setMT4Account(UserManager.getInstance().getMT4Account());
            addCustomSymbolByAccountData.setSymbolList(customSymbols);
            addCustomSymbolByAccountRequestModel.setRequestData(addCustomSymbolByAccountData);
            addCustomSymbolByAccountRequestModel.setRequestType(165);

            ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=165", addCustomSymbolByAccountRequestModel, CommonIsSuccessResponseData.class)
                    .subscribe(new BaseSubscriber<CommonIsSuccessResponseData>(BaseCore.helper().getApp()) {
                        @Override
                        public void success(CommonIsSuccessResponseData result) {
                            handleResult(result);
                        }

                        // A request that completes with isSuccess false is still reported through
                        // onSuccess, as false; onFailure is kept for errors raised by the request
                        // itself.
                        public void handleResult(CommonIsSuccessResponseData result){
                            if (result.isSuccess()){
                                callback.onSuccess(true);
                            } else {
                                callback.onSuccess(false);
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            Logger.error(e);
                            callback.onFailure(e.getMessage());
                        }
                    });
        } else {
            // Logged out: the list is written locally as JSON under CUSTOM_SYMBOL_LIST_KEY, and
            // success is reported without any network call.
            String jsonStr = gson.toJson(customSymbols);
            FlagCache.setString(BaseCore.helper().getApp(),
                    com.solvator.fxtoutiao.quotation.symbol.SymbolManager.CUSTOM_SYMBOL_LIST_KEY, jsonStr);
            callback.onSuccess(true);
        }
    }
}
