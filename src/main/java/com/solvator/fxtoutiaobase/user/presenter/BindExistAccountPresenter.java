/*
 * Presenter for binding a third-party platform login to an existing account: it checks the typed
 * account and password, returning a localized error message or null, and then sends account,
 * password and platform info through the API login call. Results arrive on the View's bindSuccess
 * or bindFailure, and the subscription is ended when the activity is destroyed.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.util.FormatMatcher;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class BindExistAccountPresenter extends BasePresenter<UserApi, BindExistAccountPresenter.View> {
    @Override
    public void onCreate() {

    }

    public interface View extends BaseView {
        void bindSuccess(UserModel userModel);

        void bindFailure(Throwable e);
    }


    //检查手机&邮箱输入
    public String checkAcccountInput(String account) {
        String errorMsg = null;
        // Returns null for valid input; an empty or null account gets the empty-input message, and
        // text that is neither a mobile number nor an email gets the format message.
        if (TextUtils.isEmpty(account)) {
            errorMsg = activity.getString(R.string.input_empty_phone_email);
        } else if (!FormatMatcher.isMobileNO(account) && !FormatMatcher.isEmail(account)) {
            errorMsg = activity.getString(R.string.input_wrong_phone_email);
        }
        return errorMsg;
    }

    //检查密码输入
    public String checkPasswordInput(String password) {
        String errorMsg = null;
        if (TextUtils.isEmpty(password)) {
            errorMsg = activity.getString(R.string.password_cannot_empty);
        } else if (password.length() < 6 || password.length() > 16) {
            errorMsg = activity.getString(R.string.password_length_6to16);
        } else if (!FormatMatcher.isNumberAndLetter(password)) {
            errorMsg = activity.getString(R.string.password_format_error);
        }
        return errorMsg;
    }
    public void bindAccount(String account, String password, ThirdPlatformInfo platformInfo) {
        mApi.login(account, password, platformInfo)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<UserModel>(activity) {
                    @Override
                    public void success(UserModel userModel) {
                        mView.bindSuccess(userModel);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.bindFailure(e);
                    }
                });
    }

}
