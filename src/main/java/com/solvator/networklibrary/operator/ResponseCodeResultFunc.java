/*
 * Rx map step that parses a body of the form {ResponseCode, Data, ResponseMessage, RequestType}
 * into an ApiResponse. The envelope is read with org.json and the Data payload with JsonParser. A
 * zero ResponseCode is success; any other code becomes an ApiException carrying the server's code.
 * For a String target the Data text is returned directly; otherwise it is converted into the
 * constructor's Class or Type. JSON, Gson and read errors do not throw; they yield an ApiResponse
 * with code -1 and the exception message in its error field.
 */
package com.solvator.networklibrary.operator;

import android.text.TextUtils;

import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.model.ApiResponse;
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
public class ResponseCodeResultFunc<T> implements Func1<ResponseBody, ApiResponse<T>> {
    private static final String TAG = "ApiResultFunc";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FLAG_1 = 1;
    private static final int CODE_FLAG_2 = 2;
    private static final int CODE_FLAG_3 = 3;


    /**
     * -1 marks local parse or read failures and a missing ResponseCode.
     */
    private static final int CODE_UNKNOWN = -1;

    protected Class<T> rawClass;
    protected Type     genericType;

    public ResponseCodeResultFunc(Class<T> rawClass) {
        this.rawClass = rawClass;
    }

    public ResponseCodeResultFunc(Type rawType) {
        this.genericType = rawType;
    }


    @Override
    public ApiResponse<T> call(ResponseBody responseBody) {
        return parseResponse(responseBody);
    }

    public ApiResponse<T> parseResponse(ResponseBody responseBody) {
        ApiResponse<T> result = new ApiResponse<>();
        try {
            String body = responseBody.string();
            // A String target skips parseApiResult and Gson: extractData returns Data as text or
            // throws, e.g. {"ResponseCode":0,"Data":"ok"} gives "ok".
            if (rawClass != null && rawClass.equals(String.class)) {
                String data = extractData(body);
                result.setCode(CODE_SUCCESS);
                result.setData((T) data);
            } else {
                // Example: {"ResponseCode":5,"ResponseMessage":"bad"} gives code 5 and error
                // "bad", and the next check throws ApiException(5, "bad").
                ApiResponse<String> apiResult = parseApiResult(body);
                if (apiResult.getCode() != CODE_SUCCESS) {
                    throw new ApiException(apiResult.getCode(), apiResult.getError());
                }
                result.setCode(apiResult.getCode());
                result.setMessage(apiResult.getMessage());
                result.setMessage(apiResult.getMessage());
                // Data is held as a string and parsed into genericType first, falling back to
                // rawClass; a missing Data field leaves it unset before parsing.
                if (genericType != null) {
                    result.setData(JsonParser.getInstance().fromJson(apiResult.getData(), genericType));
                } else {
                    result.setData(JsonParser.getInstance().fromJson(apiResult.getData(), rawClass));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.setCode(CODE_UNKNOWN);
            result.setError(e.getMessage());
        } catch (JsonSyntaxException e)  {
            e.printStackTrace();
            result.setCode(CODE_UNKNOWN);
            result.setError(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            result.setCode(CODE_UNKNOWN);
            result.setError(e.getMessage());
        }
        return result;
    }

    /**
     * 读取 ResponseCode Data ResponseMessage,成功时返回 Data
     */
    private String extractData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing ResponseCode throws with -1; a success without Data falls through to return an
        // empty string.
        if (!jsonObject.has("ResponseCode")) {
            throw new ApiException(CODE_UNKNOWN, "未知错误");
        }
        int code = jsonObject.getInt("ResponseCode");
        if (code == CODE_SUCCESS) {
            if (jsonObject.has("Data")) {
                return jsonObject.getString("Data");
            }
        } else {
            if (jsonObject.has("ResponseMessage")) {
                throw new ApiException(code, jsonObject.getString("ResponseMessage"));
            }
            throw new ApiException(code, "未知错误");
        }
        return "";
    }

    /**
     * 解析Json
     *
     * @param result json
     * @return 解析结果
     */
    private ApiResponse<String> parseApiResult(String result) throws JSONException {
        ApiResponse<String> apiResult = new ApiResponse<>();
        // An empty or null body gives code -1 without reading any fields, which parseResponse then
        // rejects as a non-zero code.
        if (TextUtils.isEmpty(result)) {
            apiResult.setCode(CODE_UNKNOWN);
        } else {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ResponseCode")) {
                apiResult.setCode(jsonObject.getInt("ResponseCode"));
            } else {
                apiResult.setCode(-1);
            }
            if (jsonObject.has("Data")) {
                apiResult.setData(jsonObject.getString("Data"));
            }
            if (jsonObject.has("ResponseMessage")) {
                // ResponseMessage is stored in the error field, which parseResponse uses as the
                // exception text, while RequestType goes to the message field.
                apiResult.setError(jsonObject.getString("ResponseMessage"));
            }
            if (jsonObject.has("RequestType")) {
                apiResult.setMessage(jsonObject.getString("RequestType"));
            }
        }
        return apiResult;
    }
}
