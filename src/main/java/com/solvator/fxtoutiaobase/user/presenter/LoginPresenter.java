/*
 * Sends an account and password through mApi.login and passes the outcome straight to the View:
 * the parsed UserModel goes to loginSuccess and any Throwable goes to loginFailure. The request
 * uses a ProgressSubcriber given the logining string and is bound to the DESTROY lifecycle event;
 * the presenter keeps no state of its own.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.subscriber.ProgressSubcriber;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.UserModel;

public class LoginPresenter extends BasePresenter<UserApi, LoginPresenter.View> {
    @Override
    public void onCreate() {

    }

    public void login(String account, String password) {
        mApi.login(account, password)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new ProgressSubcriber<UserModel>(activity, activity.getResources().getString(R.string.logining)) {
                    @Override
                    public void success(UserModel model) {
                        mView.loginSuccess(model);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.loginFailure(e);
                    }
                });
    }

    public interface View extends BaseView {
        void loginSuccess(UserModel model);

        void loginFailure(Throwable e);

    }
}
