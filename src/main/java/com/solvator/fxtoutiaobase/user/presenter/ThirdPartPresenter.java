/*
 * Runs third-party sign-in: thirdPlatformLogin hands the platform to ThirdPlatformProxy, whose
 * callbacks arrive at mAuthListener. A completed authorization sends the open id and platform to
 * the server through thirdLogin, which chooses between loginSuccess and notBindAccount for the
 * view. The RequestDialog is shown when authorization starts and dismissed on each end path:
 * error, cancel, server success or server failure. onCreate must run before any login, since it
 * builds the proxy and the dialog.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.user.ThirdPlatformProxy;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.callback.IFxAuthListener;
import com.solvator.fxtoutiaobase.user.model.ThirdLoginModel;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.widget.RequestDialog;
import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class ThirdPartPresenter extends BasePresenter<UserApi, ThirdPartPresenter.View> {

    private ThirdPlatformProxy proxy;
    private RequestDialog mDialog;


    @Override
    public void onCreate() {

        // mAuthListener is a field initializer, so it is set during construction, before onCreate,
        // and the proxy receives a non-null listener.
        proxy = new ThirdPlatformProxy(activity, mAuthListener);
        mDialog = new RequestDialog(activity, activity.getString(R.string.open_platform_login));
    }

    /**
     * Bridges the proxy's authorization events to the dialog and the view; start only shows the
     * dialog, which stays up until thirdLogin finishes.
     */
    private IFxAuthListener mAuthListener = new IFxAuthListener() {
        @Override
        public void start(ThirdPlatform platform) {
            mDialog.show();
        }

        @Override
        public void onComplete(ThirdPlatform platform, ThirdPlatformInfo info) {
            thirdLogin(info);
        }

        @Override
        public void onError(ThirdPlatform platform, Throwable e) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mView.authFailure(e);
        }

        @Override
        public void onCancel(ThirdPlatform platform) {
          if (mDialog.isShowing()) {
              mDialog.dismiss();
          }
          // A cancel becomes an ApiException with code -1 and the cancel text, so the view handles
          // it through the same authFailure path as an error.
          mView.authFailure(new ApiException(-1,activity.getString(R.string.cancle_platform_login)));
        }
    };


    /**
     * 调用客户端获取三方信息
     */
    public void thirdPlatformLogin(ThirdPlatform platform) {
        // Only starts authorization; the result comes back later through mAuthListener.
        proxy.getPlatformInfo(platform);
    }


    /**
     * 通过 open_id 和 平台 登录。
     */
    private void thirdLogin(final ThirdPlatformInfo info) {
        // Only the open id and the platform value go to the server; info itself is kept for a
        // later notBindAccount call.
        mApi.thirdLogin(info.getOpenId(), info.getPlatform().getPlatform())
                .compose(this.<ThirdLoginModel>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<ThirdLoginModel>(activity) {
                    @Override
                    public void success(ThirdLoginModel thirdLoginModel) {
                        UserModel userModel = thirdLoginModel.getUser();
                        // A missing user, an unassociated result, or a user with neither mobile
                        // nor email all lead to notBindAccount; only a user with at least one of
                        // the two is logged in.
                        if (userModel == null || !thirdLoginModel.isAssociated()) {
                            mView.notBindAccount(info);
                        } else {
                            String mobile = userModel.getAccountMobile();
                            String email = userModel.getAccountEmail();
                            if (TextUtils.isEmpty(mobile)
                                    && TextUtils.isEmpty(email)) {
                                mView.notBindAccount(info);
                            } else {
                                mView.loginSuccess(userModel);
                            }
                        }
                        // The dialog is closed after the view callback, on both the success and
                        // the failure path.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.authFailure(e);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    public interface View extends BaseView {

        void loginSuccess(UserModel user);

        void notBindAccount(ThirdPlatformInfo info);

        void authFailure(Throwable e);
    }

}
