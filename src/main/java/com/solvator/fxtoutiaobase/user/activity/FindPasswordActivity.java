/*
 * Runs a two-step password recovery screen. In the first step the user picks phone or email from a
 * drop-down, enters the address, requests a code with a countdown button and submits the code. In
 * the second step the user enters and confirms a new password. Every edit and focus change sends
 * the fields through presenter format checks and then to checkAllInputIsCompelete, which enables
 * the current step's button. The presenter reports back through the View callbacks, such as
 * gotoNextStep and showImageVerifyCodeDialog. mSelectionType is shared state that picks the phone
 * or email path for validation, sending, verification and reset.
 */
package com.solvator.fxtoutiaobase.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.fragment.SMSMessageVerifyDialogFragment;
import com.solvator.fxtoutiaobase.user.presenter.FindPasswordPresenter;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;
import com.solvator.fxtoutiaobase.widget.TimerCountdownTextView;

/**
 * 说明：找回密码
 */
public class FindPasswordActivity extends BaseActivity<FindPasswordPresenter> implements FindPasswordPresenter.View {

    /**
     * Width in dip given to the title views of the address and code rows so that their edit fields
     * line up; it is converted with DisplayUtils.dip2px before use.
     */
    private static final int INPUT_TITLE_TEXTVIEW_WIDTH = 102; //dip
    /**
     * Launches the screen with an explicit intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts as Phone to match the changePhoneInputType call in initParams; it is changed only by
     * a pick in the popup.
     */
    private SelectionPopupWindow.SelectionType mSelectionType = SelectionPopupWindow.SelectionType.Phone;
    private SelectionPopupWindow mSelectionPopupWindow;

    private ImageView backImage;
    private RegisterInputV2 phoneEmail;
    private RegisterInputV2 verifycode;
    private RegisterInputV2 newPassword;
    private RegisterInputV2 confirmNewPassword;
    private Button nextStep;
    private Button complete;
    private TimerCountdownTextView timerCountdownTextView;
    /**
     * Set from the image-code dialog once four characters are typed. It is passed with the next
     * send request and then cleared, so each image code goes out at most once.
     */
    private String imageCode;   //图形验证码


    /**
     * Created lazily on the first showImageVerifyCodeDialog call and reused on later calls.
     */
    private SMSMessageVerifyDialogFragment dialogFragment;

