// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the user-account
// endpoints of the new API, as called by fxtoutiaobase.user.api.UserApi and TokenAuthorizationInterceptor.
package standin.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Accounts on the new API: sign-in (also binding a third-party identity, and the interceptor's
 * silent re-login), sign-in by third-party identity, SMS codes for registering, the picture
 * captcha, registering, and setting the nickname.
 */
final class UserArea implements Area {

    private final StandInServer server;

    UserArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.js("POST", "auth/signin", Routes.Access.OPEN, this::signIn);
        routes.js("POST", "auth/signin/three", Routes.Access.OPEN, this::signInThree);
        routes.js("GET", "auth/smscode", Routes.Access.OPEN, this::smsCode);
        routes.js("GET", "auth/captcha", Routes.Access.OPEN, this::captcha);
        routes.js("POST", "auth/register", Routes.Access.OPEN, this::register);
        routes.js("DELETE", "account/users/{id}/nickname", Routes.Access.LOGIN, this::nickName);
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** 3 to 16 Chinese characters, letters, digits, '_' or '-' (as the app's SetNickNameActivity allows), not digits only. */
    static boolean isNickName(String s) {
        return s != null && s.length() >= 3 && s.length() <= 16
                && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9_-]+") && !s.matches("\\d+");
    }

    /**
     * POST form auth/signin: account (phone or e-mail), password (as the app sends it). With
     * oauth2=true, also binds openid (oAuth2Type, nickName, avataUrl come along) to the account.
     */
    private Reply signIn(Req req) {
        String account = req.text("account");
        String password = req.text("password");
        if (account == null) {
            return Reply.fail(Failure.ACCOUNT_EMPTY);
        }
        if (password == null) {
            return Reply.fail(Failure.PASSWORD_EMPTY);
        }
        User user = server.users().byAccount(account);
        if (user == null || !password.equals(user.password())) {
            return Reply.fail(Failure.LOGIN_WRONG);
        }
        if ("true".equalsIgnoreCase(req.text("oauth2"))) {
            String openId = req.text("openid");
            if (openId == null) {
                return Reply.fail(Failure.MISSING_PARAM);
            }
            server.users().bind(openId, user);
        }
        return Reply.ok(user.toJson(server.tokens().issue(user)));
    }

