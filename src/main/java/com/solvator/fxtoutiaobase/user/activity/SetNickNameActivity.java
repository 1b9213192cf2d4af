/*
 * Lets a just-registered or existing user choose a nickname: each edit removes spaces, validates
 * the text locally and enables submit only when it is valid. Submit sends the current user id from
 * UserManager and the name to NickNamePresenter. On success it posts SetNickNameEvent and closes;
 * on failure it shows the error message.
 */
package com.solvator.fxtoutiaobase.user.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.user.presenter.NickNamePresenter;
import com.solvator.fxtoutiaobase.util.FormatMatcher;
import com.solvator.fxtoutiaobase.util.InputMethodUtil;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.RegisterInputV2;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置昵称
 */
public class SetNickNameActivity extends BaseActivity<NickNamePresenter> implements NickNamePresenter.View {
    /**
     * Intent extra key for the starting nickname, written by startActivity and read in initParams.
     */
    private static final String S_NICKNAME = "snickname";
    private RegisterInputV2 nickName;
    private Button submitButton;
    private boolean isMatcher;
    private String oldNickName;

    public static void startActivity(Context context, String nickName) {
        Intent intent = new Intent();
        intent.putExtra(S_NICKNAME, nickName);
        intent.setClass(context, SetNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getStatisticsTitle() {
        return getResources().getString(R.string.statics_set_nick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setnickname_layout;
    }

    @Override
    protected void initWidget() {
        nickName = (RegisterInputV2) findViewById(R.id.setNickName_register);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        nickName.setOnFocusChangeFromEditTextListener(new RegisterInputV2.SimpleOnFocusChangeFromEditTextListener() {
            @Override
            public boolean onMatcher(String editTextString, boolean hasFocus, RegisterInputV2 simpleRegisterInput) {
                // Focus-change match test uses the same rules as the text watcher: a null or empty
                // error means the name is valid.
                return TextUtils.isEmpty(checkNickNameInputFormat(editTextString));
            }
        });
        nickName.addInputTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removes any typed space and moves the cursor to the end. setText fires this
                // watcher again, but the new text has no spaces, so the loop stops after one pass.
                if (charSequence.toString().contains(" ")){
                    String text = charSequence.toString().replace(" ","");
                    nickName.getEditText().setText(text);
                    nickName.getEditText().setSelection(text.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Reruns validation on every edit and shows the error inline. When the error is
                // null, it clears the error, enables submit and uses the bright text color.
                isMatcher = false;
                String errorText = checkNickNameInputFormat(text);
                nickName.setErrorText(errorText);
                if (TextUtils.isEmpty(errorText)) {
                    isMatcher = true;
                }
                submitButton.setEnabled(isMatcher);

                submitButton.setTextColor(isMatcher ? getResources().getColor(R.color.white) :
                        getResources().getColor(R.color.white_registerbutton));
            }
        });
    }

    @Override
    protected void initParams() {
        mCustomTitle.setTilte(getResources().getString(R.string.set_nickname));
        // The field is filled with the passed nickname; registration passes an empty string, so
        // the user starts with an empty field.
        oldNickName = getIntent().getStringExtra(S_NICKNAME);
        nickName.getEditText().setText(oldNickName + "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitButton) {
            String nickNameString = nickName.getEditTextString().replace(" ","");
            // Hides the keyboard before the request; spaces are stripped again, although the
            // watcher should already have removed them.
            InputMethodUtil.hiddenInputMethod(this, view);
            mPresenter.setNickName(String.valueOf(UserManager.getInstance().getUserId()), nickNameString);
        }
    }

    private String checkNickNameInputFormat(String nickNameString) {
        String errorString = null;
        // Rules run in order: length must be 3 to 16, then the name must not be all digits, then
        // it must pass FormatMatcher.isNickName. For example, "ab" fails on length and "12345"
        // fails as digits only. The first failing rule sets the message.
        if (TextUtils.isEmpty(nickNameString) || nickNameString.length() < 3 || nickNameString.length() > 16) {
            errorString = getString(R.string.nickname_length_format);
        } else {
            if (FormatMatcher.isNumberOnly(nickNameString)) {
                errorString = getString(R.string.nickname_number_format);
            } else if (!FormatMatcher.isNickName(nickNameString)) {
                errorString = getString(R.string.nickname_diffchar_format);
            }
        }

        return errorString;
    }

    @Override
    public void setNickNameSuccess() {
        ToastUtil.showLongToast(this, getResources().getString(R.string.set_nickname_success));
        // Posts SetNickNameEvent so other screens can learn the nickname changed, then closes this
        // one.
        EventBus.getDefault().post(new SetNickNameEvent("fxtoutiao"));
        finish();
    }

    @Override
    public void setNickNameFailure(Throwable throwable) {
        ToastUtil.showLongToast(this, throwable.getMessage());
    }
}
