/*
 * Builds the user-account requests (password and third-party sign-in, SMS and email codes,
 * captcha, password reset, registration and nickname) and returns each as an RxJava Observable
 * typed to its response model. There are two request paths. Endpoints under auth/ and account/ go
 * through RequestManager with a flat string map or a RegisterRequestBody. The RequestType
 * endpoints go through ApiManager with a typed envelope whose request type number is set both in
 * the body and in the query string, so the two must be kept equal when edited. The class declares
 * no fields, so each method builds a fresh map or body and the methods can be called in any order.
 */
package com.solvator.fxtoutiaobase.user.api;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.fxtoutiaobase.user.model.Captcha;
import com.solvator.fxtoutiaobase.user.model.CommonSuccessResponseData;
import com.solvator.fxtoutiaobase.user.model.SetNickNameModel;
import com.solvator.fxtoutiaobase.user.model.ThirdLoginModel;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.user.model.request.PhoneVerificationDataType;
import com.solvator.fxtoutiaobase.user.model.request.RegisterByPhoneDataType;
import com.solvator.fxtoutiaobase.user.model.request.RegisterRequestBody;
import com.solvator.fxtoutiaobase.user.model.request.ResetPasswordByEmailDataType;
import com.solvator.fxtoutiaobase.user.model.request.SendEmailForResetPasswordDataType;
import com.solvator.fxtoutiaobase.user.model.request.VerfityEmailCodeDataType;
import com.solvator.fxtoutiaobase.user.model.request.VerifySMSCodeDataType;
import com.solvator.fxtoutiaobase.util.DESUtil;
import com.solvator.networklibrary.request.ApiManager;
import com.solvator.networklibrary.request.RequestManager;
import com.solvator.networklibrary.util.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UserApi extends BaseMvpApi {

    /**
     * Sends the account and password to auth/signin exactly as given, without the DESUtil
     * encryption that register and the reset methods apply, and maps the reply to UserModel.
     */
    public Observable<UserModel> login(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return RequestManager.getInstance().postMapObservableByClass("auth/signin", params, UserModel.class);
    }

    /**
     * Uses the same auth/signin endpoint as the plain login but adds oauth2 = "true" and the
     * platform identity and profile from thirdPlatformInfo. Its getters are called directly, so
     * thirdPlatformInfo must not be null.
     */
    public Observable<UserModel> login(String account, String password, ThirdPlatformInfo
            thirdPlatformInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("oauth2", "true");
        // The platform value goes through String.valueOf, so the server receives whatever its text
        // form is rather than a typed field.
        params.put("oAuth2Type", String.valueOf(thirdPlatformInfo.getRegisterPlatform()));
        params.put("openid", thirdPlatformInfo.getOpenId());
        params.put("nickName", thirdPlatformInfo.getUserName());
        params.put("avataUrl", thirdPlatformInfo.getIconUrl());
        params.put("account", account);
        params.put("password", password);
        return RequestManager.getInstance().postMapObservableByClass("auth/signin", params, UserModel.class);
    }

    /**
     * Signs in by third-party identity alone, with openid and platform and no account or password,
     * against auth/signin/three.
     */
    public Observable<ThirdLoginModel> thirdLogin(String openId, String platform) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("platform", platform);
        return RequestManager.getInstance().postMapObservableByClass("auth/signin/three", map,
                ThirdLoginModel.class);
    }

    /**
     * Requests an SMS code with a GET on auth/smscode and reads the reply as a plain String.
     * countryCode and type are passed through unchecked.
     */
    public Observable<String> getSMSCode
            (final String countryCode, final String mobile, final String type, final String
                    captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);

        // TextUtils.isEmpty is true for both null and "", so in either case the captcha key is
        // left out of the map entirely rather than sent empty.
        if (!TextUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        params.put("countryCode", countryCode);
        params.put("type", type);
        return RequestManager.getInstance().getObservableByClassWithDefault("auth/smscode",
                params, String.class);
    }

    /**
     * Older SMS-code request through the ApiManager envelope, using request type 151 in both the
     * body and the URL.
     */
    public Observable<CommonSuccessResponseData> sendSMSOld(String phone, String imageCode,
                                                        String token) {

        PhoneVerificationDataType phoneVerificationDataType = new
                PhoneVerificationDataType();
        PhoneVerificationDataType.PhoneVerificationData phoneVerificationData = new
                PhoneVerificationDataType.PhoneVerificationData();
        phoneVerificationDataType.setRequestType(151);
        phoneVerificationDataType.setRequestData(phoneVerificationData);
        // The country code is fixed to "86" and isForRegister to false whatever the caller wants;
        // only the phone number, image code and token vary.
        phoneVerificationData.setCountryCode("86");
        phoneVerificationData.setIsForRegister(false);
        phoneVerificationData.setPhoneNumber(phone);
        // The image code is set only when non-empty; otherwise PhoneVerificationData keeps its own
        // default for that field. token is set unconditionally, even when null.
        if (!TextUtils.isEmpty(imageCode))
            phoneVerificationData.setImageCode(imageCode);
        phoneVerificationData.setToken(token);
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=151",
                phoneVerificationDataType, CommonSuccessResponseData.class);

    }

    /**
     * Requests an email code for password reset under type 153, with the same optional-image-code
     * rule as sendSMSOld.
     */
    public Observable<CommonSuccessResponseData> sendEmailVerify(String email, String
            imageCode, String token) {
        SendEmailForResetPasswordDataType sendEmailForResetPasswordDataType = new
                SendEmailForResetPasswordDataType();
        SendEmailForResetPasswordDataType.SendEmailForResetPasswordData
                sendEmailForResetPasswordData = new SendEmailForResetPasswordDataType
                .SendEmailForResetPasswordData();
        sendEmailForResetPasswordDataType.setRequestData(sendEmailForResetPasswordData);
        sendEmailForResetPasswordDataType.setRequestType(153);
        sendEmailForResetPasswordData.setEmail(email);
        sendEmailForResetPasswordData.setToken(token);
        if (!TextUtils.isEmpty(imageCode))
            sendEmailForResetPasswordData.setImageCode(imageCode);

        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=153",
                sendEmailForResetPasswordDataType, CommonSuccessResponseData.class);
    }

    /**
     * Posts the email and code under type 154 without any password; resetPasswordByEmail later
     * sends the same pair together with the new password.
     */
    public Observable<CommonSuccessResponseData> verifyEmailCode(String email, String code) {

        VerfityEmailCodeDataType verifyEmailCodeDataType = new VerfityEmailCodeDataType();
        VerfityEmailCodeDataType.VerfityEmailCodeData forgetPasswordData = new
                VerfityEmailCodeDataType.VerfityEmailCodeData();
        verifyEmailCodeDataType.setRequestType(154);
        verifyEmailCodeDataType.setRequestData(forgetPasswordData);
        forgetPasswordData.setEmail(email);
        forgetPasswordData.setCode(code);
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=154",
                verifyEmailCodeDataType, CommonSuccessResponseData.class);

    }


    //验证手机验证码
    public Observable<CommonSuccessResponseData> verifyPhoneCode(String phone, String code) {

        // Unlike the other envelope requests, this one posts to api/Request/Login with version=1
        // and request type 3 instead of the Action endpoint.
        VerifySMSCodeDataType verifySMSCodeDataType = new VerifySMSCodeDataType();
        VerifySMSCodeDataType.VerifySMSCodeData smscodeData = new
                VerifySMSCodeDataType.VerifySMSCodeData();
        verifySMSCodeDataType.setRequestType(3);
        verifySMSCodeDataType.setRequestData(smscodeData);
        smscodeData.setCountryCode("86");
        smscodeData.setCode(code);
        smscodeData.setPhoneNumber(phone);
        return ApiManager.getInstance().postBodyAs("api/Request/Login?version=1&RequestType=3",
                verifySMSCodeDataType, CommonSuccessResponseData.class);

    }


    //邮箱重置密码
    public Observable<CommonSuccessResponseData> resetPasswordByEmail(String password, String
            email, String code) {
        ResetPasswordByEmailDataType resetPasswordByEmailDataType = new
                ResetPasswordByEmailDataType();
        ResetPasswordByEmailDataType.RestPasswordByEmailData resetPasswordByEmailData = new
                ResetPasswordByEmailDataType.RestPasswordByEmailData();
        resetPasswordByEmailDataType.setRequestType(155);
        resetPasswordByEmailDataType.setRequestData(resetPasswordByEmailData);
        resetPasswordByEmailData.setEmail(email);
        resetPasswordByEmailData.setCode(code);
        // If DESUtil.encrypt throws, the stack trace is printed and the request is still returned,
        // with the password field never set on the data.
        try {
            resetPasswordByEmailData.setPassword(DESUtil.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=155",
                resetPasswordByEmailDataType, CommonSuccessResponseData.class);

    }


    //手机重置密码
    public Observable<CommonSuccessResponseData> resetPasswordByPhone(String password, String
            phone, String verifyCode, String deviceId) {
        // Reuses RegisterByPhoneDataType for a phone reset under type 58, sending a fixed country
        // code "86" and the caller's deviceId along with the code.
        RegisterByPhoneDataType registerByPhoneDataType = new RegisterByPhoneDataType();
        registerByPhoneDataType.setRequestType(58);
        RegisterByPhoneDataType.RegisterByPhoneData forgetPasswordData = new
                RegisterByPhoneDataType
                .RegisterByPhoneData();
        forgetPasswordData.setPhoneNumber(phone);
        forgetPasswordData.setCountryCode("86");
        forgetPasswordData.setDeviceID(deviceId);
        // Same failure handling as the email reset: an encryption exception is printed and the
        // body goes out without a password.
        try {
            forgetPasswordData.setPassword(DESUtil.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        forgetPasswordData.setVerifyCode(verifyCode);
        registerByPhoneDataType.setRequestData(forgetPasswordData);
        return ApiManager.getInstance().postBodyAs("api/Request/Action?RequestType=58",
                registerByPhoneDataType, CommonSuccessResponseData.class);

    }

    /**
     * Registers on auth/register with a RegisterRequestBody. The password is DES-encrypted,
     * accountSource is sent as the platform, and smsCode is passed as given.
     */
    public Observable<UserModel> register
            (String account, String smsCode, String password, String
                    invite, String accountSource) {
        RegisterRequestBody body = new RegisterRequestBody();
        body.setAccount(account);
        // An encryption failure is only written through Logger; the request still proceeds with no
        // password set.
        try {
            body.setPassword(DESUtil.encrypt(password));
        } catch (Exception e) {
            Logger.log(e.toString(), new Object[0]);
        }
        body.setPlatform(accountSource);
        body.setSmscode(smsCode);
        // An invite is sent only when it is non-empty and all digits: "1234" becomes 1234, while
        // "" or "12a" leaves it unset. A digit string too large for an int, such as "99999999999",
        // passes this check and Integer.valueOf then throws NumberFormatException out of the
        // method.
        if (!TextUtils.isEmpty(invite) && TextUtils.isDigitsOnly(invite)) {
            body.setInvite(Integer.valueOf(invite));
        }
        return RequestManager.getInstance().postObservableByClass("auth/register", body, UserModel.class);
    }

    /**
     * Same as the first register, plus oauth2 true and the platform identity and profile taken
     * from info. info must not be null because its getters are called unguarded.
     */
    public Observable<UserModel> register
            (String account, String smsCode, String password, String
                    invite, ThirdPlatformInfo info, String accountSource) {
        RegisterRequestBody body = new RegisterRequestBody();
        body.setAccount(account);
        try {
            body.setPassword(DESUtil.encrypt(password));
        } catch (Exception e) {
            Logger.log(e.toString(), new Object[0]);
        }
        body.setPlatform(accountSource);
        body.setSmscode(smsCode);
        if (!TextUtils.isEmpty(invite) && TextUtils.isDigitsOnly(invite)) {
            body.setInvite(Integer.valueOf(invite));
        }
        body.setAvataUrl(info.getIconUrl());
        body.setNickname(info.getUserName());
        body.setOauth2(true);
        body.setoAuth2Type(info.getRegisterPlatform());
        body.setOpenid(info.getOpenId());

        return RequestManager.getInstance().postObservableByClass("auth/register", body, UserModel
                .class);
    }

    /**
     * Fetches a captcha model with a GET on auth/captcha.
     */
    public Observable<Captcha> getCaptcha() {
        Map<String, String> map = new HashMap<>();
        // Like GetImageCode?t=: a new URL each time, so the 60 s HTTP cache never hands back a used picture
        map.put("t", String.valueOf(System.currentTimeMillis()));
        return RequestManager.getInstance().getObservableByClass("auth/captcha", map,
                Captcha.class);
    }

    /**
     * userId is concatenated directly into the path, so it must already be a valid path segment.
     * The nickname goes as a map parameter through deleteObservableByClass.
     */
    public Observable<SetNickNameModel> setNickName(String userId, String nickName) {
        String url = "account/users/" + userId + "/nickname";
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        return RequestManager.getInstance().deleteObservableByClass(url, params, SetNickNameModel.class);
    }
}
