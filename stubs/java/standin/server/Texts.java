// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): the texts it answers with.
package standin.server;

/**
 * Texts of the stand-in server's answers. The first group is compared word for word by the app with
 * its own string resources of the same name (FindPasswordPresenter), so the app's strings.xml holds
 * exactly these texts.
 */
public final class Texts {

    /** R.string.image_verify_error: the picture captcha is needed, or the typed one is wrong. */
    public static final String IMAGE_VERIFY_ERROR = "图形验证码不正确";

    /** R.string.register_phone_hasnot_registed: no account has this phone number. */
    public static final String REGISTER_PHONE_HASNOT_REGISTED = "该手机号未注册";

    /**
     * R.string.email_isnot_registed holds this text; the app compares the server's message with it
     * less the character "被", so the server sends {@link #EMAIL_ISNOT_REGISTED_SENT}.
     */
    public static final String EMAIL_ISNOT_REGISTED = "该邮箱未被注册";

    /** What the server sends when no account has the e-mail address. */
    public static final String EMAIL_ISNOT_REGISTED_SENT = EMAIL_ISNOT_REGISTED.replace("被", "");

    /** R.string.phone_sms_verify_error: the SMS code is wrong. */
    public static final String PHONE_SMS_VERIFY_ERROR = "短信验证码不正确";

    /** R.string.register_format_emailverify_wrong: the e-mail code is wrong. */
    public static final String REGISTER_FORMAT_EMAILVERIFY_WRONG = "邮箱验证码不正确";

    // Other texts, shown by the app as they come.

    public static final String SENT = "发送成功";
    public static final String SUCCESS = "成功";
    public static final String PHONE_WRONG = "请输入正确的手机号";
    public static final String PHONE_EXISTS = "手机号码已存在";
    public static final String EMAIL_EMPTY = "邮箱不能为空";
    public static final String EMAIL_WRONG = "邮箱无效";
    public static final String SMS_CODE_EXPIRED = "短信验证码已超时";
    public static final String EMAIL_CODE_EXPIRED = "邮箱验证码已超时";
    public static final String PASSWORD_EMPTY = "密码不能为空";
    public static final String TOO_FREQUENT = "操作过于频繁，请一分钟后再试";
    public static final String TOO_MANY_TODAY = "今日验证码获取次数过多，请明日再试";

    private Texts() {
    }
}
