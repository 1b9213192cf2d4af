/*
 * Runs a forgot-password flow for an account identified by email or phone. It has local format
 * checks that return a localized error string or null, phone-number spacing for an EditText, and
 * network calls through mApi whose results are reported to the View. The expected order is sendSMS
 * or sendEmailVerify to get a code, then verifyPhoneCode or verifyEmailCode, then
 * resetPasswordByPhone or resetPasswordByEmail. A successful verify stores the account and code in
 * fields, and the reset call sends those stored values together with the new password. Every
 * request is composed with bindUntilEvent(DESTROY), and every transport failure ends in a
 * connect-server-fail toast rather than a View error callback.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.subscriber.ProgressSubcriber;
import com.solvator.fxtoutiaobase.user.activity.FindPasswordActivity.SelectionPopupWindow.SelectionType;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.CommonSuccessResponseData;
import com.solvator.fxtoutiaobase.util.FormatMatcher;
import com.solvator.fxtoutiaobase.util.MachineInfo;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

/**
 * Typed on UserApi for mApi and on the nested View for mView, both inherited from BasePresenter;
 * activity is used for string resources and MachineInfo lookups.
 */
public class FindPasswordPresenter extends BasePresenter<UserApi, FindPasswordPresenter.View> {

    /**
     * Last text this presenter wrote into the phone field; partitionPhoneNumber compares each new
     * text against it to tell typing from deletion and to skip text it produced itself.
     */
    private String beforeStr = "";

    /**
     * 忘记密码|账号
     */
    private String accountEmail;//邮箱
    /**
     * Both account fields stay null until the matching verify call succeeds; the reset methods
     * send them as they are.
     */
    private String accountPhone;//手机

    /**
     * 忘记密码|验证码
     */
    private String emailVerifyCode;
    /**
     * Codes saved alongside the account on successful verification and replayed in the reset
     * request.
     */
    private String phoneVerifyCode;

    @Override
    public void onCreate() {

    }

    /**
     * 检查手机号格式
     */
    public String checkPhoneNumberFormat(String login) {
        // Spaces are removed first, so text shaped by partitionPhoneNumber, e.g. "138 1234 5678",
        // is checked as "13812345678".
        login = login.replace(" ", "");
        // Null means the number passed; otherwise this holds the localized message for the first
        // failing check.
        String loginError = null;

        //检查用户输入的手机号
        if (TextUtils.isEmpty(login)) {
            loginError = activity.getString(R.string.input_empty_phonenumber);
        } else if (!FormatMatcher.isMobileNO(login)) {
            loginError = activity.getString(R.string.input_wrong_phone_num);
        }

        return loginError;
    }

    /**
     * 检查短信验证码格式
     */
    public String checkVerifycodeFormat(String verifycode) {
        String vCodeError = null;
        // Checks run in order and stop at the first failure: "12345" reports the length error
        // without reaching the character check, and only exactly 6 characters pass the length
        // step.
        if (TextUtils.isEmpty(verifycode)) {
            //检查验证码是否为空
            vCodeError = activity.getString(R.string.message_verification_cannot_null);
        } else if (verifycode.length() != 6) {
            //检查验证码长度
            vCodeError = activity.getString(R.string.message_verification_length_6);
        } else if (!FormatMatcher.isNumberAndLetter(verifycode)) {
            //检查验证码格式是不是由字母加数字组成
            vCodeError = activity.getString(R.string.message_verification_error);
        }

        return vCodeError;
    }

    /**
     * 检查邮箱格式
     */
    public String checkEmailFormat(String email) {
        String emailError = null;

        //检查用户输入的邮箱
        if (TextUtils.isEmpty(email)) {
            emailError = activity.getString(R.string.register_format_email_notnull);
        } else if (!FormatMatcher.isEmail(email)) {
            emailError = activity.getString(R.string.register_format_email_notright);
        }

        return emailError;
    }

