/*
 * Builds requests for trader-related server calls and returns RxJava Observables from the network
 * managers. getTraderList sends a map of string parameters to "trade/traders/list" through
 * RequestManager. The other methods fill a RequestDataType body with a numeric request type and
 * post it through ApiManager to "api/Request/Action", with the same number in the URL query. Gson
 * TypeTokens pass the generic response types so that the replies are parsed into the shown model
 * classes.
 */
package com.solvator.fxtoutiao.trader.api;

import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.trader.model.ChangeAccountModel;
import com.solvator.fxtoutiao.trader.model.TraderModelV2;
import com.solvator.fxtoutiao.trader.model.TraderResponse;
import com.solvator.fxtoutiao.trader.model.request.AccountRequestDataType;
import com.solvator.fxtoutiao.trader.model.request.GetUserInfoByIdDataType;
import com.solvator.fxtoutiao.trader.model.request.TraderGetByIdDataType;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 描述 交易员Api类
 **/
public class TraderApi extends BaseMvpApi {

    private static final String NONE_FLAG = "0";
    /**
     * Sent as the All field of the account-list request.
     */
    private static final String ALL_FLAG = "1";

    /**
     * 获取交易员列表
     *
     * @param category         交易员类型
     * @param agency           	是否只显示机构
     * @param pageIndex		    页码
     * @param pageSize			每页数据条数
     * @param time				时间
     * @param pageField		    排序类型与pageSort 配合使用
     * @param pageSort		    排序方式
     * @param nicknameKeyword   交易员昵称关键字搜索
     * @return 交易员列表
     */
    public Observable<JsCommonListResponse<TraderModelV2>> getTraderList(String category, String agency, int pageIndex, int pageSize, int time, String pageField, String pageSort, String nicknameKeyword) {
        // Optional string arguments are only added when non-null, so a missing filter leaves the
        // key out rather than sending "null". The int arguments are always sent.
        Map<String, String> traderListParams = new HashMap<>();
        if (category != null) {
            traderListParams.put("category", category);
        }
        if (agency != null) {
            traderListParams.put("agency", agency);
        }
        traderListParams.put("pageIndex", String.valueOf(pageIndex));
        traderListParams.put("pageSize", String.valueOf(pageSize));
        traderListParams.put("time", String.valueOf(time));
        // week is fixed at "5" for every call, whatever the arguments are.
        traderListParams.put("week", "5");
        if (pageField != null) {
            traderListParams.put("pageField", pageField);
        }
        if (pageSort != null) {
            traderListParams.put("pageSort", pageSort);
        }
        if (nicknameKeyword != null) {
            traderListParams.put("nicknameKeyword", String.valueOf(nicknameKeyword));
        }
        // The anonymous TypeToken subclass keeps the generic argument, so the reply is parsed as
        // JsCommonListResponse<TraderModelV2> rather than a raw type.
        Type type = new TypeToken<JsCommonListResponse<TraderModelV2>>(){}.getType();
        return RequestManager.getInstance().getObservableByType("trade/traders/list", traderListParams, type);
    }

    /**
     * 获取登录UserId获取 UserInfo
     *
     * @param userId 用户ID
     * @return UserModel
     */
    public Observable<UserModel> getUserInfoById(String userId) {
        GetUserInfoByIdDataType getUserInfoByIdDataType = new GetUserInfoByIdDataType();
        // The request type 142 goes into both the body and the URL query below, and the two must
        // stay the same.
        getUserInfoByIdDataType.setRequestType(142);
        GetUserInfoByIdDataType.GetUserInfoByIdData getUserInfoByIdData = new GetUserInfoByIdDataType.GetUserInfoByIdData();
        getUserInfoByIdData.setUserId(userId);
        getUserInfoByIdDataType.setRequestData(getUserInfoByIdData);
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=142", getUserInfoByIdDataType, UserModel.class);
    }


    /**
     * 账号切换
     *
     * @param userID 用户ID
     * @return List<ChangeAccountModel>
     */
    public Observable<List<ChangeAccountModel>> getAccountList(String userID) {
        AccountRequestDataType changeAccountDataType = new AccountRequestDataType();
        changeAccountDataType.setRequestType(120);
        AccountRequestDataType.AccountRequestData accountRequestData = new AccountRequestDataType.AccountRequestData();
        // Asks for all accounts, starting from account index 0.
        accountRequestData.setAll(ALL_FLAG);
        accountRequestData.setUserID(userID);
        accountRequestData.setAccountIndex(0);
        changeAccountDataType.setRequestData(accountRequestData);
        // List<ChangeAccountModel> is generic, so its element type can only be passed through a
        // TypeToken and not a class literal.
        Type type = new TypeToken<List<ChangeAccountModel>>() {
        }.getType();
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=120", changeAccountDataType, type);
    }

    /**
     * 获取交易员详情
     *
     * @param traderUserID 交易员的UserId
     * @param accountIndex 账户 AccountIndex
     * @return TraderResponse
     */
    public Observable<TraderResponse> getTraderById(String traderUserID, int accountIndex) {
        TraderGetByIdDataType traderGetByIdDataType = new TraderGetByIdDataType();
        TraderGetByIdDataType.TraderGetByIdData getUserInfoByIdData = new TraderGetByIdDataType.TraderGetByIdData();
        traderGetByIdDataType.setRequestType(134);
        // traderUserID is parsed as a decimal integer. A null or non-numeric value throws
        // NumberFormatException before any request is made.
        getUserInfoByIdData.setTraderUserID(Integer.valueOf(traderUserID));
        getUserInfoByIdData.setAccountIndex(accountIndex);
        traderGetByIdDataType.setRequestData(getUserInfoByIdData);
        // For a non-generic class this yields the same Type as TraderResponse.class.
        Type type = new TypeToken<TraderResponse>() {
        }.getType();
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=134", traderGetByIdDataType, type);
    }

}
