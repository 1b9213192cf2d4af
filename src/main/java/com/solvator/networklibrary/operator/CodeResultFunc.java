/*
 * Rx map step that parses a body of the form {code, data, message} into an ApiResult, reading the
 * envelope with org.json and the data payload with JsonParser. Code 0 is success. A String target
 * returns data as text; any other target is converted into the constructor's Class or Type. A
 * non-zero code throws ApiException, while JSON, Gson and read errors are returned as an ApiResult
 * with code -1 and the exception message.
 */
package com.solvator.networklibrary.operator;

import android.text.TextUtils;

import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.model.ApiResult;
import com.solvator.networklibrary.util.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Description: 响应码解析
 * 注意事项:如果gereric为泛型,这需要传入泛型类型的Type
 *         如  List<User>      传 new TypeToken<List<User>>() {}.getType()
 *             User            传 User.class
 */
public class CodeResultFunc<T> implements Func1<ResponseBody, ApiResult<T>> {
    private static final String TAG = "ApiResultFunc";

    /**
     * -1 marks local failures and is also the code thrown for a non-zero server code in the
     * non-String path.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERROR = -1;

    protected Class<T> rawClass;
    protected Type     genericType;

    public CodeResultFunc(Class<T> rawClass) {
        this.rawClass = rawClass;
    }
    public CodeResultFunc(Type rawType) {
        this.genericType = rawType;
    }


    @Override
    public ApiResult<T> call(ResponseBody responseBody) {
        return parseResponse(responseBody);
    }

    public ApiResult<T> parseResponse(ResponseBody responseBody) {
        ApiResult<T> result = new ApiResult<>();
        try{
            String body = responseBody.string();
            // Example: with a String target, {"code":0,"data":"abc"} yields code 0 and data "abc",
            // and {"code":0} yields "".
            if(rawClass != null && rawClass.equals(String.class)){
                String data = extractData(body);
                result.setCode(CODE_SUCCESS);
                result.setData((T) data);
            }else{
                // An empty body makes parseApiResult throw JSONException, so it ends as a -1
                // result rather than an exception.
                ApiResult<String> apiResult = parseApiResult(body);
                if (apiResult.getCode() != CODE_SUCCESS) {
                    // The server's code is replaced by CODE_ERROR here, so
                    // {"code":7,"message":"x"} throws ApiException(-1, "x").
                    throw new ApiException(CODE_ERROR,apiResult.getMessage());
                }
                result.setCode(apiResult.getCode());
                // genericType is checked before rawClass; which one is set depends on the
                // constructor used.
                if (genericType != null) {
                    result.setData(JsonParser.getInstance().fromJson(apiResult.getData(), genericType));
                } else {
                    result.setData(JsonParser.getInstance().fromJson(apiResult.getData(), rawClass));
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            result.setCode(CODE_ERROR);
            result.setMessage(e.getMessage());
        } catch (JsonSyntaxException e)  {
            e.printStackTrace();
            result.setCode(CODE_ERROR);
            result.setMessage(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            result.setCode(CODE_ERROR);
            result.setMessage(e.getMessage());
        }
        return result;
    }

    /**
     * 读取 code data message,成功时返回 data
     */
    private String extractData(String json)throws JSONException{
        JSONObject jsonObject = new JSONObject(json);
        // A missing code throws with a fixed message; otherwise the server code is kept, e.g.
        // {"code":2,"message":"m"} throws ApiException(2, "m").
        if(!jsonObject.has("code")){
            throw new ApiException(CODE_ERROR, "未知错误");
        }
        int code = jsonObject.getInt("code");
        if(code == CODE_SUCCESS){
            if(jsonObject.has("data")){
                return jsonObject.getString("data");
            }
        }else{
            if(jsonObject.has("message")){
                throw new ApiException(code,jsonObject.getString("message"));
            }
            throw new ApiException(code,"未知错误");
        }
        return "";
    }

    /**
     * 解析Json
     *
     * @param result json
     * @return 解析结果
     */
    private ApiResult<String> parseApiResult(String result)throws JSONException{
        ApiResult<String> apiResult = new ApiResult<>();
        if (TextUtils.isEmpty(result)) {
            throw new JSONException("empty response body");
        } else {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                apiResult.setCode(jsonObject.getInt("code"));
            } else {
                // A missing code becomes -1, which parseResponse treats as failure.
                apiResult.setCode(-1);
            }
            if (jsonObject.has("data")) {
                apiResult.setData(jsonObject.getString("data"));
            }
            if (jsonObject.has("message")) {
                apiResult.setMessage(jsonObject.getString("message"));
            }
        }
        return apiResult;
    }
}