    /**
     * 检查邮箱验证码格式
     */
    public String checkEmailVerifycodeFormat(String emailVerifycode) {
        String emailvCodeError = null;
        // Unlike the SMS code check, there is no length rule here; only emptiness and
        // FormatMatcher.isNumberAndLetter decide.
        if (TextUtils.isEmpty(emailVerifycode)) {
            //检查验证码是否为空
            emailvCodeError = activity.getString(R.string.register_format_emailverify_notnull);
        } else if (!FormatMatcher.isNumberAndLetter(emailVerifycode)) {
            //检查验证码格式是不是由字母加数字组成
            emailvCodeError = activity.getString(R.string.register_format_emailverify_wrong);
        }

        return emailvCodeError;
    }

    /**
     * 检查密码格式
     */
    public String checkPasswordFormat(String password) {
        String passwordError = null;

        //检查密码是否格式正确
        if (TextUtils.isEmpty(password)) {
            passwordError = activity.getString(R.string.password_cannot_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            passwordError = activity.getString(R.string.password_length_6to16);
        } else if (!FormatMatcher.isNumberAndLetter(password)) {
            passwordError = activity.getString(R.string.password_format_error);
        }

        return passwordError;
    }

    /**
     * 验证邮箱或手机格式的通用方法
     */
    public String checkPhoneOrEmailFormat(SelectionType type, String phoneOrEmail) {
        String login = phoneOrEmail;
        String loginError = null;
        // Dispatches by selection type; a type that is neither Email nor Phone leaves the result
        // null, which reads as valid.
        if (type.equals(SelectionType.Email)) {
            //如果是邮箱账号
            loginError = checkEmailFormat(login);
        } else if (type.equals(SelectionType.Phone)) {
            //如果是手机账号
            loginError = checkPhoneNumberFormat(login);
        }

        return loginError;
    }

    /**
     * 验证短信验证码或邮箱验证码格式通用方法
     */
    public String checkVerifyCodeFormat(SelectionType type, String verifyCode) {
        String vCode = verifyCode;
        String vCodeError = null;

        // Same dispatch as checkPhoneOrEmailFormat: email codes get only the emptiness and
        // character checks, while SMS codes also get the fixed length of 6.
        if (type.equals(SelectionType.Email)) {
            vCodeError = checkEmailVerifycodeFormat(vCode);
        } else if (type.equals(SelectionType.Phone)) {
            vCodeError = checkVerifycodeFormat(vCode);
        }

        return vCodeError;
    }

    /**
     * 验证新密码格式
     */
    public String checkNewPasswordFormat(String password) {
        String newPasswordError = checkPasswordFormat(password);

        // Only the empty-password message is altered, by dropping its first two characters; the
        // length and format messages pass through unchanged.
        if (!TextUtils.isEmpty(newPasswordError) && newPasswordError.equals(activity.getString(R.string.password_cannot_empty))) {
            //提示内容省掉开头的两个字符
            newPasswordError = newPasswordError.substring(2);
        }

        return newPasswordError;
    }

    /**
     * 验证再次输入的新密码格式
     */
    public String checkConfirmNewPasswordFormat(String newPassword, String confirmPassword) {
        String confirmNewPasswordError = null;

        // An empty confirmation reuses the same shortened empty-password message; otherwise only
        // equality with newPassword is checked, not the confirmation's own format.
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmNewPasswordError = activity.getString(R.string.password_cannot_empty).substring(2);
        } else if (!newPassword.equals(confirmPassword)) {
            confirmNewPasswordError = activity.getString(R.string.register_format_password_twice_not_equals);
        }

        return confirmNewPasswordError;
    }

