// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): resetting a password
// on the old API, as called by fxtoutiaobase.user.api.UserApi for FindPasswordPresenter, and its captcha image.
package standin.server;

import com.google.gson.JsonObject;

/**
 * Password reset on the old API (POST api/Request/Action?RequestType=N, the fields in
 * "RequestData"): codes by SMS (151) or e-mail (153), checked (Login?RequestType=3, 154) and
 * checked again when the new password is set (58, 155); and the captcha picture
 * GET api/Request/GetImageCode?t=..&amp;Token=... Business failures answer ResponseCode 0 with
 * IsSuccess false and a ResultMessage the app compares with its texts (see {@link Texts}).
 */
final class PasswordResetArea implements Area {

    private static final String RESET = "reset";

    private final StandInServer server;

    PasswordResetArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void register(Routes routes) {
        routes.action("Action", 151, this::sendSms);
        routes.action("Action", 153, this::sendEmail);
        routes.action("Action", 154, this::verifyEmail);
        routes.action("Action", 155, this::resetByEmail);
        routes.action("Login", 3, this::verifyPhone);
        routes.action("Action", 58, this::resetByPhone);
        routes.raw("GET", "api/Request/GetImageCode", this::imageCode);
    }

    /** 151: {PhoneNumber, CountryCode, Token, IsForRegister, ImageCode?}: sends an SMS code. */
    private Reply sendSms(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String phone = Req.member(d, "PhoneNumber");
        boolean forRegister = "true".equalsIgnoreCase(Req.member(d, "IsForRegister"));
        if (!UserArea.isMobile(phone)) {
            return Reply.actionResult(151, false, Texts.PHONE_WRONG);
        }
        User user = server.users().byMobile(phone);
        if (!forRegister && user == null) {
            return Reply.actionResult(151, false, Texts.REGISTER_PHONE_HASNOT_REGISTED);
        }
        if (forRegister && user != null) {
            return Reply.actionResult(151, false, Texts.PHONE_EXISTS);
        }
        String refused = refusal(req, d, phone);
        if (refused != null) {
            return Reply.actionResult(151, false, refused);
        }
        server.codes().send("SMS", phone, forRegister ? "register" : RESET);
        return Reply.actionResult(151, true, Texts.SENT);
    }

    /** 153: {Email, Token, ImageCode?}: sends an e-mail code. */
    private Reply sendEmail(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String email = email(d);
        if (email == null) {
            return Reply.actionResult(153, false, Texts.EMAIL_EMPTY);
        }
        if (!UserArea.isEmail(email)) {
            return Reply.actionResult(153, false, Texts.EMAIL_WRONG);
        }
        if (server.users().byEmail(email) == null) {
            return Reply.actionResult(153, false, Texts.EMAIL_ISNOT_REGISTED_SENT);
        }
        String refused = refusal(req, d, email);
        if (refused != null) {
            return Reply.actionResult(153, false, refused);
        }
        server.codes().send("E-mail", email, RESET);
        return Reply.actionResult(153, true, Texts.SENT);
    }

    /** 154: {Email, Code}: checks the e-mail code (it stays valid for 155). */
    private Reply verifyEmail(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String failed = emailCodeFailure(email(d), Req.member(d, "Code"), false);
        return Reply.actionResult(154, failed == null, failed == null ? Texts.SUCCESS : failed);
    }

    /** 155: {Email, Code, Password}: checks the e-mail code again and sets the password. */
    private Reply resetByEmail(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String email = email(d);
        String password = Req.member(d, "Password");
        User user = server.users().byEmail(email);
        if (user == null) {
            return Reply.actionResult(155, false, Texts.EMAIL_ISNOT_REGISTED_SENT);
        }
        if (password == null) {
            return Reply.actionResult(155, false, Texts.PASSWORD_EMPTY);
        }
        String failed = emailCodeFailure(email, Req.member(d, "Code"), true);
        if (failed != null) {
            return Reply.actionResult(155, false, failed);
        }
        user.setPassword(password);
        return Reply.actionResult(155, true, Texts.SUCCESS);
    }

    /** Login?RequestType=3: {PhoneNumber, Code, CountryCode}: checks the SMS code (it stays valid for 58). */
    private Reply verifyPhone(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String failed = smsCodeFailure(Req.member(d, "PhoneNumber"), Req.member(d, "Code"), false);
        return Reply.actionResult(3, failed == null, failed == null ? Texts.SUCCESS : failed);
    }

    /** 58: {PhoneNumber, CountryCode, DeviceID, Password, VerifyCode}: checks the SMS code again and sets the password. */
    private Reply resetByPhone(Req req) {
        JsonObject d = req.jsonObject("RequestData");
        String phone = Req.member(d, "PhoneNumber");
        String password = Req.member(d, "Password");
        User user = server.users().byMobile(phone);
        if (user == null) {
            return Reply.actionResult(58, false, Texts.REGISTER_PHONE_HASNOT_REGISTED);
        }
        if (password == null) {
            return Reply.actionResult(58, false, Texts.PASSWORD_EMPTY);
        }
        String failed = smsCodeFailure(phone, Req.member(d, "VerifyCode"), true);
        if (failed != null) {
            return Reply.actionResult(58, false, failed);
        }
        user.setPassword(password);
        return Reply.actionResult(58, true, Texts.SUCCESS);
    }

    /** GET api/Request/GetImageCode?t=&lt;n&gt;&amp;Token=&lt;machine code&gt;: a new captcha picture for the Token. */
    private Reply imageCode(Req req) throws Exception {
        String key = req.text("Token") != null ? req.text("Token") : req.clientKey();
        Captchas captchas = server.captchas();
        return Reply.bytes("image/png", captchas.png(captchas.issue(key)));
    }

    /** Why a code may not be sent now to the address, or null: the sending limits, then the captcha. */
    private String refusal(Req req, JsonObject d, String address) {
        Codes codes = server.codes();
        Codes.Limit limit = codes.limit(address);
        if (limit == Codes.Limit.TOO_FREQUENT) {
            return Texts.TOO_FREQUENT;
        }
        if (limit == Codes.Limit.TOO_MANY_TODAY) {
            return Texts.TOO_MANY_TODAY;
        }
        if (codes.captchaNeeded(address)) {
            String key = Req.member(d, "Token") != null ? Req.member(d, "Token") : req.clientKey();
            if (!server.captchas().check(key, Req.member(d, "ImageCode"))) {
                return Texts.IMAGE_VERIFY_ERROR;
            }
        }
        return null;
    }

    private String smsCodeFailure(String phone, String code, boolean consume) {
        Codes.Check check = server.codes().check(String.valueOf(phone), RESET, code, consume);
        if (check == Codes.Check.EXPIRED) {
            return Texts.SMS_CODE_EXPIRED;
        }
        return check == Codes.Check.WRONG ? Texts.PHONE_SMS_VERIFY_ERROR : null;
    }

    private String emailCodeFailure(String email, String code, boolean consume) {
        Codes.Check check = server.codes().check(String.valueOf(email), RESET, code, consume);
        if (check == Codes.Check.EXPIRED) {
            return Texts.EMAIL_CODE_EXPIRED;
        }
        return check == Codes.Check.WRONG ? Texts.REGISTER_FORMAT_EMAILVERIFY_WRONG : null;
    }

    /** The e-mail address of the request data, in lower case. */
    private static String email(JsonObject d) {
        String email = Req.member(d, "Email");
        return email == null ? null : email.toLowerCase();
    }
}
