/*
 * Sends a nickname change through mApi.setNickName. When the server answers OK, it updates the
 * cached user model from UserManager and rewrites the saved login record with LoginMsgSharePre
 * before telling the View. Errors reach the View as a Throwable through setNickNameFailure, and
 * the presenter holds no state.
 */
package com.solvator.fxtoutiaobase.user.presenter;

import android.text.TextUtils;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.subscriber.ProgressSubcriber;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.SetNickNameModel;
import com.solvator.networklibrary.exception.ApiException;

public class NickNamePresenter extends BasePresenter<UserApi, NickNamePresenter.View> {
    @Override
    public void onCreate() {
    }

    public void setNickName(String userId, final String nickName) {
        mApi.setNickName(userId, nickName).compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new ProgressSubcriber<SetNickNameModel>(activity, activity.getResources().getString(R.string.set_nick_name)) {
                    @Override
                    public void success(SetNickNameModel model) {
                        // The result is upper-cased before comparison, so "ok" or "Ok" also count
                        // as success; the cached model is changed before it is persisted, so
                        // resetLoginMsg stores the new name.
                        if (null != model && !TextUtils.isEmpty(model.getResult()) && "OK".equals(model.getResult().toUpperCase())) {
                            UserManager.getInstance().getUserModel().setNickName(nickName);
                            LoginMsgSharePre.resetLoginMsg(activity, UserManager.getInstance().getUserModel());
                            mView.setNickNameSuccess();
                        } else if (null != model && !TextUtils.isEmpty(model.getResult())) {
                            // Any other non-empty result becomes an ApiException with code -1
                            // carrying the server text; a null model or empty result uses the
                            // unknown-error text instead.
                            throw new ApiException(-1, model.getResult());
                        } else {
                            throw new ApiException(-1, activity.getResources().getString(R.string.unknown_error));
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.setNickNameFailure(e);
                    }
                });
    }

    public interface View extends BaseView {

        void setNickNameSuccess();

        void setNickNameFailure(Throwable error);

    }
}
