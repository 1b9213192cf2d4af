/*
 * Builds the "my" page, which shows login state, avatar, nickname and cache size, and links to
 * collections, feedback, store rating, about and a customer-service dialer. When the fragment is
 * set up, initFragmentParams asks UserManager whether a user is logged in and picks one of two
 * layouts. After that, login, logout and nickname events arrive on the main thread through
 * EventBus and keep the page in step. Clicks on the bound views are routed by view id through
 * onClick. In debug builds a radio group switches the API, JS and upload hosts and saves them in
 * FlagCache.
 */
package com.solvator.fxtoutiao.my.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.solvator.fxtoutiao.AppBuildConfig;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.journalism.activity.MyCollectionActivity;
import com.solvator.fxtoutiao.my.activity.AboutActivity;
import com.solvator.fxtoutiao.my.activity.FeedBackActivity;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.util.FileUtil;
import com.solvator.fxtoutiao.util.MarketUtil;
import com.solvator.fxtoutiao.widget.AdvertisView;
import com.solvator.fxtoutiao.widget.DividerLine;
import com.solvator.fxtoutiao.widget.popwindow.SettingCustomerWindow;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.user.event.SetNickNameEvent;
import com.solvator.fxtoutiaobase.util.ToastUtil;

import java.security.MessageDigest;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {
    @BindView(id = R.id.tv_username)
    private TextView usernameView;
    /**
     * Fields marked onclick = true send their clicks to onClick below; fields without it, such as
     * usernameView, are only updated in code.
     */
    @BindView(id = R.id.tv_login, onclick = true)
    private TextView loginView;
    @BindView(id = R.id.tv_register, onclick = true)
    private TextView registerView;
    @BindView(id = R.id.user_head, onclick = true)
    private ImageView userHeadView;
    @BindView(id = R.id.img_backgroun)
    private ImageView backgroundImageView;
    @BindView(id = R.id.user_nologin_layout)
    private LinearLayout noLoginLayout;
    @BindView(id = R.id.collection_layout, onclick = true)
    private LinearLayout collectionLayout;
    @BindView(id = R.id.online_layout, onclick = true)
    private LinearLayout onlineLayout;
    @BindView(id = R.id.feedback_layout, onclick = true)
    private LinearLayout feedbackLayout;
    @BindView(id = R.id.clear_cache_layout, onclick = true)
    private LinearLayout clearCacheLayout;
    @BindView(id = R.id.loginout_layout, onclick = true)
    private LinearLayout loginoutLayout;
    /**
     * Always shown and hidden together with loginoutLayout, so the divider never sits under a
     * missing logout row.
     */
    @BindView(id = R.id.lastLine)
    private DividerLine lastLine;
    @BindView(id = R.id.tv_size)
    private TextView cacheSizeText;
    @BindView(id = R.id.good_commend_layout, onclick = true)
    private LinearLayout goodCommendLayout;
    @BindView(id = R.id.about_layout, onclick = true)
    private LinearLayout aboutLayout;
    @BindView(id = R.id.advertisview)
    private AdvertisView advertisView;
    /**
     * Stays hidden unless initNetworkSwitch finds a debug build.
     */
    @BindView(id = R.id.network_raidogroup)
    private RadioGroup networkRadioGroup;

    private Bitmap avatarBitmap;

    /**
     * Created on the first tap of the online row and then reused, so repeated taps show the same
     * popup.
     */
    private SettingCustomerWindow customerWindow;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        removeTitle();
        // The ad view's bottom text is hidden; only its top text is set, from a string resource.
        advertisView.setTvBotVisiable(View.GONE);
        advertisView.setTvTopText(getResources().getString(R.string.advertis_description));

    }

    @Override
    protected void initFragmentParams() {
        // The login check runs again each time the parameters are set up; later changes are
        // handled by the event methods.
        if (UserManager.getInstance().isLogin()) {
            showLoggedInState();
            loadAvatar();
        } else {
            showLoggedOutState();
        }
        // The cache size is worked out again on each setup, so it reflects files written since the
        // page was last shown.
        updateCacheSize();

        initNetworkSwitch();
    }

    @Override
    protected void onLoadData() {

    }


    /**
     * 服务器切换开关
     */
    private void initNetworkSwitch() {
        if (AppBuildConfig.DEBUG_MODE) {
            networkRadioGroup.setVisibility(View.VISIBLE);
            // A missing value comes back as null. Appending "" turns it into "null", so the switch
            // does not throw and falls to the default branch, which checks the first button.
            String hostFlag = FlagCache.getString3(mContext, "SERVER_HOST");
            switch (hostFlag+"") {
                case "http://beta-api.example/":
                    ((RadioButton) networkRadioGroup.getChildAt(1)).setChecked(true);
                    break;
                default:
                    ((RadioButton) networkRadioGroup.getChildAt(0)).setChecked(true);
                    break;
            }
            // The listener is added after the initial setChecked, so restoring the saved choice
            // does not switch hosts again.
            networkRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The defaults match the beta values. An id that matches neither button still
                    // applies the beta hosts but saves nothing.
                    String host = "http://beta-api.example/";
                    String jsHost = "http://beta-js.example/app/v1/";
                    String uploadHost = "http://beta-www.example/";
                    if (checkedId == R.id.debug_radiobt) {
                        host = "http://beta-api.example/";
                        jsHost = "http://beta-js.example/app/v1/";
                        uploadHost = "http://beta-www.example/";
                        FlagCache.setString(mContext, "SERVER_HOST", "http://beta-api.example/");
                        FlagCache.setString(mContext, "SERVER_HOST_JS", "http://beta-js.example/app/v1/");
                        FlagCache.setString(mContext, "SERVER_HOST_UPLOAD", "http://beta-www.example/");
                    } else if (checkedId == R.id.release_radiobt) {
                        host = "http://api.example:80/";
                        jsHost = "https://mapi.example:443/app/v1/";
                        uploadHost = "http://www.example/";
                        FlagCache.setString(mContext, "SERVER_HOST", "http://api.example:80/");
                        FlagCache.setString(mContext, "SERVER_HOST_JS", "https://mapi.example:443/app/v1/");
                        FlagCache.setString(mContext, "SERVER_HOST_UPLOAD", "http://www.example/");
                    }
                    // The quotation cache is cleared, then all three hosts are set, and
                    // changeHosted is called last so BaseCore sees a complete set.
                    QuotationManager.getInstance().clearCache();
                    BaseCore.helper().setHost(host);
                    BaseCore.helper().setJSHost(jsHost);
                    BaseCore.helper().setUploadHost(uploadHost);
                    BaseCore.helper().changeHosted();
                }
            });
        }
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize() {
        // Adds the internal cache dir, the external cache dir and the FmCache size, all in bytes.
        long cacheSize = FileUtil.getFolderSize(mContext.getCacheDir()) + FileUtil.getFolderSize(mContext.getExternalCacheDir()) + FmCache.getCacheSize();
        // Multiplying by 1.0 keeps the fraction: 1,572,864 bytes / 1024 / 1024 = 1.5, which shows
        // as "1.50M", where integer division would drop the .5.
        cacheSizeText.setText(String.format(Locale.getDefault(), "%.2fM", cacheSize * 1.0 / 1024 / 1024));
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        // For user id 42 the URL is the upload host followed by "Avata/42/164/164"; the two 164s
        // become path segments.
        String url = BaseCore.helper().getUploadHost() + "Avata/" + UserManager.getInstance().getUserId() + "/" + 164 + "/" + 164;
        // Disk caching is off, so a new avatar at the same URL is fetched again. The no-login icon
        // shows while loading, and the result is cropped to a circle.
        GlideApp.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.icon_user_no_login)
                .apply(RequestOptions.circleCropTransform())
                .into(userHeadView);
    }

    /**
     * 显示登录状态
     */
    private void showLoggedInState() {
        usernameView.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
        // The nickname comes from the cached user model, not from the server.
        usernameView.setText(UserManager.getInstance().getUserModel().getNickName());

        loginoutLayout.setVisibility(View.VISIBLE);
        lastLine.setVisibility(View.VISIBLE);
    }

    /**
     * 显示未登录状态
     */
    private void showLoggedOutState() {
        usernameView.setVisibility(View.GONE);
        // Resets the head icon, the orange background and the bitmap held for the avatar, so
        // nothing of the previous user remains on screen.
        userHeadView.setImageResource(R.drawable.icon_user_no_login);
        backgroundImageView.setBackgroundResource(R.color.main_color_orange);
        backgroundImageView.setImageBitmap(null);
        avatarBitmap = null;
        noLoginLayout.setVisibility(View.VISIBLE);
        // The name view is hidden and emptied, so a later login never briefly shows a stale name.
        usernameView.setText("");


        loginoutLayout.setVisibility(View.GONE);
        lastLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id picks the action below.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_login) {
            LoginActivity.startActivity(mContext);
        } else if (viewId == R.id.tv_register) {
            RegisterActivity.startActivity(mContext);
        } else if (viewId == R.id.collection_layout) {
            // Collections need a login; otherwise the login screen opens instead.
            if (UserManager.getInstance().isLogin()) {
                MyCollectionActivity.launch(mContext);
            } else {
                LoginActivity.startActivity(mContext);
            }
        } else if (viewId == R.id.clear_cache_layout) {
            // The cache is deleted first, then measured again, so the label shows the size left
            // after clearing.
            FileUtil.deleteCache(mContext);
            updateCacheSize();
        } else if (viewId == R.id.feedback_layout) {
            FeedBackActivity.start(mContext);
        } else if (viewId == R.id.loginout_layout) {
            // LoginActivity.loginout performs the logout, then a long toast confirms it.
            LoginActivity.loginout(mContext);
            ToastUtil.showLongToast(mContext, getResources().getString(R.string.loginout_success));
        } else if (viewId == R.id.good_commend_layout) {
            // Opens the app store page for this app's own package name.
            MarketUtil.openApplicationMarket(mContext.getPackageName(), mContext);
        } else if (viewId == R.id.about_layout) {
            AboutActivity.start(mContext);
        } else if (viewId == R.id.online_layout) {
            if (customerWindow == null) {
                customerWindow = new SettingCustomerWindow(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the service number filled in but does
                        // not place the call. FLAG_ACTIVITY_NEW_TASK lets the activity start from
                        // a context that may not be an Activity.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mContext.getResources().getString(R.string.service_phone_number)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
            customerWindow.showAtLocation(onlineLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected String getStatisticsTitle() {
        // The title under which this page is reported to statistics.
        return "外汇头条/我的";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only a successful login refreshes the page; a failed one leaves the logged-out layout as
        // it is.
        if (event.isSuccess()) {
            showLoggedInState();
            loadAvatar();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(LoginoutEvent event) {
        // Resets the page whenever a logout event arrives, whatever triggered it.
        showLoggedOutState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetNickNameEvent(SetNickNameEvent event) {
        // Reads the nickname again from UserManager instead of from the event, so the page shows
        // whatever name the user model now holds.
        usernameView.setText(UserManager.getInstance().getUserModel().getNickName());
    }


    private Transformation<Bitmap> headTransformation = new BitmapTransformation() {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            if (UserManager.getInstance().isLogin()) {
                avatarBitmap = toTransform;
            }
            return toTransform;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    };


}
