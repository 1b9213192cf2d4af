/*
 * Checks the account screens' input rules and the error answers they show for server refusals,
 * using the same helpers and local server as the job tests. Invalid input must leave its message
 * under the field and keep the buttons from acting. Server refusals must appear as field errors, a
 * visible dialog error or a toast, and must leave no user logged in or created.
 */
package com.solvator.fxtoutiaobase.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.user.activity.FindPasswordActivity;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.fragment.SMSMessageVerifyDialogFragment;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Failure;

/** The input rules of the account screens and the error answers they show. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest extends UserTestSupport {

    @Test
    public void loginAndRegisterInputRules() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        View submit = view(login, R.id.login_user_submit);
        // A five-character password leaves the submit button unselected.
        type(view(login, R.id.login_user_name), "13800000011", view(login, R.id.login_user_pssword), "abc12");
        assertFalse(submit.isSelected());
        submit.performClick();
        // The condition holds at once, so waitFor only idles the main looper once, letting
        // anything the click posted run before the event check.
        waitFor("idle", () -> true);
        assertNull(lastEvent(LoginEvent.class));

        RegisterActivity register = open(RegisterActivity.class);
        RegisterInputV2 phone = view(register, R.id.register_phone_number);
        RegisterInputV2 code = view(register, R.id.register_verifycode);
        RegisterInputV2 password = view(register, R.id.register_password);
        // An empty phone, a two-digit code and a three-character password each fail a length rule;
        // the next line replaces them with values of acceptable length but wrong content.
        type(phone, "", code, "12", password, "abc");
        assertEquals(string(R.string.input_empty_phonenumber), errorText(phone));
        assertEquals(string(R.string.message_verification_length_6), errorText(code));
        assertEquals(string(R.string.password_length_6to16), errorText(password));
        type(phone, "12345", code, "12345!", password, "abc-123");
        assertEquals(string(R.string.input_wrong_phone_num), errorText(phone));
        assertEquals(string(R.string.message_verification_error), errorText(code));
        assertEquals(string(R.string.password_format_error), errorText(password));
        // With these errors the get-code and submit buttons stay disabled.
        assertFalse(codeButton(phone).isEnabled());
        assertFalse(view(register, R.id.register_user_submit).isEnabled());
    }

    @Test
    public void registerErrorAnswers() throws Exception {
        createUser("13800000012", null, "abc123");
        server.codes().setCaptchaAfter(0);
        RegisterActivity screen = open(RegisterActivity.class);
        RegisterInputV2 phone = view(screen, R.id.register_phone_number);
        // This phone already has an account, so the code request is refused with the
        // registered-phone error under the field.
        type(phone, "13800000012");
        tap(codeButton(phone));
        waitFor("registered-phone error", () -> errorText(phone) != null);
        assertEquals(string(R.string.register_phone_hasregisered01), errorText(phone));

        type(phone, "13800000013");
        tap(codeButton(phone));
        waitFor("captcha", () -> server.captchas().current(device) != null);
        SMSMessageVerifyDialogFragment dialog = (SMSMessageVerifyDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("defaultSMSVerifyDialogFragment");
        // A wrong captcha must show the dialog's error text; the wait also needs the server to
        // hold a captcha for the device.
        dialog.getInputEditText().setText("0000");
        View error = dialog.getView().findViewById(R.id.message_error_textV);
        waitFor("wrong-captcha error and a new picture",
                () -> error.getVisibility() == View.VISIBLE && server.captchas().current(device) != null);

        // A code the server did not issue: the refusal shows as a toast, nobody is logged in and
        // no user exists for the phone.
        type(view(screen, R.id.register_verifycode), "000000", view(screen, R.id.register_password), "abc123");
        tap(view(screen, R.id.register_user_submit));
        waitForToast(Failure.SMS_CODE_WRONG.message);
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(server.users().byMobile("13800000013"));
    }

    @Test
    public void findPasswordErrorAnswersAndCaptcha() throws Exception {
        createUser("13800000014", null, "abc123");
        FindPasswordActivity screen = open(FindPasswordActivity.class);
        RegisterInputV2 account = view(screen, R.id.phone_email_input_linearL);
        // A phone with no account: the code request is refused with the not-registered error.
        type(account, "13800000015");
        tap(codeButton(account));
        waitFor("unknown-phone error", () -> errorText(account) != null);
        assertEquals(string(R.string.register_phone_hasnot_registedV2), errorText(account));

        // The captcha picture is asked for with the machine code, the SMS request carries MachineInfo.getToken.
        server.codes().setCaptchaAfter(0);
        type(account, "13800000014");
        tap(codeButton(account));
        waitFor("captcha picture", () -> server.captchas().current(device) != null);
        SMSMessageVerifyDialogFragment dialog = (SMSMessageVerifyDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("defaultSMSVerifyDialogFragment");
        // Entering the server's current captcha releases the SMS code for the registered phone.
        dialog.getInputEditText().setText(server.captchas().current(device));
        waitFor("SMS code", () -> server.codes().last("13800000014") != null);

        RegisterInputV2 code = view(screen, R.id.verify_code);
        // A wrong code is rejected at the next step, as an error under the code field.
        type(code, "000000");
        tap(view(screen, R.id.next_step));
        waitFor("wrong-code error", () -> errorText(code) != null);
        assertEquals(string(R.string.message_verification_error), errorText(code));

        // With the issued code the second step opens.
        type(code, server.codes().last("13800000014"));
        tap(view(screen, R.id.next_step));
        waitFor("next step", () -> view(screen, R.id.complete).getVisibility() == View.VISIBLE);
        RegisterInputV2 confirm = view(screen, R.id.confirm_new_password);
        // Passwords that differ in the last character show the mismatch error under the
        // confirmation field and keep complete disabled.
        type(view(screen, R.id.new_password), "new456", confirm, "new457");
        assertEquals(string(R.string.register_format_password_twice_not_equals), errorText(confirm));
        assertFalse(view(screen, R.id.complete).isEnabled());
    }
}
