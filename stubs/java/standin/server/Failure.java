// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): error codes of the new API.
package standin.server;

/**
 * Codes and messages of the new API's error answers ({"code":N,"message":"..."}), the codes the
 * app knows (fxtoutiaobase.user.constant.ResponseCode).
 */
public enum Failure {
    SERVER_ERROR(500, "服务器内部错误"),
    MISSING_PARAM(2410002, "必选参数不能为空"),
    BAD_PARAM(2410003, "参数无效"),
    NO_ROUTE(2410006, "路由不存在"),
    ACCOUNT_EMPTY(2010001, "账号不能为空"),
    PLATFORM_EMPTY(2010002, "注册来源不能为空"),
    ACCOUNT_WRONG(2010003, "请输入正确的手机号/邮箱"),
    PASSWORD_EMPTY(2010004, Texts.PASSWORD_EMPTY),
    CAPTCHA_WRONG(2010007, Texts.IMAGE_VERIFY_ERROR),
    SMS_CODE_EMPTY(2010008, "短信验证码不能为空"),
    SMS_CODE_WRONG(2010009, Texts.PHONE_SMS_VERIFY_ERROR),
    SMS_CODE_EXPIRED(2010010, Texts.SMS_CODE_EXPIRED),
    TOO_FREQUENT(2010011, Texts.TOO_FREQUENT),
    NOT_LOGGED_IN(2010012, "没有登录"),
    TOKEN_INVALID(2010013, "token无效"),
    USER_ID_WRONG(2010014, "用户ID错误"),
    NICKNAME_EMPTY(2010016, "昵称不能为空"),
    NICKNAME_INVALID(2010017, "昵称无效(3-16个汉字、字母、数字)"),
    CAPTCHA_NEEDED(2010024, "获取验证码次数过多，需要输入图形验证码"),
    TOO_MANY_TODAY(2010025, Texts.TOO_MANY_TODAY),
    NICKNAME_EXISTS(2010027, "该昵称已存在"),
    LOGIN_WRONG(2010028, "请输入正确的账号或密码"),
    PHONE_EXISTS(2010031, Texts.PHONE_EXISTS),
    PHONE_NOT_EXISTS(2010032, "手机号码不存在");

    public final int code;
    public final String message;

    Failure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
