/*
 * The login screen: it fills the account field, keeps spaces out of both inputs, and marks the
 * submit button ready once both inputs are long enough. On submit it encrypts the password with
 * DESUtil and passes it to the presenter. The presenter calls back loginSuccess or loginFailure,
 * which save or clear the stored login data and post a LoginEvent on EventBus. The activity also
 * listens for LoginEvent itself and closes on any successful one. The static helpers open this
 * screen or log the current user out.
 */
package com.solvator.fxtoutiaobase.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.fragment.ThirdPartLoginFragment;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.user.presenter.LoginPresenter;
import com.solvator.fxtoutiaobase.util.DESUtil;
import com.solvator.fxtoutiaobase.util.InputMethodUtil;
import com.solvator.fxtoutiaobase.util.ScreenUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.LoginInput;
import com.solvator.networklibrary.util.Logger;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginPresenter>
        implements LoginPresenter.View {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private LoginInput mInputUser;
    private LoginInput mInputPassword;
    private Button mBtnSubmit;
    private ImageView mBackImageVIew;
    private TextView mTextRegister;
    private Button mBtnForgetPassword;
    private RelativeLayout mTitleBar;

    /**
     * Intent extra key for a phone number to prefill into the account field.
     */
    private final static String PHONENUMBER = "INTENT_EXTRA_PHONE_NUMBER";


    //第三方登录
    private ThirdPartLoginFragment thirdPartLoginFragment;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * The phone number passed here takes precedence over the stored username when initWidget fills
     * the account field.
     */
    public static void startActivity(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(PHONENUMBER, phoneNumber);
        context.startActivity(intent);
    }

    /**
     * Logs out without needing an activity instance. It clears the in-memory user, the saved login
     * message and the saved password, then posts LoginoutEvent so subscribers can react.
     */
    public static void loginout(Context context) {
        UserManager.getInstance().setUserModel(null);
        LoginMsgSharePre.cleanLoginMsg(context);
        LoginMsgSharePre.saveLoginPassword(context, null);
        EventBus.getDefault().post(new LoginoutEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWidget() {
        removeTitle();
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // On KitKat and newer with an immersive bar, the title bar is padded down by the status
        // bar height so its contents sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isImmerseBar()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            mTitleBar.setPadding(0, statusBarHeight, 0, 0);
        }

        mInputUser = (LoginInput) findViewById(R.id.login_user_name);
        mInputPassword = (LoginInput) findViewById(R.id.login_user_pssword);
        mBtnSubmit = (Button) findViewById(R.id.login_user_submit);
        mBackImageVIew = (ImageView) findViewById(R.id.back_image);
        mTextRegister = (TextView) findViewById(R.id.register);
        mBtnForgetPassword = (Button) findViewById(R.id.forget_pwd);

        mBtnSubmit.setOnClickListener(this);
        mBackImageVIew.setOnClickListener(this);
        mTextRegister.setOnClickListener(this);
        mBtnForgetPassword.setOnClickListener(this);
        // One watcher is shared by both inputs, so it cannot tell from its arguments which field
        // changed.
        mInputPassword.addTextChangeListener(textWatcher);
        mInputUser.addTextChangeListener(textWatcher);
        String loginnumber = LoginMsgSharePre.getLoginUsername(this);
        String phone = getIntent().getStringExtra(PHONENUMBER);
        // The intent's phone number wins over the stored username; the stored one is trimmed
        // before use. In both cases the cursor is moved to the end.
        if (!TextUtils.isEmpty(phone)) {
            mInputUser.setText(phone);
            mInputUser.selectionLast();
        } else if (!TextUtils.isEmpty(loginnumber)) {
            mInputUser.setText(loginnumber.trim());
            mInputUser.selectionLast();
        }
        thirdPartLoginFragment = new ThirdPartLoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.open_paltform_fragment, thirdPartLoginFragment).commit();
    }


    @Override
    protected void initParams() {

    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Strips every space from the field that has focus. For example, "ab c" becomes "abc"
            // with the cursor at 3. The setText call fires this watcher again, but the new text
            // has no space, so the nested call only re-runs checkButton. If neither field has
            // focus, nothing is stripped.
            if (charSequence.toString().contains(" ")) {
                String noSpaceStr = charSequence.toString().replace(" ", "");

                LoginInput loginInput = null;
                if (mInputPassword.hasFocus()) {
                    loginInput = mInputPassword;
                } else if (mInputUser.hasFocus()) {
                    loginInput = mInputUser;
                }

                if (loginInput != null) {
                    EditText editText = loginInput.getEditText();
                    editText.setText(noSpaceStr);
                    editText.setSelection(noSpaceStr.toString().length());
                }
            }
            checkButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Only toggles the button's selected (visual) state: the user needs 3 or more characters and
     * the password 6 or more. It does not block clicks; onClick checks the password length on its
     * own.
     */
    private void checkButton() {
        if (mInputUser.getText().length() > 2 && mInputPassword.getText().length() > 5) {
            mBtnSubmit.setSelected(true);
        } else
            mBtnSubmit.setSelected(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // A submit tap with a trimmed password shorter than 6 characters does nothing. Empty
        // usernames are rejected later in login(username, password).
        if (view == mBtnSubmit && mInputPassword.getText().trim().length() >= 6) {
            InputMethodUtil.hiddenInputMethod(this, mBtnSubmit);
            login();
        } else if (view == mBtnForgetPassword) {
            FindPasswordActivity.startActivity(this);
        } else if (view == mBackImageVIew) {
            finish();
        } else if (view == mTextRegister) {
            RegisterActivity.startActivity(this);
        }
    }

    /**
     * Set in login() before the request is sent, so loginSuccess can save exactly what was
     * submitted.
     */
    private String username;
    private String password;

    /**
     * 登录
     */
    private void login() {
        username = mInputUser.getText().trim();
        password = mInputPassword.getText().trim();
        login(username, password);
    }

    /**
     * Saves the username, the DES-encrypted password and the user model, then sets the current
     * user. If encryption throws, the password is not saved, but the rest still runs. An empty
     * nickname opens SetNickNameActivity before this screen finishes.
     */
    @Override
    public void loginSuccess(UserModel userModel) {

        LoginMsgSharePre.saveLoginUsername(LoginActivity.this, username);
        try {
            LoginMsgSharePre.saveLoginPassword(LoginActivity.this, DESUtil.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginMsgSharePre.saveLoginMsg(LoginActivity.this, userModel);
        UserManager.getInstance().setUserModel(userModel);
        ToastUtil.showLongToast(LoginActivity.this,getResources().getString(R.string
                .login_success));
        if (TextUtils.isEmpty(userModel.getNickName())) {
            SetNickNameActivity.startActivity(LoginActivity.this, "");
        }
        finish();
        EventBus.getDefault().post(new LoginEvent(true));
    }

    @Override
    public void loginFailure(Throwable e) {
        cleanToken();
        EventBus.getDefault().post(new LoginEvent(false));
        Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
    }

    /**
     * 清空token缓存
     */
    private void cleanToken() {
        LoginMsgSharePre.cleanLoginMsg(this);
    }

    /**
     * Returns silently on an empty username or password. The password is DES-encrypted before it
     * reaches the presenter; if encryption throws, no request is made.
     */
    private void login(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        try {
            String newPwd = DESUtil.encrypt(password);
            Logger.e("username = " + username);
            mPresenter.login(username, newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its login flows can receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance bound to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected String getStatisticsTitle() {
        return getResources().getString(R.string.statics_login);
    }

    /**
     * Receives LoginEvent on the main thread while the activity is registered on EventBus. A
     * successful login, whoever posted it, closes this screen; failures are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        if (event.isSuccess()){
            finish();
        }
    }
}
