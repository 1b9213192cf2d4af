/*
 * Validates registration form input and runs the phone registration requests for a screen that
 * implements the nested View interface. Each check method returns null when the input passes, and
 * otherwise returns a localized hint from the activity. The checks test emptiness first, then
 * length, then the FormatMatcher pattern. partitionPhoneNumber rewrites the phone field into 3-4-4
 * groups and keeps the last written text in beforeStr, so it must get the field's current text on
 * each change. sendSMS parses its raw reply with the Gson built in onCreate, so onCreate has to
 * run first, and both register overloads report through registerSuccesss or registerFailed.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.subscriber.ProgressSubcriber;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.ResponseSMSCode;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.util.FormatMatcher;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.google.gson.Gson;

public class RegisterPresenter extends BasePresenter<UserApi, RegisterPresenter.View> {

    /**
     * Built in onCreate and used by sendSMS to parse the SMS reply string.
     */
    private Gson gson;
    /**
     * Holds the last text this presenter wrote into the phone field; it starts empty, so any
     * non-empty input differs from it on the first call.
     */
    private String beforeStr = "";

    //图形验证码
    private String token = null;

    @Override
    public void onCreate() {
        // Must run before sendSMS, whose success handler reads this field.
        gson = new Gson();
    }

    public String checkPhoneNumberFormat(String phoneNumber) {
        String mHintInfo = null;
        // Spaces are removed first, so text already grouped by partitionPhoneNumber, such as "138
        // 1234 5678", is checked as the plain digits "13812345678".
        phoneNumber = phoneNumber.replace(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            mHintInfo = activity.getString(R.string.input_empty_phonenumber);
        } else if (!FormatMatcher.isMobileNO(phoneNumber)) {
            mHintInfo = activity.getString(R.string.input_wrong_phone_num);
        }

        return mHintInfo;
    }

    public String checkVerifycodeFormat(String verifyCode) {
        String mHintInfo = null;
        if (TextUtils.isEmpty(verifyCode)) {
            mHintInfo = activity.getString(R.string.message_verification_cannot_null);
        } else if (verifyCode.length() != 6) {
            mHintInfo = activity.getString(R.string.message_verification_length_6);
        } else if (!FormatMatcher.isNumberAndLetter(verifyCode)) {
            mHintInfo = activity.getString(R.string.message_verification_error);
        }
        return mHintInfo;
    }

    public String checkPasswordFormat(String password) {
        String mHintInfo = null;
        if (TextUtils.isEmpty(password)) {
            mHintInfo = activity.getString(R.string.password_cannot_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            mHintInfo = activity.getString(R.string.password_length_6to16);
        } else if (!FormatMatcher.isNumberAndLetter(password)) {
            mHintInfo = activity.getString(R.string.password_format_error);
        }
        return mHintInfo;
    }

    public String checkInvitationCodeFormat(String inviationCode) {
        String mHintInfo = null;
        // The invitation code is optional: an empty code returns null, and only a non-empty code
        // is checked against FormatMatcher.
        if (!TextUtils.isEmpty(inviationCode) && !FormatMatcher.isNumberAndLetter(inviationCode)) {
            mHintInfo = activity.getString(R.string.invitation_code_notexist);
        }
        return mHintInfo;
    }

    public String checkEmailFormat(String email) {
        String mHintInfo = null;
        if (TextUtils.isEmpty(email)) {
            mHintInfo = activity.getString(R.string.register_format_email_notnull);
        } else if (!FormatMatcher.isEmail(email)) {
            mHintInfo = activity.getString(R.string.register_format_email_notright);
        }
        return mHintInfo;
    }

    public String checkEmailVerifycodeFormat(String verifyCode) {
        String mHintInfo = null;
        // Unlike the SMS code, the email code has no fixed length; it only has to be non-empty and
        // pass FormatMatcher.isNumberAndLetter.
        if (TextUtils.isEmpty(verifyCode)) {
            mHintInfo = activity.getString(R.string.register_format_emailverify_notnull);
        } else if (!FormatMatcher.isNumberAndLetter(verifyCode)) {
            mHintInfo = activity.getString(R.string.register_format_emailverify_wrong);
        }
        return mHintInfo;
    }


    /**
     * Takes the field's current text and the field itself, then writes back the digits grouped
     * after the third and seventh digit, with the cursor moved to match.
     */
    public void partitionPhoneNumber(String etPhoneNumberName, EditText editText) {
        // beforeStr is set to the text written back below, so a call that carries that same text
        // returns without touching the field, and the rewrite does not repeat itself.
        if (!beforeStr.equals(etPhoneNumberName)) {
            int index = editText.getSelectionEnd();
            // When a deletion at the end leaves a trailing space, as when "138 1" becomes "138 ",
            // only that space is dropped: the field becomes "138", the cursor goes to 3 and no
            // regrouping happens.
            if (index == etPhoneNumberName.length() && etPhoneNumberName.length() < beforeStr.length() && etPhoneNumberName.endsWith(" ")) {
                beforeStr = etPhoneNumberName.substring(0, etPhoneNumberName.length() - 1);
                index = beforeStr.length();
            } else {
                // When the text grew and the cursor sits at 3, 4, 8 or 9, the cursor moves one
                // past where a space will land; typing a fourth digit gives "1381" with the cursor
                // at 4, which becomes "138 1" with the cursor at 5.
                if (beforeStr.length() < etPhoneNumberName.length() && (index == 3 || index == 8 || index == 4 || index == 9)) {
                    index++;
                } else if (beforeStr.length() > etPhoneNumberName.length() && (index == 3 || index == 8)) {
                    etPhoneNumberName = etPhoneNumberName.substring(0, index - 1) +
                            etPhoneNumberName.substring(index, etPhoneNumberName.length());
                    index--;
                }
                // Spaces are stripped and added back after indexes 2 and 6, so eleven digits
                // become "138 1234 5678", and exactly three digits get a trailing space, "138 ".
                String tempStr = etPhoneNumberName.replace(" ", "");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < tempStr.length(); i++) {
                    char c = tempStr.charAt(i);
                    stringBuilder.append(c);
                    if (i == 2 || i == 6) {
                        stringBuilder.append(" ");
                    }
                }
                beforeStr = stringBuilder.toString();
            }
            editText.setText(beforeStr);
            // The cursor is clamped to the new text's length because the adjusted index can run
            // past it after regrouping.
            editText.setSelection(Math.min(index, beforeStr.length()));
        }
    }


    /**
     * Asks the server to send a register SMS code to the number, with 86 as the country code and
     * the given image code. The reply arrives as a raw string and is parsed here.
     */
    public void sendSMS(final String phoneNumber, String imagecode) {
        mApi.getSMSCode("86", phoneNumber, "register", imagecode)
                .compose(this.<String>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<String>(activity) {
                    @Override
                    public void success(String s) {
                        ResponseSMSCode model = gson.fromJson(s, ResponseSMSCode.class);
                        String errorMsg = model.getMessage();
                        String code = model.getCode();

                        // Code "0" is the only case that reports success to the view; every branch
                        // except the image-code one also closes the image code dialog.
                        if (code.equals("0")) {
                            String mString = activity.getString(R.string.confirm_code_send_success);
                            mView.showToast(mString);
                            mView.sendSmsSucceed();
                            mView.dismissImageVerifyCodeDialog();
                        } else if (TextUtils.equals(code, "2010024") || TextUtils.equals(code, "2010007")) {
                            //需要图片验证码
                            token = model.getToken();
                            // Stores the reply's token in the token field and opens the image code
                            // dialog with the whole reply.
                            mView.showImageVerifyCodeDialog(model);
                        } else if (TextUtils.equals(code, "2010031")) {
                            // This code goes to showPhonehasRegisted with the requested number
                            // instead of a toast.
                            mView.showPhonehasRegisted(phoneNumber);
                            mView.dismissImageVerifyCodeDialog();
                        } else {
                            // Any other code shows the server's own message text.
                            mView.showToast(errorMsg);
                            mView.dismissImageVerifyCodeDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        e.printStackTrace();
                        // A request failure only shows a toast; the image code dialog is left as
                        // it was.
                        mView.showToast(activity.getString(R.string.send_request_fail) + e.getMessage());
                    }
                });
    }

    /**
     * 注册
     */
    public void registerAccount(String phoneNumber, String pwd, String code, String inviteCode) {
        // Sends the register request with the platform label from
        // R.string.statics_register_platform; bindUntilEvent ties the subscription to the
        // activity's DESTROY event.
        mApi.register(phoneNumber, pwd, code, inviteCode, activity.getResources().getString(R.string.statics_register_platform))
                .compose(this.<UserModel>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new ProgressSubcriber<UserModel>(activity, activity.getResources().getString(R.string.registering)) {
                    @Override
                    public void success(UserModel userModel) {
                        // A null model in the success path is reported as a failure with the
                        // generic register_failure text.
                        if (userModel == null) {
                            mView.registerFailed(activity.getResources().getString(R.string.register_failure));
                        } else {
                            mView.registerSuccesss(userModel);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.registerFailed(e.getMessage());
                    }
                });
    }


    /**
     * 通过其他第三方平台进行注册。
     */
    public void registerAccount(String phoneNumber, String pwd, String code, String inviteCode, ThirdPlatformInfo info) {
        // Sends the same request as the four-argument overload, plus the ThirdPlatformInfo from
        // the third-party sign-in.
        mApi.register(phoneNumber, pwd, code, inviteCode, info, activity.getResources().getString(R.string.statics_register_platform))
                .compose(this.<UserModel>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new ProgressSubcriber<UserModel>(activity, activity.getResources().getString(R.string.registering)) {
                    @Override
                    public void success(UserModel userModel) {
                        // The model goes to registerSuccesss as received; this overload has no
                        // null branch.
                        mView.registerSuccesss(userModel);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.registerFailed(e.getMessage());
                    }
                });
    }

    /**
     * Callbacks the hosting screen implements; the subscribers in sendSMS and both registerAccount
     * overloads call them with their results.
     */
    public interface View extends BaseView {

        void sendSmsSucceed();

        void showToast(String msg);

        String getString(int id);

        void showPhonehasRegisted(String phoneNumber);

        void registerSuccesss(UserModel userModel);

        void registerFailed(String msg);

        void stopTimerCountDown();//停止计时器

        void showImageVerifyCodeDialog(ResponseSMSCode code);//弹出图片验证码

        void dismissImageVerifyCodeDialog();
    }
}
