/*
 * Runs the phone-number sign-up screen: the user types a phone number, SMS code and password, and
 * RegisterPresenter does the format checks and network calls, answering through the View callbacks
 * below. Every edit or focus change reruns the checks, and their result decides whether the submit
 * button is enabled. An SMS code is requested by starting the countdown view; the presenter may
 * first ask for a four-character image code, and entering it retries the request. When launched
 * with ThirdPlatformInfo, the screen switches to a bind layout and registration carries that info
 * along.
 */
package com.solvator.fxtoutiaobase.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.base.WebActivity;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.RegisterSuccessEvent;
import com.solvator.fxtoutiaobase.user.fragment.SMSMessageVerifyDialogFragment;
import com.solvator.fxtoutiaobase.user.fragment.ThirdPartLoginFragment;
import com.solvator.fxtoutiaobase.user.model.ResponseSMSCode;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.user.presenter.RegisterPresenter;
import com.solvator.fxtoutiaobase.util.MetaDataUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;
import com.solvator.fxtoutiaobase.widget.TimerCountdownTextView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:注册
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterPresenter.View {
    /**
     * Intent extra key shared by the two-argument startActivity and initParams, which reads the
     * third-party info back under the same key.
     */
    private static final String S_THIRD_INFO = "third_info";
    private ImageView backImage;
    private TextView mTextLogin, agreeProtocol,registerTitle;
    private RegisterInputV2 phoneNumber, verifycode, password, invitationCode;
    private CheckBox userCheckbox;
    private LinearLayout layoutAgreeProtocol;
    private Button userSubmit,gotobinding;
    private TimerCountdownTextView timerCountdownTextView;
    /**
     * Image code typed into the verify dialog, held only until the next SMS request sends it;
     * onTimerCountdownStart clears it right after use, so a later request goes out without it.
     */
    private String imageCode;
    private SMSMessageVerifyDialogFragment dialogFragment;
    private ThirdPartLoginFragment thirdPartLoginFragment;
    private View bindInfoLayout;
    private FrameLayout openPaltform;
    private RelativeLayout bindBtnLayout;
    private ThirdPlatformInfo thirdInfo;
    private ArrayList<RegisterInputV2> mInputV2s = new ArrayList<>();

    @Override
    protected String getStatisticsTitle() {
        return getResources().getString(R.string.statics_register);
    }

    /**
     * Subscribes this screen to EventBus so onEvent can close it after a successful login from
     * elsewhere.
     */
    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * The info must be Serializable in practice, because initParams reads it back with
     * getSerializableExtra and casts it.
     */
    public static void startActivity(Context context, ThirdPlatformInfo thirdInfo) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(S_THIRD_INFO, thirdInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_layout;
    }

    @Override
    protected void initWidget() {
        removeTitle();

        backImage = (ImageView) findViewById(R.id.back_image);
        mTextLogin = (TextView) findViewById(R.id.login);
        agreeProtocol = (TextView) findViewById(R.id.agree_protocol);
        phoneNumber = (RegisterInputV2) findViewById(R.id.register_phone_number);
        verifycode = (RegisterInputV2) findViewById(R.id.register_verifycode);
        password = (RegisterInputV2) findViewById(R.id.register_password);
        invitationCode = (RegisterInputV2) findViewById(R.id.invitation_code);
        userCheckbox = (CheckBox) findViewById(R.id.register_user_checkbox);
        userSubmit = (Button) findViewById(R.id.register_user_submit);
        bindInfoLayout = findViewById(R.id.bind_info_layout);
        openPaltform = (FrameLayout) findViewById(R.id.open_paltform_fragment);
        bindBtnLayout = (RelativeLayout) findViewById(R.id.bind_btn_layout);
        gotobinding = (Button) findViewById(R.id.gotobinding);
        registerTitle = (TextView) findViewById(R.id.title);

        layoutAgreeProtocol = (LinearLayout) findViewById(R.id.layout_agree_protocol);
        backImage.setOnClickListener(this);
        mTextLogin.setOnClickListener(this);
        userSubmit.setOnClickListener(this);
        agreeProtocol.setOnClickListener(this);
        gotobinding.setOnClickListener(this);

        // The invitation field and the agreement row are hidden, so the user cannot edit either;
        // the invitation field can still be filled from app metadata in initInvitationCodeInput.
        invitationCode.setVisibility(View.GONE);

        layoutAgreeProtocol.setVisibility(View.GONE);
        userCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllInputFormatMatcher();
            }
        });
        // Toggles the checkbox once from its layout state, which fires the listener above and
        // recomputes the submit button. With the agreement row hidden, this click is the only
        // place the box changes state.
        userCheckbox.performClick();
    }



    @Override
    protected void initParams() {
        initPhoneNumberInput();
        initVerifycodeInput();
        initPasswordInput();
        initInvitationCodeInput();
        // Runs once after all fields are wired so the submit button starts in the right enabled
        // state before any typing.
        checkAllInputFormatMatcher();
        initThirdPlatformFragment();

        // A non-null extra means the screen was opened for a third-party account, so the bind
        // layout replaces the normal register header and platform buttons.
        if (getIntent() != null) {
            thirdInfo = (ThirdPlatformInfo) getIntent().getSerializableExtra(S_THIRD_INFO);
            if (thirdInfo!=null){
                showBindView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == userSubmit) {
            // Spaces are stripped from the phone number, as in the SMS request, because the field
            // shows a spaced layout. The five-argument overload attaches the third-party info when
            // present.
            if (thirdInfo == null) {
                mPresenter.registerAccount(phoneNumber.getEditTextString().replace(" ",""), verifycode.getEditTextString()
                        , password.getEditTextString(), invitationCode.getEditTextString());
            } else {
                mPresenter.registerAccount(phoneNumber.getEditTextString().replace(" ",""), verifycode.getEditTextString()
                        , password.getEditTextString(), invitationCode.getEditTextString(),thirdInfo);
            }
        } else if (v == agreeProtocol) {//用户协议
            WebActivity.startActivity(this, getString(R.string.fx_register_protocol_x),
                    "http://m.company.example/about/reg_agreement.html");
        } else if (v == backImage) {
            finish();
        } else if (v == mTextLogin) {
            LoginActivity.startActivity(this);
            finish();
        } else if (v == gotobinding) {
            BindExistAccountActivity.startActivity(this,thirdInfo);
        }
    }

    /**
     * Hides the third-party buttons, the login link and the title, and shows the bind area and the
     * button that opens BindExistAccountActivity.
     */
    private void showBindView() {
        bindInfoLayout.setVisibility(View.VISIBLE);
        openPaltform.setVisibility(View.GONE);
        bindBtnLayout.setVisibility(View.VISIBLE);
        mTextLogin.setVisibility(View.GONE);
        registerTitle.setVisibility(View.GONE);
    }

    /**
     * Reuses the fragment if one already exists; replace keeps at most one fragment in the
     * container.
     */
    private void initThirdPlatformFragment() {
        if (thirdPartLoginFragment == null) {
            thirdPartLoginFragment = new ThirdPartLoginFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.open_paltform_fragment, thirdPartLoginFragment);
        transaction.commit();
    }

    /**
     * Submit is enabled only when the password and verification code pass the presenter checks
     * (null error), the phone field reports a match and the checkbox is ticked. The invitation
     * code is not part of this test. A disabled button also gets the dimmer text color.
     */
    private void checkAllInputFormatMatcher() {
        boolean isMatcher = false;
        String passwordErrorString = mPresenter.checkPasswordFormat(password.getEditTextString());
        String verifycodeErrorString = mPresenter.checkVerifycodeFormat(verifycode.getEditTextString());
        if (passwordErrorString == null && verifycodeErrorString == null
                && phoneNumber.isMatcher() && userCheckbox.isChecked()) {
            isMatcher = true;
        }
        userSubmit.setTextColor(isMatcher ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.white_registerbutton));
        userSubmit.setEnabled(isMatcher);
    }

    private void initPhoneNumberInput() {
        // Builds the get-code button in code and adds it inside the phone field. Its countdown
        // length is 60 seconds, the same value stopTimerCountDown passes to the stop callback.
        timerCountdownTextView = new TimerCountdownTextView(this);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER_VERTICAL;
        timerCountdownTextView.setLayoutParams(layoutParam);
        timerCountdownTextView.setText(R.string.register_get_confirm_code);
        timerCountdownTextView.setCountdownSecond(60);
        timerCountdownTextView.setOnTimerCountdownListener(new TimerCountdownTextView.SimpleOnTimerCountdownListener() {
            @Override
            public void onTimerCountdown(int currentTimeSecond, int totalSecond, View view) {
                // Shows the seconds left as total minus elapsed; for example, 60 total and 15
                // elapsed shows 45.
                timerCountdownTextView.setText(getString(R.string.recent_message_second,totalSecond-currentTimeSecond));
            }

            @Override
            public boolean onTimerCountdownStart(int totalSecond, View view) {
                // Starting the countdown clears the phone error, sends the SMS request with any
                // pending image code and disables the button until the request finishes. The timer
                // itself begins only in sendSmsSucceed.
                phoneNumber.setErrorText(null);
                mPresenter.sendSMS(phoneNumber.getEditTextString().replace(" ",""), imageCode);
                imageCode = null;
                timerCountdownTextView.setEnabled(false);
                timerCountdownTextView.setFocus(false);
                timerCountdownTextView.resetCurrentTimeSecond();
                return false;
            }

            @Override
            public void onTimerCountdownStop(int totalSecond, View view) {
                timerCountdownTextView.setText(R.string.register_get_confirm_code_again);
                timerCountdownTextView.resetCurrentTimeSecond();

                // After a stop, the button is enabled again only if the current phone number
                // passes the format check (empty or null error); otherwise it stays disabled until
                // the text watcher sees a valid number.
                if (TextUtils.isEmpty(mPresenter.checkPhoneNumberFormat(phoneNumber.getEditTextString()))) {
                    timerCountdownTextView.setEnabled(true);
                    timerCountdownTextView.setFocus(true);
                }
            }
        });

        phoneNumber.addChildView(timerCountdownTextView);

        phoneNumber.setOnFocusChangeFromEditTextListener(new RegisterInputV2.SimpleOnFocusChangeFromEditTextListener() {
            @Override
            public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
                String errorString = mPresenter.checkPhoneNumberFormat(editTextString);
                // Errors appear only once focus leaves the field; see showErrorTextOrNot.
                return showErrorTextOrNot(errorString, hasFocus, simpleRegisterInput);
            }
        });
        phoneNumber.addInputTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown is running the button state is left alone, so editing the
                // number cannot restart the request early. Once it is stopped, a valid number
                // enables the button.
                if (timerCountdownTextView.isTimerCountDownStop()) {
                    boolean enable = false;
                    if (mPresenter.checkPhoneNumberFormat(s.toString().trim()) == null) {
                        enable = true;
                    }

                    timerCountdownTextView.setEnabled(enable);
                    timerCountdownTextView.setFocus(enable);
                }
                // The super call runs checkAllInputFormatMatcher, so a phone edit also updates the
                // submit button.
                super.afterTextChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change hands the text and the EditText to the presenter for
                // partitionPhoneNumber, which is why the submit and SMS paths remove spaces.
                String text =phoneNumber.getEditTextString();

                EditText editText = phoneNumber.getEditText();
                mPresenter.partitionPhoneNumber(text, editText);
            }
        });
        // Lets the title view take focus, so the phone input can lose focus and run its onMatcher
        // check.
        phoneNumber.getTitleTextView().setFocusable(true);
        phoneNumber.getTitleTextView().setFocusableInTouchMode(true);
    }

    private void initVerifycodeInput() {
        verifycode.setOnFocusChangeFromEditTextListener(new SimpleOnFocusChangeFromEditTextListener() {
            @Override
            public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {

                String errorString = mPresenter.checkVerifycodeFormat(editTextString);
                return showErrorTextOrNot(errorString, hasFocus, simpleRegisterInput);
            }
        });
        verifycode.addInputTextWatcher(new SimpleTextWatcher());
    }

    private void initPasswordInput() {

        password.setOnFocusChangeFromEditTextListener(new SimpleOnFocusChangeFromEditTextListener() {
            @Override
            public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
                String errorString = mPresenter.checkPasswordFormat(editTextString);
                return showErrorTextOrNot(errorString, hasFocus, simpleRegisterInput);
            }
        });
        password.addInputTextWatcher(new SimpleTextWatcher());
    }

    private void initInvitationCodeInput() {
        // Marked as matching from the start because the code is optional and hidden; its format
        // check still runs if it has text when it loses focus.
        invitationCode.setMatcher(true);
        invitationCode.setOnFocusChangeFromEditTextListener(new SimpleOnFocusChangeFromEditTextListener() {
            @Override
            public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {

                String errorString = mPresenter.checkInvitationCodeFormat(editTextString);
                return showErrorTextOrNot(errorString, hasFocus, simpleRegisterInput);
            }
        });

        invitationCode.addInputTextWatcher(new SimpleTextWatcher());

        // Prefills the invitation code from app metadata when a value is present.
        String vcode = MetaDataUtils.getVCode(this);
        if(!TextUtils.isEmpty(vcode)){
            invitationCode.getEditText().setText(vcode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results to the Umeng share SDK so third-party login callbacks from the
        // fragment are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true for a null or empty error. A non-empty error is shown only when hasFocus is
     * false, so no message appears mid-typing, but the input still reports no match.
     */
    private boolean showErrorTextOrNot(String errorString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
        boolean isMatcher = false;

        if (TextUtils.isEmpty(errorString)) {
            isMatcher = true;
        } else {
            if (hasFocus == false) {
                simpleRegisterInput.setErrorText(errorString);
            }
        }
        return isMatcher;
    }


    @Override
    public void showImageVerifyCodeDialog(ResponseSMSCode responseSMSCode) {
        // Any running countdown is stopped first so the get-code button is usable again once the
        // image code is entered.
        stopTimerCountDown();
        // The first call creates the dialog and wires its listeners once. Later calls show it
        // again if hidden and show its error text, because a repeated request means the last image
        // code was rejected.
        if (dialogFragment == null) {
            dialogFragment = SMSMessageVerifyDialogFragment.defaultConfignewInstance(getSupportFragmentManager());
            dialogFragment.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Acts when the text reaches exactly four characters: it stores the code and
                    // clicks the countdown view, which resends the SMS request with imageCode.
                    if (editable.toString().length() == 4) {
                        dialogFragment.hideErrorText();
                        imageCode = editable.toString().trim();
                        timerCountdownTextView.performClick();
                    }
                }
            });
            dialogFragment.setOnDismissListener(new SMSMessageVerifyDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss(DialogFragment dialog, String imageCode) {

                    // Clears the image-code input on dismiss so the next showing starts empty.
                    dialogFragment.getInputEditText().setText("");
                }
            });
        } else {
            if (!dialogFragment.isVisible()) {
                dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
            }
            dialogFragment.showErrorText();
        }
    }

    @Override
    public void showPhonehasRegisted(final String phoneNumberString) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // The bound-account case uses a different message resource, and the link below does
        // nothing in that case.
        if (thirdInfo!=null){
            stringBuilder.append(getString(R.string.register_phone_hasregisered02));
        }else{
            stringBuilder.append(getString(R.string.register_phone_hasregisered01));
        }

        // Colors as many leading characters as the literal has (seven), which assumes both message
        // resources start with that text.
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.register_input_error_text)),
                0, "该手机号已注册".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clicksapn = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (thirdInfo==null){
                    LoginActivity.startActivity(RegisterActivity.this, phoneNumberString);
                    finish();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.register_input_error_bluetext));
                ds.setUnderlineText(false);
            }
        };

        // The last three characters become the link; in normal registration, tapping it opens
        // login with this phone number filled in and closes this screen.
        stringBuilder.setSpan(clicksapn, stringBuilder.length() - 3, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        phoneNumber.setErrorText(stringBuilder, phoneNumberString);

        // Reruns the submit check, since setting the phone error can change the phone field's
        // match state.
        checkAllInputFormatMatcher();
    }

    @Override
    public void showToast(String errorString) {
        ToastUtil.showLongToast(this, errorString + "");
    }

    @Override
    public void stopTimerCountDown() {
        timerCountdownTextView.stopTimerCountDown();
        timerCountdownTextView.getOnTimerCountdownListener()
                .onTimerCountdownStop(60, timerCountdownTextView);
    }

    @Override
    public void registerSuccesss(UserModel userModel) {
        // Saves the login data to preferences and memory before the next screen opens, so
        // SetNickNameActivity can read the user id from UserManager.
        LoginMsgSharePre.saveLoginMsg(this, userModel);
        UserManager.getInstance().setUserModel(userModel);
        showToast(getString(R.string.register) + getString(R.string.success));

        SetNickNameActivity.startActivity(this,"");
        finish();
        // Posts a successful LoginEvent that onEvent here and other subscribers receive, then a
        // RegisterSuccessEvent tagged with the app and mobile channel.
        EventBus.getDefault().post(new LoginEvent(true));
        EventBus.getDefault().post(new RegisterSuccessEvent("fxtoutiao", "mobile"));
    }

    @Override
    public void registerFailed(String errorString) {
        showToast(errorString);
    }

    @Override
    public void dismissImageVerifyCodeDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void sendSmsSucceed() {
        timerCountdownTextView.startTimerCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the timer does not keep running after the screen is gone, then
        // releases the Umeng share API.
        stopTimerCountDown();
        UMShareAPI.get(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A successful login anywhere, including from LoginActivity or the third-party fragment,
        // closes this screen.
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Text watcher whose only work is to rerun the submit check after each edit; the phone field
     * subclasses it to add more.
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
            checkAllInputFormatMatcher();
        }
    }

    /**
     * Base listener that rechecks the submit state on every focus change. The default onMatcher
     * returns false, so each field overrides it with its own presenter check.
     */
    private class SimpleOnFocusChangeFromEditTextListener implements RegisterInputV2.onFocusChangeFromEditTextListener {
        @Override
        public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
            return false;
        }

        @Override
        public void onFocusChange(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
            checkAllInputFormatMatcher();
        }
    }
}
