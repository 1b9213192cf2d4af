/*
 * Links a third-party platform authorisation to an existing account, using the phone number and
 * password the user enters. The platform info arrives as an intent extra. The presenter's account
 * and password checks run on focus changes and on every edit, and the bind button is enabled only
 * when both checks pass. A bind click encrypts the password with DESUtil and hands it to the
 * presenter, which answers through bindSuccess or bindFailure. Success stores the credentials and
 * user model and posts LoginEvent(true); failure clears the stored login data and posts
 * LoginEvent(false).
 */
package com.solvator.fxtoutiaobase.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.user.presenter.BindExistAccountPresenter;
import com.solvator.fxtoutiaobase.util.DESUtil;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定已注册的用户
 */
public class BindExistAccountActivity extends BaseActivity<BindExistAccountPresenter> implements BindExistAccountPresenter.View {

    /**
     * Intent extra key, written by startActivity and read back in initParams; both sides must use
     * this same constant.
     */
    private static final String S_THIRD_INFO = "third_info";//第三方登录信息的键
    private ImageView backImage;//返回图片键
    private RegisterInputV2 phoneNumber;//手机号输入框
    private RegisterInputV2 password;//密码输入框
    private TextView forgetPassword;//忘记密码
    private Button gotoBind;//绑定去按钮
    /**
     * Stays null when the launching intent carries no such extra, and is passed to bindAccount
     * unchanged.
     */
    private ThirdPlatformInfo thirdInfo;//第三方的信息


    /**
     * 绑定已存在账户
     *
     * @param thirdPlatformInfo 第三方平台的授权信息
     */
    public static void startActivity(Context context, ThirdPlatformInfo thirdPlatformInfo) {
        Intent intent = new Intent(context, BindExistAccountActivity.class);
        // ThirdPlatformInfo has to be Serializable, because initParams reads it back with
        // getSerializableExtra.
        intent.putExtra(S_THIRD_INFO, thirdPlatformInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_exist_account_layout;
    }

    @Override
    protected void initWidget() {
        removeTitle();
        backImage = findViewById(R.id.back_imageV);
        phoneNumber = findViewById(R.id.account);
        password = findViewById(R.id.password);
        forgetPassword = findViewById(R.id.find_password);
        gotoBind = findViewById(R.id.bind_btn);
        // The activity is the listener for all three views, and onClick tells them apart by
        // reference identity.
        backImage.setOnClickListener(this);
        gotoBind.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        if (getIntent()!=null){
            thirdInfo = (ThirdPlatformInfo) getIntent().getSerializableExtra(S_THIRD_INFO);
        }

        phoneNumber.setOnFocusChangeFromEditTextListener(new SimpleOnFocusChange() {
            @Override
            public boolean onMatcher(String edStr, boolean hasFocus, RegisterInputV2 inputV) {
                // Returns true when the presenter's account check gives a null or empty message;
                // the message is only shown once the field loses focus.
                return showErrorText(inputV, mPresenter.checkAcccountInput(edStr), hasFocus);
            }
        });
        password.setOnFocusChangeFromEditTextListener(new SimpleOnFocusChange() {
            @Override
            public boolean onMatcher(String edStr, boolean hasFocus, RegisterInputV2 inputV) {
                return showErrorText(inputV, mPresenter.checkPasswordInput(edStr), hasFocus);
            }
        });
        phoneNumber.addInputTextWatcher(new SimpleTextWatcher());
        password.addInputTextWatcher(new SimpleTextWatcher());
        // Sets the button state for the fields' starting contents before any focus change or edit
        // happens.
        checkAllInputStrFormat();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, before this screen's own dispatch.
        super.onClick(v);
        if (v == backImage) {
            onBackPressed();
        } else if (v == forgetPassword) {
            FindPasswordActivity.startActivity(this);
        } else if (v == gotoBind) {
            try {
                String accountStr = phoneNumber.getEditTextString().trim();
                // The password is trimmed and then DES-encrypted before it is sent. An encryption
                // exception is routed into bindFailure, so it is handled the same way as a failed
                // bind.
                String passwordStr = DESUtil.encrypt(password.getEditTextString().trim());
                mPresenter.bindAccount(accountStr, passwordStr, thirdInfo);
            } catch (Exception e) {
                e.printStackTrace();
                bindFailure(e);
            }
        }
    }

    /**
     * 是否显示错误
     *
     * @param errorStr
     * @param hasFocus
     */
    private boolean showErrorText(RegisterInputV2 input, String errorStr, boolean hasFocus) {
        // While the field still has focus no error is drawn, so the message does not appear while
        // the user is typing.
        if (!hasFocus) {
            input.setErrorText(errorStr);
        }
        return TextUtils.isEmpty(errorStr);
    }

    /**
     * 是否可以点击绑定按钮
     */
    private void checkAllInputStrFormat() {
        // The button is enabled only when both checks return exactly null, so a non-null empty
        // message still keeps it disabled.
        boolean enable = mPresenter.checkAcccountInput(phoneNumber.getEditTextString()) == null && mPresenter.checkPasswordInput(password.getEditTextString()) == null;
        gotoBind.setEnabled(enable);
        gotoBind.setTextColor(enable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_registerbutton));
    }

    @Override
    public void bindSuccess(UserModel userModel) {
        //存储登录信息
        LoginMsgSharePre.saveLoginUsername(this, phoneNumber.getEditTextString().trim());
        try {
            // The password is encrypted again from the current field. A failure here is only
            // logged, and the remaining saves still run.
            LoginMsgSharePre.saveLoginPassword(this, DESUtil.encrypt(password.getEditTextString().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginMsgSharePre.saveLoginMsg(this, userModel);
        UserManager.getInstance().setUserModel(userModel);
        ToastUtil.showLongToast(this, getResources().getString(R.string.login_success));
        // If the account has no nickname, the nickname screen opens with an empty starting value
        // before this screen finishes.
        if (TextUtils.isEmpty(userModel.getNickName())) {
            SetNickNameActivity.startActivity(this, "");
        }
        finish();
        // The success event is posted after finish(), so subscribers learn of the login once this
        // screen is already closing.
        EventBus.getDefault().post(new LoginEvent(true));
    }

    @Override
    public void bindFailure(Throwable throwable) {
        // Stored login data is wiped before the failure event is posted. The toast then shows the
        // throwable's message text.
        cleanToken();
        EventBus.getDefault().post(new LoginEvent(false));
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void cleanToken() {
        LoginMsgSharePre.cleanLoginMsg(this);
    }

    //文本的焦点处理
    private class SimpleOnFocusChange extends RegisterInputV2.SimpleOnFocusChangeFromEditTextListener {
        @Override
        public void onFocusChange(String edStr, boolean hasFocus, RegisterInputV2 inputV) {
            // Re-evaluates the bind button each time either field gains or loses focus.
            checkAllInputStrFormat();
        }
    }

    //文本改变的监听
    private class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the button state follows the text as it is typed.
            checkAllInputStrFormat();
        }
    }
}
