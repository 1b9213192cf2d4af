/*
 * Lets the user log in through one of three third-party platforms shown as icons. A click on an
 * icon passes the matching ThirdPlatform value to the presenter, which reports back through the
 * View callbacks. If the account is not bound, notBindAccount opens registration. On success,
 * loginSuccess stores and broadcasts the user. On failure, authFailure shows the error text.
 */
package com.solvator.fxtoutiaobase.user.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.user.LoginMsgSharePre;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.activity.SetNickNameActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.fxtoutiaobase.user.model.UserModel;
import com.solvator.fxtoutiaobase.user.presenter.ThirdPartPresenter;
import com.solvator.fxtoutiaobase.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ThirdPartLoginFragment extends BaseFragment<ThirdPartPresenter> implements ThirdPartPresenter.View {
    private ImageView weixinImg;
    private ImageView qqImg;
    private ImageView weiboImg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirdpart_login;
    }

    @Override
    protected void initFragmentView(View view) {
        removeTitle();
        weixinImg = (ImageView) view.findViewById(R.id.wechat_imageV);
        qqImg = (ImageView) view.findViewById(R.id.qq_imageV);
        weiboImg = (ImageView) view.findViewById(R.id.sina_imageV);
        // The fragment itself is the click listener, so all three icons are routed to onClick
        // below.
        weixinImg.setOnClickListener(this);
        qqImg.setOnClickListener(this);
        weiboImg.setOnClickListener(this);
    }

    @Override
    protected void initFragmentParams() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; icons are then matched by identity against the
        // stored views.
        super.onClick(v);
        if (v == weixinImg) {
            mPresenter.thirdPlatformLogin(ThirdPlatform.WEIXIN);
        } else if (v == qqImg) {
            mPresenter.thirdPlatformLogin(ThirdPlatform.QQ);
        } else if (weiboImg == v) {
            mPresenter.thirdPlatformLogin(ThirdPlatform.WEIBO);
        }
    }

    @Override
    public void notBindAccount(ThirdPlatformInfo info) {
        // Third-party accounts that are not bound are sent to registration with the platform info,
        // which offers binding an existing account or registering one tied to the platform.
        RegisterActivity.startActivity(mContext, info);
    }

    @Override
    public void loginSuccess(UserModel data) {
        // Order matters: the login is persisted, set in UserManager and announced with a
        // LoginEvent before any UI reaction, so subscribers see a logged-in user.
        LoginMsgSharePre.saveLoginMsg(mContext, data);
        UserManager.getInstance().setUserModel(data);
        EventBus.getDefault().post(new LoginEvent(true));
        ToastUtil.showLongToast(mContext, getResources().getString(R.string.login_success));
        // A null or empty nickname opens SetNickNameActivity with an empty starting value.
        if (TextUtils.isEmpty(data.getNickName())) {
            SetNickNameActivity.startActivity(mContext, "");
        }
    }

    @Override
    public void authFailure(Throwable throwable) {
        // Shows the throwable's own message; a null message yields a toast without useful text.
        ToastUtil.showLongToast(mContext, throwable.getMessage());
    }
}
