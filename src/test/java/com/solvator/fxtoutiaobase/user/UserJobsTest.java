/*
 * Runs each account job through the real screens against the local server that UserTestSupport
 * starts before every test. Typing and tapping drive the activities, and waitFor idles the main
 * looper while requests run on other threads. The LoginEvent, LoginoutEvent and SetNickNameEvent
 * posts are collected in events. A test then checks three places: the app's state in UserManager,
 * what LoginMsgSharePre saved, and the server's own records of users, codes, captchas and tokens.
 * Tests that wait on lastEvent clear events first, because an earlier event of the same class
 * would satisfy the wait at once.
 */
package com.solvator.fxtoutiaobase.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.user.activity.BindExistAccountActivity;
import com.solvator.fxtoutiaobase.user.activity.FindPasswordActivity;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.activity.SetNickNameActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.user.fragment.SMSMessageVerifyDialogFragment;
import com.solvator.fxtoutiaobase.util.DESUtil;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Failure;
import standin.server.User;

/** The user-account jobs, one test each, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends UserTestSupport {

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        User user = createUser("13800000001", null, "abc123");
        // One wrong character in the password: the server answers LOGIN_WRONG, the app shows that
        // message as a toast and posts an unsuccessful LoginEvent.
        logIn("13800000001", "abc124");
        waitForToast(Failure.LOGIN_WRONG.message);
        assertFalse(lastEvent(LoginEvent.class).isSuccess());
        assertFalse(UserManager.getInstance().isLogin());

        // logIn clears events itself, so this LoginEvent belongs to the second attempt.
        LoginActivity screen = logIn("13800000001", "abc123");
        assertTrue(lastEvent(LoginEvent.class).isSuccess());
        assertLoggedInAs(user);
        assertEquals(user.id(), LoginMsgSharePre.getLoginMsg(app).getId());
        assertEquals("13800000001", LoginMsgSharePre.getLoginUsername(app));
        // The saved password is the server's stored value, which createUser made with
        // DESUtil.encrypt, not the typed text.
        assertEquals(user.password(), LoginMsgSharePre.getLoginPassword(app));
        assertTrue(screen.isFinishing());
        // A successful login finishes the login screen and starts SetNickNameActivity; opened
        // skips other started intents until it finds that one.
        opened(SetNickNameActivity.class);
    }

    @Test
    public void registerByPhoneWithCaptchaThenSetNickName() throws Exception {
        // With setCaptchaAfter(0) the first code request already goes through the picture captcha,
        // as the wait below expects.
        server.codes().setCaptchaAfter(0);
        RegisterActivity screen = open(RegisterActivity.class);
        RegisterInputV2 phone = view(screen, R.id.register_phone_number);
        type(phone, "13800000002");
        // once it can be tapped, the get-code word reads on its background
        TextView code = codeButton(phone);
        // The text colour must differ from the background fill, otherwise the enabled word could
        // not be seen.
        assertNotEquals(code.getCurrentTextColor(), ((GradientDrawable) code.getBackground()).getColor().getDefaultColor());
        tap(code);
        // Captchas are kept under device, the machine code the support class computed before any
        // request.
        waitFor("captcha", () -> server.captchas().current(device) != null);
        SMSMessageVerifyDialogFragment dialog = (SMSMessageVerifyDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("defaultSMSVerifyDialogFragment");
        // No confirm button is tapped: entering the captcha text alone sends the SMS request,
        // which the next wait observes on the server.
        dialog.getInputEditText().setText(server.captchas().current(device));
        waitFor("SMS code", () -> server.codes().last("13800000002") != null);
        waitForToast(string(R.string.confirm_code_send_success));

        type(view(screen, R.id.register_verifycode), server.codes().last("13800000002"),
                view(screen, R.id.register_password), "abc123");
        tap(view(screen, R.id.register_user_submit));
        // Registration posts a LoginEvent; after the wait the new user is read from the server by
        // mobile.
        waitFor("register", () -> lastEvent(LoginEvent.class) != null);
        User user = server.users().byMobile("13800000002");
        // The server keeps the password as the app sent it, DES-encrypted.
        assertEquals(DESUtil.encrypt("abc123"), user.password());
        assertLoggedInAs(user);
        opened(SetNickNameActivity.class);
    }

    @Test
    public void resetPasswordByPhoneCode() throws Exception {
        User user = createUser("13800000003", null, "old123");
        FindPasswordActivity screen = open(FindPasswordActivity.class);
        resetPassword(screen, "13800000003", "new456");
        logIn("13800000003", "new456");
        assertLoggedInAs(user);
    }

    @Test
    public void resetPasswordByEmailCode() throws Exception {
        User user = createUser(null, "trader@example.com", "old123");
        FindPasswordActivity screen = open(FindPasswordActivity.class);
        // Tapping the field's title opens a popup that switches the account field from phone to
        // e-mail.
        tap(((RegisterInputV2) view(screen, R.id.phone_email_input_linearL)).getTitleTextView());
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        tap(choice.getContentView().findViewById(R.id.email_selection));
        resetPassword(screen, "trader@example.com", "new456");
        logIn("trader@example.com", "new456");
        assertLoggedInAs(user);
    }

    /**
     * Shared by both reset tests: request a code for the account, enter it, go to the second step,
     * set the password twice, then expect the success toast and a finishing screen.
     */
    private void resetPassword(FindPasswordActivity screen, String account, String password) throws Exception {
        RegisterInputV2 input = view(screen, R.id.phone_email_input_linearL);
        type(input, account);
        tap(codeButton(input));
        // The server keeps the last code per account, whether that is a phone number or an e-mail
        // address.
        waitFor("code", () -> server.codes().last(account) != null);
        type(view(screen, R.id.verify_code), server.codes().last(account));
        tap(view(screen, R.id.next_step));
        // The wait uses the complete button's visibility as the sign that the code was accepted.
        waitFor("next step", () -> view(screen, R.id.complete).getVisibility() == View.VISIBLE);
        type(view(screen, R.id.new_password), password, view(screen, R.id.confirm_new_password), password);
        tap(view(screen, R.id.complete));
        waitForToast(string(R.string.change_success_2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdPartyLoginBindingAndRegistering() throws Exception {
        User user = createUser("13800000005", null, "abc123");
        // The identity set here is what the WeChat button's authorization yields; wx-5 is the
        // openId the server later binds.
        UMShareAPI.setIdentity("wx-5", "WeChatUser");
        UMShareAPI.setIdentityField("iconurl", "http://127.0.0.1/wx-5.png");
        tap(open(LoginActivity.class).findViewById(R.id.wechat_imageV));
        // An openId the server doesn't know leads to the register screen with the bind option
        // shown.
        RegisterActivity unbound = opened(RegisterActivity.class);
        assertEquals(View.VISIBLE, view(unbound, R.id.bind_btn_layout).getVisibility());
        tap(view(unbound, R.id.gotobinding));
        BindExistAccountActivity bind = opened(BindExistAccountActivity.class);
        type(view(bind, R.id.account), "13800000005", view(bind, R.id.password), "abc123");
        tap(view(bind, R.id.bind_btn));
        waitFor("binding", () -> lastEvent(LoginEvent.class) != null);
        assertLoggedInAs(user);
        // Binding links wx-5 to the existing account on the server.
        assertEquals(user, server.users().byOpenId("wx-5"));

        LoginActivity.loginout(app);
        // Cleared after logging out, so the next wait sees only the second WeChat login's event.
        events.clear();
        tap(open(LoginActivity.class).findViewById(R.id.wechat_imageV));
        // The openId is bound now, so the same button logs in directly, with no binding screen in
        // between.
        waitFor("third-party login", () -> lastEvent(LoginEvent.class) != null);
        assertLoggedInAs(user);

        LoginActivity.loginout(app);
        events.clear();
        UMShareAPI.setIdentity("qq-5", "QQUser");
        UMShareAPI.setIdentityField("iconurl", "http://127.0.0.1/qq-5.png");
        tap(open(LoginActivity.class).findViewById(R.id.qq_imageV));
        // An unknown QQ openId: registering a new phone here both creates the user and binds qq-5
        // to it.
        RegisterActivity register = opened(RegisterActivity.class);
        RegisterInputV2 phone = view(register, R.id.register_phone_number);
        type(phone, "13800000055");
        tap(codeButton(phone));
        waitFor("SMS code", () -> server.codes().last("13800000055") != null);
        type(view(register, R.id.register_verifycode), server.codes().last("13800000055"),
                view(register, R.id.register_password), "abc123");
        tap(view(register, R.id.register_user_submit));
        waitFor("register", () -> lastEvent(LoginEvent.class) != null);
        User created = server.users().byMobile("13800000055");
        assertLoggedInAs(created);
        assertEquals(created, server.users().byOpenId("qq-5"));
    }

    @Test
    public void setNickName() throws Exception {
        User user = createUser("13800000006", null, "abc123");
        logIn("13800000006", "abc123");
        SetNickNameActivity screen = opened(SetNickNameActivity.class);
        RegisterInputV2 nick = view(screen, R.id.setNickName_register);
        View submit = view(screen, R.id.submit_button);
        // Two characters fail the length rule and digits alone fail the number rule; after the
        // digits the submit button stays disabled.
        type(nick, "ab");
        assertEquals(string(R.string.nickname_length_format), errorText(nick));
        type(nick, "12345");
        assertEquals(string(R.string.nickname_number_format), errorText(nick));
        assertFalse(submit.isEnabled());
        // A name mixing Chinese characters, an underscore and digits passes both rules.
        type(nick, "交易员_01");
        tap(submit);
        waitFor("nickname", () -> lastEvent(SetNickNameEvent.class) != null);
        // user is the server's record, so this reads the nickname the server stored.
        assertEquals("交易员_01", user.nickName());
        assertEquals("交易员_01", UserManager.getInstance().getUserModel().getNickName());
        assertEquals("交易员_01", LoginMsgSharePre.getLoginMsg(app).getNickName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        User user = createUser("13800000007", null, "abc123");
        logIn("13800000007", "abc123");
        // Besides the user's token the app holds an anonymous one, which the server recognises as
        // anonymous.
        String anonymous = UserManager.getInstance().getNoLoginToken();
        assertTrue(server.tokens().isAnonymous(anonymous));

        LoginActivity.loginout(app);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(LoginMsgSharePre.getLoginMsg(app));
        assertNull(LoginMsgSharePre.getLoginPassword(app));
        // An ordinary logout, not one caused by a token error.
        assertFalse(lastEvent(LoginoutEvent.class).isTokenError());
        // The next request carries the anonymous token: the server sees nobody logged in.
        SetNickNameActivity screen = open(SetNickNameActivity.class);
        type(view(screen, R.id.setNickName_register), "trader07");
        tap(view(screen, R.id.submit_button));
        waitForToast(Failure.NOT_LOGGED_IN.message);
        // The rename was refused, so the server's nickname is still the empty one of a new user.
        assertEquals("", user.nickName());
        // Requests after logout carry the anonymous token as a Bearer authorization.
        assertEquals("Bearer " + anonymous, UserManager.getInstance().getAuthorization());
    }

    @Test
    public void expiredTokenLogsInAgainSilently() throws Exception {
        User user = createUser("13800000008", null, "abc123");
        logIn("13800000008", "abc123");
        String expired = UserManager.getInstance().getUserModel().getToken();
        // Expires the user's tokens on the server.
        server.tokens().expireAll(user);

        SetNickNameActivity screen = opened(SetNickNameActivity.class);
        type(view(screen, R.id.setNickName_register), "trader08");
        tap(view(screen, R.id.submit_button));
        // The rename still succeeds: the app logs in again with the saved password, gets a new
        // token and posts no LoginoutEvent.
        waitFor("nickname", () -> lastEvent(SetNickNameEvent.class) != null);
        assertEquals("trader08", user.nickName());
        assertNotEquals(expired, UserManager.getInstance().getUserModel().getToken());
        assertLoggedInAs(user);
        assertNull(lastEvent(LoginoutEvent.class));

        // A token that can't be renewed (the password was changed elsewhere) logs out. The saved
        // password goes too: a WeChat user's expired token then logs nobody in again.
        String password = user.password();
        // With the server's password changed, the saved password no longer works, so renewal fails
        // and the rename ends in a token-error logout.
        user.setPassword("changed");
        server.tokens().expireAll(user);
        renameEndsInATokenErrorLogout("trader28");
        user.setPassword(password);
        User wechat = createUser("13800000018", null, "abc123");
        // Binding wx-8 directly on the server lets the WeChat button log in without the binding
        // screens.
        server.users().bind("wx-8", wechat);
        UMShareAPI.setIdentity("wx-8", "WeChatUser");
        events.clear();
        tap(open(LoginActivity.class).findViewById(R.id.wechat_imageV));
        waitFor("third-party login", () -> lastEvent(LoginEvent.class) != null);
        assertLoggedInAs(wechat);
        server.tokens().expireAll(wechat);
        // This user's login came from WeChat and the logout above removed the saved password, so
        // the expired token cannot be renewed.
        renameEndsInATokenErrorLogout("trader18");
        assertFalse(UserManager.getInstance().isLogin());
        // Neither failed rename reached the first user's nickname.
        assertEquals("trader08", user.nickName());
    }

    /** A new nickname sent with an expired token that can't be renewed: the app logs out with a token error. */
    private void renameEndsInATokenErrorLogout(String nickName) throws Exception {
        // Cleared so that the awaited LoginoutEvent comes from this rename and not from an earlier
        // logout.
        events.clear();
        SetNickNameActivity screen = open(SetNickNameActivity.class);
        type(view(screen, R.id.setNickName_register), nickName);
        tap(view(screen, R.id.submit_button));
        waitFor("the logout", () -> lastEvent(LoginoutEvent.class) != null);
        assertTrue(lastEvent(LoginoutEvent.class).isTokenError());
    }
}