    /**
     *  @desc   重置密码第一步的，输入手机号自动加空格分段的方法
     */
    public void partitionPhoneNumber(String editable, EditText etPhoneNumber) {
        // Text identical to the last formatted result is ignored, so a repeat call with what this
        // method just wrote does nothing.
        if (!beforeStr.equals(editable)) {//输入框文本改变后的字符串输入格式化
            // Cursor position before reformatting; it is adjusted by the branches below and
            // clamped when restored.
            int position = etPhoneNumber.getSelectionEnd();
            String formatted;
            // Deleting the digit after an auto-inserted space leaves a trailing space at the
            // cursor: "138 1" becoming "138 " with the cursor at 4 is cut to "138" with the cursor
            // at 3.
            if (position == editable.length() && editable.length() < beforeStr.length() && editable.endsWith(" ")) {//如果光标位于最后一位并且为空格，去掉末尾空格
                formatted = editable.substring(0, editable.length() - 1);
                position = formatted.length();
            } else {
                // Growth with the cursor at 3, 4, 8 or 9 means typing just reached a separator.
                // For example, "138" becoming "1381" with the cursor at 4 moves it to 5, matching
                // "138 1" after regrouping. Likewise, "13" becoming "138" with the cursor at 3
                // moves it to 4, past the space appended after the third digit.
                if (beforeStr.length() < editable.length() && (position == 3 || position == 8 || position == 4 || position == 9)) {//如果光标位于正确输入的空格位置，使光标后移一位
                    position = position + 1;
                } else if (beforeStr.length() > editable.length() && (position == 3 || position == 8)) {//删除时，如果删除键的下一位是空格，光标随前一位一起删除，使光标前进一位
                    editable = editable.substring(0, position - 1) + editable.substring(position, editable.length());
                    position = position - 1;
                }

                // Regroups the bare digits with a space after the 3rd and 7th digit, so 11 digits
                // give "138 1234 5678"; any further digits follow the last block with no more
                // spaces and no limit.
                String digits = editable.replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) { //在字符串第3与第7位后插入空格
                    sb.append(digits.charAt(i));
                    if (i == 2 || i == 6) {
                        sb.append(" ");
                    }
                }
                formatted = sb.toString();
            }

            // Stored before setText, so a text-change callback that reaches this method again with
            // the new text hits the equality guard above.
            beforeStr = formatted;
            etPhoneNumber.setText(beforeStr);//给输入框设置
            // Math.min keeps the index passed to setSelection within the formatted text's length.
            etPhoneNumber.setSelection(Math.min(position, beforeStr.length()));//重新设置一次光标位置
        }
    }

    /**
     * 重置密码的发送短信验证码模块
     */
    public void sendSMS(String phoneNumber, String imageVerifyCode) {
        // The device token from MachineInfo is sent with the number and the image code through
        // mApi.sendSMSOld.
        String token = MachineInfo.getToken(activity);
        mApi.sendSMSOld(phoneNumber, imageVerifyCode,token)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CommonSuccessResponseData>(activity) {
                    @Override
                    public void success(CommonSuccessResponseData model) {
                        String errorMsg = model.getResultMessage();
                        // On success the toast is shown, the image-code dialog is closed and the
                        // countdown is started.
                        if (model.isSuccess()) {
                            String tipStr = activity.getString(R.string.confirm_code_send_success);//提示验证码已发送
                            mView.showToast(tipStr);//通知View展示
                            mView.dismissImageVerifyCodeDialog();
                            mView.startTimerCount();
                        } else {
                            // Server failures are told apart by comparing resultMessage with local
                            // string resources. The image-code error reopens the image-code
                            // dialog. The not-registered message puts the V2 wording under the
                            // account field for phoneNumber. Anything else becomes a toast. Every
                            // case except the image-code error also closes the dialog.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                if (errorMsg.equals(activity.getString(R.string.image_verify_error))) {
                                    mView.showImageVerifyCodeDialog();
                                } else if (errorMsg.equals(activity.getString(R.string.register_phone_hasnot_registed))) {
                                    String reregisterDescription = activity.getString(R.string.register_phone_hasnot_registedV2);
                                    mView.setErrorTextBlewPhoneOrEmailInputWidget(reregisterDescription,phoneNumber);
                                    mView.dismissImageVerifyCodeDialog();
                                } else {
                                    //通知View展示
                                    mView.showToast(errorMsg);
                                    mView.dismissImageVerifyCodeDialog();
                                }
                            } else {
                                // With no message at all, only an unknown-error toast is shown and
                                // the image-code dialog is left as it is.
                                String tipStr = activity.getString(R.string.unknown_error);
                                //通知View展示
                                mView.showToast(tipStr);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * 重置密码的发送邮箱验证码模块
     */
    public void sendEmailVerify(String email, String imageVerifyCode) {
        String token = MachineInfo.getToken(activity);
        mApi.sendEmailVerify(email, imageVerifyCode, token)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CommonSuccessResponseData>(activity) {
                    @Override
                    public void success(CommonSuccessResponseData model) {
                        String errorMsg = model.getResultMessage();

                        if (model != null && model.isSuccess()) {
                            String tipStr = activity.getString(R.string.email_verifycode_hassended);
                            //通知View展示
                            mView.showToast(tipStr);
                            mView.dismissImageVerifyCodeDialog();
                            mView.startTimerCount();
                        } else if (model != null && !TextUtils.isEmpty(model.getResultMessage())) {
                            // Same branching as sendSMS, but the not-registered match is against
                            // the email_isnot_registed text with every "被" removed, while the
                            // unaltered text is what gets displayed.
                            if (errorMsg.equals(activity.getString(R.string.image_verify_error))) {
                                mView.showImageVerifyCodeDialog();
                            } else if(errorMsg.equals(activity.getString(R.string.email_isnot_registed).replace("被",""))){
                                String reregisterDescription = activity.getString(R.string.email_isnot_registed);
                                mView.setErrorTextBlewPhoneOrEmailInputWidget(reregisterDescription,email);
                                mView.dismissImageVerifyCodeDialog();
                            }
                            else {
                                //通知View展示
                                mView.showToast(errorMsg);
                                mView.dismissImageVerifyCodeDialog();
                            }
                        } else {
                            // Reached when the response carries no message; only a toast is shown
                            // and the dialog is left open.
                            String tipStr = activity.getString(R.string.unknown_error);
                            //通知View展示
                            mView.showToast(tipStr);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * 忘记密码，验证邮箱验证码模块
     */
    public void verifyEmailCode(final String email, final String vCode) {
        mApi.verifyEmailCode(email, vCode)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CommonSuccessResponseData>(activity) {
                    @Override
                    public void success(CommonSuccessResponseData model) {

                        // On success the View moves on first, then the email and code are kept for
                        // resetPasswordByEmail; a failed check leaves any earlier saved values
                        // untouched.
                        if (model != null && model.isSuccess()) {//成功
                            mView.gotoNextStep(true);

                            //保存账号和邮箱验证码
                            accountEmail = email;
                            emailVerifyCode = vCode;
                        } else if (model != null && !TextUtils.isEmpty(model.getResultMessage())) {
                            String loginError = model.getResultMessage();
                            // Only a server message equal to the local wrong-code string is placed
                            // under the code field, using the server text itself; other messages
                            // become toasts.
                            if (loginError.equals(activity.getString(R.string.register_format_emailverify_wrong))) {
                                //检查邮箱下面的验证码输入框，并返回错误提示信息
                                mView.setErrorTextBlewVerifyCodeInputWidget(loginError);
                            } else {
                                mView.showToast(loginError);
                            }
                        } else {
                            String tipStr = activity.getString(R.string.unknown_error);
                            //通知View展示
                            mView.showToast(tipStr);
                        }


                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * 验证手机短信验证码
     */
    public void verifyPhoneCode(final String Phone, final String vCode) {
        mApi.verifyPhoneCode(Phone, vCode)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CommonSuccessResponseData>(activity) {
                    @Override
                    public void success(CommonSuccessResponseData model) {

                        // Success stores the number exactly as passed in, so whatever form the
                        // caller used is what resetPasswordByPhone later sends.
                        if (model != null && model.isSuccess()) {//成功
                            mView.gotoNextStep(true);

                            //保存账号和短信验证码
                            accountPhone = Phone;
                            phoneVerifyCode = vCode;
                        } else if (model != null && !TextUtils.isEmpty(model.getResultMessage())) {
                            String loginError = model.getResultMessage();
                            // The server's SMS-error message is replaced under the code field by
                            // the local message_verification_error text, the same text
                            // checkVerifycodeFormat gives for a bad character set.
                            if (loginError.equals(activity.getString(R.string.phone_sms_verify_error))) {
                                //检查短信验证码框，并返回错误提示信息
                                mView.setErrorTextBlewVerifyCodeInputWidget(activity.getString(R.string.message_verification_error));
                            } else {
                                mView.showToast(loginError);
                            }
                        } else {
                            String tipStr = activity.getString(R.string.unknown_error);
                            //通知View展示
                            mView.showToast(tipStr);
                        }


                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * 忘记密码，通过邮箱获取验证码修改密码
     */
    public void resetPasswordByEmail(final String newPassword) {
        // Sends the new password with accountEmail and emailVerifyCode as saved by
        // verifyEmailCode; both are still null if that call has not succeeded. The
        // ProgressSubcriber is given the reset_password string.
        mApi.resetPasswordByEmail(newPassword, accountEmail, emailVerifyCode)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new ProgressSubcriber<CommonSuccessResponseData>(activity, activity.getString(R.string.reset_password)) {
                    @Override
                    public void success(CommonSuccessResponseData model) {

                        // Any unsuccessful response goes to resetPasswordFailed, with the server
                        // message, or the unknown-error text when the model is null or the message
                        // is empty; transport errors get a toast in failure instead.
                        if (model != null && model.isSuccess()) {//成功
                            mView.resetPasswordSucceed();
                        } else {
                            String errorStr;
                            if (model != null && !TextUtils.isEmpty(model.getResultMessage())) {
                                errorStr = model.getResultMessage();
                            } else {
                                errorStr = activity.getString(R.string.unknown_error);
                            }

                            mView.resetPasswordFailed(errorStr);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * 忘记密码，验证手机验证码修改密码
     */
    public void resetPasswordByPhone(final String newPassword) {
        // Works like resetPasswordByEmail but uses the phone state from verifyPhoneCode plus
        // MachineInfo.getMachineCode, and a BaseSubscriber instead of a ProgressSubcriber.
        mApi.resetPasswordByPhone(newPassword, accountPhone, phoneVerifyCode, MachineInfo.getMachineCode(activity))
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CommonSuccessResponseData>(activity) {
                    @Override
                    public void success(CommonSuccessResponseData model) {

                        if (model != null && model.isSuccess()) {//成功
                            mView.resetPasswordSucceed();
                        } else {
                            String errorStr;
                            if (model != null && !TextUtils.isEmpty(model.getResultMessage())) {
                                errorStr = model.getResultMessage();
                            } else {
                                errorStr = activity.getString(R.string.unknown_error);
                            }

                            mView.resetPasswordFailed(errorStr);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        String tipStr = activity.getString(R.string.connect_server_fail);
                        //通知View展示
                        mView.showToast(tipStr);
                    }
                });
    }

    /**
     * Operations the screen implements for this presenter: image-code dialog and countdown
     * control, step navigation, inline errors for the account and code fields, reset outcome and
     * toasts.
     */
    public interface View extends BaseView {
        /**
         * 显示图形验证码的对话框
         */
        void showImageVerifyCodeDialog();

        /**
         * 隐藏图形验证码的对话框
         */
        void dismissImageVerifyCodeDialog();

        /**
         * 开始倒计时
         */
        void startTimerCount();

        /**
         * 停止倒计时
         */
        void stopTimerCountDown();

        /**
         * 通知页面跳到下一步
         *
         * @param isValid 邮箱验证码或者短信验证码是否有效
         */
        void gotoNextStep(boolean isValid);

        /**
         * 设置账号下方输入框的错误提示
         */
        void setErrorTextBlewPhoneOrEmailInputWidget(CharSequence error,String phoneOrEmail);

        /**
         * 设置验证码下方输入框的错误提示
         */
        void setErrorTextBlewVerifyCodeInputWidget(String error);

        /**
         * 修改密码成功
         */
        void resetPasswordSucceed();

        /**
         * 修改密码失败
         */
        void resetPasswordFailed(String errorMsg);

        /**
         * 展示提示信息
         */
        void showToast(String error);
    }
}