    /**
     * False means the address and code rows are shown; true means the password rows are shown.
     * gotoNextStep writes it and checkAllInputIsCompelete reads it to choose which fields to
     * check.
     */
    private boolean isNextStep = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password_layout;
    }

    @Override
    protected void initWidget() {
        removeTitle();
        backImage = (ImageView) findViewById(R.id.back_imageV);
        phoneEmail = (RegisterInputV2) findViewById(R.id.phone_email_input_linearL);
        verifycode = (RegisterInputV2) findViewById(R.id.verify_code);
        newPassword = (RegisterInputV2) findViewById(R.id.new_password);
        confirmNewPassword = (RegisterInputV2) findViewById(R.id.confirm_new_password);
        nextStep = (Button) findViewById(R.id.next_step);
        complete = (Button) findViewById(R.id.complete);

        backImage.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        complete.setOnClickListener(this);

        // The address row's title doubles as the phone/email selector, and onClick opens the popup
        // under it.
        phoneEmail.getTitleTextView().setOnClickListener(this);

        // onMatcher reports a valid field when the presenter returns no error text. showErrorText
        // only shows that error once the field has lost focus.
        phoneEmail.setOnFocusChangeFromEditTextListener(new SimpleInputOnFocusChange() {
            @Override
            public boolean onMatcher(String string, boolean hasFocus, RegisterInputV2 registerInputV2) {
                return showErrorText(registerInputV2, mPresenter.checkPhoneOrEmailFormat(mSelectionType, string), hasFocus);
            }
        });
        phoneEmail.addInputTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only phone input goes to partitionPhoneNumber, which works on the edit text
                // directly. Later reads strip spaces with replace(" ","") before sending.
                if (mSelectionType.equals(SelectionPopupWindow.SelectionType.Phone)) {
                    mPresenter.partitionPhoneNumber(s.toString(), phoneEmail.getEditText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The send-code button is enabled only for a valid address with no countdown
                // running. Typing during a countdown therefore cannot re-enable it early.
                if (mPresenter.checkPhoneOrEmailFormat(mSelectionType, s.toString()) == null
                        && timerCountdownTextView.isTimerCountDownStop()) {
                    timerCountdownTextView.setEnabled(true);
                    timerCountdownTextView.setFocus(true);
                } else {
                    timerCountdownTextView.setEnabled(false);
                    timerCountdownTextView.setFocus(false);
                }
            }
        });

        verifycode.setOnFocusChangeFromEditTextListener(new SimpleInputOnFocusChange() {
            @Override
            public boolean onMatcher(String string, boolean hasFocus, RegisterInputV2 registerInputV2) {
                return showErrorText(registerInputV2, mPresenter.checkVerifyCodeFormat(mSelectionType, string),hasFocus);
            }
        });
        // A plain watcher, so each edit in this field rechecks whether the step button may be
        // enabled.
        verifycode.addInputTextWatcher(new SimpleTextWatcher());

        newPassword.setOnFocusChangeFromEditTextListener(new SimpleInputOnFocusChange() {
            @Override
            public boolean onMatcher(String string, boolean hasFocus, RegisterInputV2 registerInputV2) {
                return showErrorText(registerInputV2, mPresenter.checkNewPasswordFormat(string), hasFocus);
            }
        });
        newPassword.addInputTextWatcher(new SimpleTextWatcher());

        confirmNewPassword.setOnFocusChangeFromEditTextListener(new SimpleInputOnFocusChange(){
            @Override
            public boolean onMatcher(String string, boolean hasFocus, RegisterInputV2 registerInputV2) {
                // The confirm field is judged against the new password. If the new password is
                // itself invalid, its error goes on the newPassword row and the confirm field
                // counts as invalid. True is returned only when both checks return empty text.
                String newPasswordEditTextString = newPassword.getEditTextString();
                String newPasswordErrorText = mPresenter.checkNewPasswordFormat(newPasswordEditTextString);
                if (TextUtils.isEmpty(newPasswordErrorText)) {
                    String checkConfirmNewPasswordFormat = mPresenter.checkConfirmNewPasswordFormat(newPasswordEditTextString, string);
                    showErrorText(registerInputV2, checkConfirmNewPasswordFormat, hasFocus);
                    if(TextUtils.isEmpty(checkConfirmNewPasswordFormat))
                        return true;
                } else {
                    newPassword.setErrorText(newPasswordErrorText);
                }
                return false;
            }
        });
        confirmNewPassword.addInputTextWatcher(new SimpleTextWatcher());
    }

    @Override
    protected void initParams() {
        // Builds the title widths, the countdown button and the popup, then applies phone mode to
        // match the default mSelectionType. It relies on the views that initWidget looks up.
        initInputTitleTextView();
        initTimerCountDownWidget();
        initPopWindow();
        changePhoneInputType();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity for the views registered as click targets in initWidget.
        if (v == backImage) {
            onBackPressed();
        } else if (v == phoneEmail.getTitleTextView()) {
            // Shows the popup anchored to the title view, offset 5dp left and 55dp up, centred
            // horizontally.
            PopupWindowCompat.showAsDropDown(mSelectionPopupWindow, phoneEmail.getTitleTextView(), -DisplayUtils.dip2px(this, 5), -DisplayUtils.dip2px(this, 55), Gravity.CENTER);
        } else if (v == nextStep) {
            // Spaces from phone partitioning are removed from the address and the code is trimmed
            // before verification.
            if(mSelectionType.equals(SelectionPopupWindow.SelectionType.Phone)) {
                mPresenter.verifyPhoneCode(phoneEmail.getEditTextString().replace(" ",""), verifycode.getEditTextString().trim());
            } else {
                mPresenter.verifyEmailCode(phoneEmail.getEditTextString().replace(" ",""), verifycode.getEditTextString().trim());
            }
        } else if (v == complete) {
            // Only the confirm field's value is sent and no address is passed here. The button is
            // enabled only when checkConfirmNewPasswordFormat returns null for the two password
            // fields.
            if (mSelectionType.equals(SelectionPopupWindow.SelectionType.Phone)) {
                mPresenter.resetPasswordByPhone(confirmNewPassword.getEditTextString().trim());
            } else {
                mPresenter.resetPasswordByEmail(confirmNewPassword.getEditTextString().trim());
            }
        }
    }

    /**
     * The address title also gets a trailing drop-down icon and 10dp right padding so the icon
     * does not touch the edge.
     */
    private void initInputTitleTextView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) phoneEmail.getTitleTextView().getLayoutParams();
        layoutParams.width = DisplayUtils.dip2px(this, INPUT_TITLE_TEXTVIEW_WIDTH);
        phoneEmail.getTitleTextView().setLayoutParams(layoutParams);
        phoneEmail.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.drawable.icon_forgetpw_zk),null);
        phoneEmail.getTitleTextView().setPadding(0,0, DisplayUtils.dip2px(this, 10), 0);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) verifycode.getTitleTextView().getLayoutParams();
        layoutParams1.width = DisplayUtils.dip2px(this, INPUT_TITLE_TEXTVIEW_WIDTH);
        verifycode.getTitleTextView().setLayoutParams(layoutParams1);
    }

    /**
     * The countdown button is built in code and appended to the address row, and each countdown is
     * set to 60 seconds.
     */
    private void initTimerCountDownWidget() {
        timerCountdownTextView = new TimerCountdownTextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        timerCountdownTextView.setLayoutParams(params);
        timerCountdownTextView.setText(R.string.register_get_confirm_code);
        timerCountdownTextView.setCountdownSecond(60);
        timerCountdownTextView.setOnTimerCountdownListener(new TimerCountdownTextView.SimpleOnTimerCountdownListener() {
            @Override
            public void onTimerCountdown(int countdownSecond, int maxSecond, View view) {
                // The label shows maxSecond minus countdownSecond. For example, with a maximum of
                // 60 and countdownSecond 15 it shows 45.
                timerCountdownTextView.setText(getString(R.string.recent_message_second, maxSecond - countdownSecond));
            }

            @Override
            public boolean onTimerCountdownStart(int countdownSecond, View view) {
                //发送手机验证码或邮箱验证码
                String phone = phoneEmail.getEditTextString().replace(" ","");
                // The same text is sent as a phone number or an email address depending on
                // mSelectionType, together with any pending image code.
                if (mSelectionType.equals(SelectionPopupWindow.SelectionType.Phone)) {
                    mPresenter.sendSMS(phone, imageCode);
                } else {
                    mPresenter.sendEmailVerify(phone, imageCode);
                }
                // Clearing the code makes it single-use, and disabling the button blocks a repeat
                // request while the countdown runs.
                imageCode = null;
                timerCountdownTextView.setEnabled(false);
                timerCountdownTextView.setFocus(false);
                timerCountdownTextView.resetCurrentTimeSecond();
                return false;
            }

            @Override
            public void onTimerCountdownStop(int countdownSecond, View view) {
                // When the countdown ends the label switches to the resend text. The button is
                // re-enabled only if the address currently in the field passes the format check.
                timerCountdownTextView.setText(R.string.register_get_confirm_code_again);
                timerCountdownTextView.resetCurrentTimeSecond();

                //判断输入的手机号码或邮箱是否合法
                String s = mPresenter.checkPhoneOrEmailFormat(mSelectionType, phoneEmail.getEditTextString());
                if (TextUtils.isEmpty(s)) {
                    timerCountdownTextView.setEnabled(true);
                    timerCountdownTextView.setFocus(true);
                }
            }
        });
        phoneEmail.addChildView(timerCountdownTextView);
    }

    private void initPopWindow() {
        mSelectionPopupWindow = new SelectionPopupWindow(this);
        mSelectionPopupWindow.setOnSelectionClickListener(new SelectionPopupWindow.OnSelectionClickListener() {
            @Override
            public void onSelectionClick(SelectionPopupWindow.SelectionType selectionType) {
                // Mode is stored first so that the format checks fired by the text clearing below
                // already use the new mode.
                mSelectionType = selectionType;
                if (selectionType.equals(SelectionPopupWindow.SelectionType.Phone)) {
                    changePhoneInputType();
                } else if(selectionType.equals(SelectionPopupWindow.SelectionType.Email)) {
                    changeEmailInputType();
                }
                // Both fields are cleared on every pick, including a pick of the mode already
                // shown.
                phoneEmail.getEditText().setText("");
                verifycode.getEditText().setText("");
            }
        });
    }

    private void changePhoneInputType() {
        phoneEmail.getTitleTextView().setText(getString(R.string.phone_number));
        // Phone mode uses a numeric keyboard, a 13-character cap on the address and a 6-character
        // cap on the code.
        phoneEmail.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
        phoneEmail.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        verifycode.setTitleText(getString(R.string.phone_number) + getString(R.string.activation_code));
        verifycode.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }

    /**
     * The error text is applied only when focus is lost, so a field is not flagged while being
     * typed in. The return value, true for null or empty text, does not depend on focus.
     */
    private boolean showErrorText(RegisterInputV2 registerInputV2, String s, boolean hasFocus) {
        if(!hasFocus)
            registerInputV2.setErrorText(s);
        return TextUtils.isEmpty(s);
    }

    private void changeEmailInputType() {
        // Email mode uses a text keyboard, a 40-character cap on the address and the same
        // 6-character code cap.
        phoneEmail.getTitleTextView().setText(getString(R.string.ssdk_instapaper_email));
        phoneEmail.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        phoneEmail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        verifycode.setTitleText(getString(R.string.activation_email_code));
        verifycode.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }
    @Override
    public void setErrorTextBlewPhoneOrEmailInputWidget(CharSequence charSequence, String errorText) {
        phoneEmail.setErrorText(charSequence, errorText);
    }

    @Override
    public void showToast(String s) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to the toast.
        ToastUtil.showLongToast(this, "" + s);
    }

    @Override
    public void resetPasswordSucceed() {
        // On success a toast is shown and the activity closes.
        showToast(getString(R.string.change_success_2));
        finish();
    }

    @Override
    public void resetPasswordFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void showImageVerifyCodeDialog() {
        // The running countdown is stopped first and its stop handler run, so the button returns
        // to the resend state while the dialog is up.
        stopTimerCountDown();
        if(dialogFragment  == null) {
            dialogFragment = SMSMessageVerifyDialogFragment.defaultConfignewInstance(getSupportFragmentManager(), null, true);
            dialogFragment.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Exactly four characters trigger the request; the stored value is trimmed
                    // after the length check.
                    if(s.toString().length() == 4) {
                        imageCode = s.toString().trim();
                        // Taps the countdown button from code, the same as the user asking for a
                        // code again, but now with imageCode set.
                        timerCountdownTextView.performClick();
                    }
                }
            });
        } else {
            // On later calls the existing dialog is shown again only if hidden, and its error text
            // is shown.
            if(!dialogFragment.isVisible())
                dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
            dialogFragment.showErrorText();
        }
    }

    @Override
    public void dismissImageVerifyCodeDialog() {
        if(dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void stopTimerCountDown() {
        timerCountdownTextView.stopTimerCountDown();
        // Stopping the timer alone does not run the stop handler, so it is called by hand with 60
        // to reset the label and re-enable the button when the address is valid.
        timerCountdownTextView.getOnTimerCountdownListener().onTimerCountdownStop(60, timerCountdownTextView);
    }

    @Override
    public void gotoNextStep(boolean isNextStep) {
        // The two steps share the screen: one set of rows and its button is GONE while the other
        // is VISIBLE.
        phoneEmail.setVisibility(isNextStep ? View.GONE : View.VISIBLE);
        verifycode.setVisibility(isNextStep ? View.GONE : View.VISIBLE);
        nextStep.setVisibility(isNextStep ? View.GONE : View.VISIBLE);

        newPassword.setVisibility(isNextStep ? View.VISIBLE : View.GONE);
        confirmNewPassword.setVisibility(isNextStep ? View.VISIBLE : View.GONE);
        complete.setVisibility(!isNextStep ? View.GONE : View.VISIBLE);

        // Stored so that later input checks validate the rows of the step now shown.
        this.isNextStep = isNextStep;
    }

    @Override
    public void setErrorTextBlewVerifyCodeInputWidget(String errorText) {
        verifycode.setErrorText(errorText);
    }

    @Override
    public void startTimerCount() {
        timerCountdownTextView.startTimerCountDown();
    }

    /**
     * Every focus change rechecks the step button. Subclasses only supply onMatcher for the
     * field's own validity.
     */
    private class SimpleInputOnFocusChange extends RegisterInputV2.SimpleOnFocusChangeFromEditTextListener {

        @Override
        public void onFocusChange(String string, boolean hasFocus, RegisterInputV2 registerInputV2) {
            checkAllInputIsCompelete();
        }
    }

    /**
     * Step two needs both password checks to return null. Step one needs the address row to report
     * a match and a valid code. Only the current step's button is updated: white text when enabled
     * and the dimmer colour when disabled.
     */
    private void checkAllInputIsCompelete() {
        boolean b = false;
        if(isNextStep) {
            b = mPresenter.checkNewPasswordFormat(newPassword.getEditTextString()) == null
                    && mPresenter.checkConfirmNewPasswordFormat(newPassword.getEditTextString(),
                    confirmNewPassword.getEditTextString()) == null;
        } else {
            b = phoneEmail.isMatcher() && mPresenter.checkVerifyCodeFormat(mSelectionType, verifycode.getEditTextString()) == null;
        }
        if(isNextStep) {
            complete.setTextColor(b ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_registerbutton));
            complete.setEnabled(b);
        } else {
            nextStep.setTextColor(b ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_registerbutton));
            nextStep.setEnabled(b);
        }
    }

    /**
     * Does nothing until editing ends, then rechecks the step button.
     */
    private class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAllInputIsCompelete();
        }
    }

    @Override
    protected String getStatisticsTitle() {
        return getResources().getString(R.string.statics_find_password);
    }

    /**
     * Small popup with a phone option and an email option. It is 112 by 122 dp, focusable and has
     * a white background.
     */
    public static class SelectionPopupWindow extends PopupWindow implements View.OnClickListener {

        private TextView phoneSelecton;
        private TextView emailSelection;
        private OnSelectionClickListener mOnSelectionClickListener;

        SelectionPopupWindow(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_selection_phone_email, null);
            phoneSelecton = (TextView) contentView.findViewById(R.id.phone_selection);
            emailSelection = (TextView) contentView.findViewById(R.id.email_selection);

            phoneSelecton.setOnClickListener(this);
            emailSelection.setOnClickListener(this);
            setContentView(contentView);
            setWidth(DisplayUtils.dip2px(context, 112));
            setHeight(DisplayUtils.dip2px(context, 122));
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            // Elevation exists only from Lollipop, so older devices show the popup flat.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setElevation(12);
            }
        }

        interface OnSelectionClickListener {
            void onSelectionClick(SelectionType selectionType);
        }

        public OnSelectionClickListener getOnSelectionClickListener() {
            return mOnSelectionClickListener;
        }

        void setOnSelectionClickListener(OnSelectionClickListener mOnSelectionClickListener) {
            this.mOnSelectionClickListener = mOnSelectionClickListener;
        }

        @Override
        public void onClick(View v) {
            // The listener hears only clicks on the two options. The popup is dismissed on every
            // click, even when no listener is set.
            if(mOnSelectionClickListener != null) {
                if(v == phoneSelecton) {
                    mOnSelectionClickListener.onSelectionClick(SelectionType.Phone);
                } else if(v == emailSelection) {
                    mOnSelectionClickListener.onSelectionClick(SelectionType.Email);
                }
            }
            dismiss();
        }

        public enum SelectionType {
            Phone,
            Email
        }
    }
}