    /**
     * POST form auth/signin/three: openid, platform. Answers {user, associated}: the account bound to
     * the identity with a new token, or no user and associated false, which sends the app to binding.
     */
    private Reply signInThree(Req req) {
        String openId = req.text("openid");
        if (openId == null || req.text("platform") == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        User user = server.users().byOpenId(openId);
        JsonObject data = new JsonObject();
        if (user == null) {
            data.add("user", JsonNull.INSTANCE);
            data.addProperty("associated", false);
        } else {
            data.add("user", user.toJson(server.tokens().issue(user)));
            data.addProperty("associated", true);
        }
        return Reply.ok(data);
    }

    /**
     * GET auth/smscode: mobile, countryCode, type ("register"), captcha (once asked for). The app
     * parses the whole body: {"code":"0","message":..,"token":..}; 2010024 asks for the picture
     * captcha, 2010007 says it is wrong, 2010031 that the phone is registered.
     */
    private Reply smsCode(Req req) {
        String mobile = req.text("mobile");
        String type = req.text("type") == null ? "register" : req.text("type");
        String key = req.clientKey();
        if (mobile == null) {
            return smsAnswer(Failure.MISSING_PARAM.code, Failure.MISSING_PARAM.message, key);
        }
        if (!isMobile(mobile)) {
            return smsAnswer(Failure.ACCOUNT_WRONG.code, Failure.ACCOUNT_WRONG.message, key);
        }
        if (type.equals("register") && server.users().byMobile(mobile) != null) {
            return smsAnswer(Failure.PHONE_EXISTS.code, Failure.PHONE_EXISTS.message, key);
        }
        Codes codes = server.codes();
        Codes.Limit limit = codes.limit(mobile);
        if (limit == Codes.Limit.TOO_FREQUENT) {
            return smsAnswer(Failure.TOO_FREQUENT.code, Failure.TOO_FREQUENT.message, key);
        }
        if (limit == Codes.Limit.TOO_MANY_TODAY) {
            return smsAnswer(Failure.TOO_MANY_TODAY.code, Failure.TOO_MANY_TODAY.message, key);
        }
        if (codes.captchaNeeded(mobile)) {
            String captcha = req.text("captcha");
            if (captcha == null) {
                return smsAnswer(Failure.CAPTCHA_NEEDED.code, Failure.CAPTCHA_NEEDED.message, key);
            }
            if (!server.captchas().check(key, captcha)) {
                return smsAnswer(Failure.CAPTCHA_WRONG.code, Failure.CAPTCHA_WRONG.message, key);
            }
        }
        codes.send("SMS", mobile, type);
        return smsAnswer(0, Texts.SENT, key);
    }

    private static Reply smsAnswer(int code, String message, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("code", String.valueOf(code));
        o.addProperty("message", message);
        o.addProperty("token", token);
        return Reply.json(o);
    }

    /** GET auth/captcha: a new captcha for this client, {"captcha":"<base64 PNG>"}. */
    private Reply captcha(Req req) throws Exception {
        Captchas captchas = server.captchas();
        String text = captchas.issue(req.clientKey());
        JsonObject data = new JsonObject();
        data.addProperty("captcha", captchas.pngBase64(text));
        return Reply.ok(data);
    }

    /**
     * POST JSON auth/register (RegisterRequestBody): account (phone), password, platform, smscode,
     * invite?, and for a third-party identity oauth2, oAuth2Type, openid, nickname, avataUrl.
     * Answers the new account with a token.
     */
    private Reply register(Req req) {
        JsonObject body = req.json();
        String account = Req.member(body, "account");
        String password = Req.member(body, "password");
        String platform = Req.member(body, "platform");
        String smsCode = Req.member(body, "smscode");
        boolean oauth2 = "true".equalsIgnoreCase(Req.member(body, "oauth2"));
        String openId = Req.member(body, "openid");
        if (account == null) {
            return Reply.fail(Failure.ACCOUNT_EMPTY);
        }
        if (!isMobile(account)) {
            return Reply.fail(Failure.ACCOUNT_WRONG);
        }
        if (password == null) {
            return Reply.fail(Failure.PASSWORD_EMPTY);
        }
        if (platform == null) {
            return Reply.fail(Failure.PLATFORM_EMPTY);
        }
        if (smsCode == null) {
            return Reply.fail(Failure.SMS_CODE_EMPTY);
        }
        if (oauth2 && openId == null) {
            return Reply.fail(Failure.MISSING_PARAM);
        }
        Users users = server.users();
        User user;
        synchronized (users) {
            if (users.byMobile(account) != null) {
                return Reply.fail(Failure.PHONE_EXISTS);
            }
            Codes.Check check = server.codes().check(account, "register", smsCode, true);
            if (check == Codes.Check.WRONG) {
                return Reply.fail(Failure.SMS_CODE_WRONG);
            }
            if (check == Codes.Check.EXPIRED) {
                return Reply.fail(Failure.SMS_CODE_EXPIRED);
            }
            user = users.create(account, null, password, platform);
        }
        String invite = Req.member(body, "invite");
        if (invite != null && invite.matches("\\d{1,9}")) {
            user.setInvite(Integer.valueOf(invite));
        }
        if (oauth2) {
            users.bind(openId, user);
            String nickName = Req.member(body, "nickname");
            if (isNickName(nickName)) {
                users.setNickName(user, nickName);
            }
        }
        return Reply.ok(user.toJson(server.tokens().issue(user)));
    }

    /**
     * DELETE account/users/{id}/nickname?nickname=..: the signed-in user's own id; answers
     * {"result":"OK"}.
     */
    private Reply nickName(Req req) {
        User user = req.user();
        if (!String.valueOf(user.id()).equals(req.pathParam("id"))) {
            return Reply.fail(Failure.USER_ID_WRONG);
        }
        String nickName = req.text("nickname");
        if (nickName == null) {
            return Reply.fail(Failure.NICKNAME_EMPTY);
        }
        if (!isNickName(nickName)) {
            return Reply.fail(Failure.NICKNAME_INVALID);
        }
        if (!server.users().setNickName(user, nickName)) {
            return Reply.fail(Failure.NICKNAME_EXISTS);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", "OK");
        return Reply.ok(data);
    }
}
