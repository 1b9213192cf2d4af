/*
 * Abstract activity base that wraps every subclass layout in a vertical container, with a
 * CustomTitle bar above a FrameLayout content area, and then runs a fixed setup sequence. onCreate
 * builds that container, inflates getLayoutId() into the content area and requests the permissions
 * from getRunPermissions. When the subclass hooks return true, it also registers with EventBus and
 * creates a ShareManager. It then creates the presenter from the first type argument and calls
 * initWidget and initParams in that order. Hooks with false or null defaults let subclasses opt
 * into EventBus, sharing, an immersive status bar and screen tracking, and onDestroy and
 * onActivityResult act on the same hooks.
 */
package com.solvator.fxtoutiaobase.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.annotation.AnnotationUtil;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.permission.IPermission;
import com.solvator.fxtoutiaobase.permission.Permission;
import com.solvator.fxtoutiaobase.permission.PermissionManager;
import com.solvator.fxtoutiaobase.share.IShareListener;
import com.solvator.fxtoutiaobase.share.ShareManager;
import com.solvator.fxtoutiaobase.statistics.StatisticsManager;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.util.ScreenUtils;
import com.solvator.fxtoutiaobase.util.TUtil;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.CustomTitle;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, IPermission, IShareListener {

    /**
     * Created by initPresenter from the first generic argument; it stays null when TUtil.getT
     * yields nothing, so every use here is null-checked.
     */
    public P mPresenter;
    private PermissionManager mPermissionManager;
    /**
     * Last click time in milliseconds per view id, read and written by isCanClick; created in
     * onCreate and set to null in onDestroy.
     */
    private SparseArray<Long> mClickTime;

    protected CustomTitle mCustomTitle;
    public LinearLayout mParentLayout;
    public FrameLayout mContentLayout;

    /**
     * Title bar height in pixels: 50 dp, plus the status bar height when the immersive bar is
     * active.
     */
    private int mTitleHeight;
    private int mTopPpadding;

    public ShareManager mShareManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, which
        // handleTitleBar does below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();

        // Must run before setContentView, because the overridden setContentView adds the inflated
        // layout to mContentLayout, which only exists once handleTitleBar has built it.
        handleTitleBar();
        setContentView(getLayoutId());

        mPermissionManager = new PermissionManager(this, this);
        mPermissionManager.requestPermission(getRunPermissions());

        mClickTime = new SparseArray<>();

        if (isRegisterEvenBus()) {
            EventBus.getDefault().register(this);
        }

        if (isNeedShare()) {
            mShareManager = new ShareManager(this, this);
        }

        // Runs after EventBus registration and share manager creation, so initWidget and
        // initParams can already rely on both.
        initializer();

        // Screen tracking is skipped when getStatisticsTitle returns null or an empty string, and
        // null is the default.
        if (!TextUtils.isEmpty(getStatisticsTitle())) {
            StatisticsManager.getInstance().trackViewScreen(getStatisticsTitle());
        }
    }

    private void handleTitleBar() {
        // Converts 50 dp to pixels, so density 3.0 gives 150. On KitKat or later with isImmerseBar
        // true, a status bar height of, say, 72 makes the title 222 pixels tall, and that 72
        // becomes the top padding so the title contents sit below the status bar.
        mTitleHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTopPpadding = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isImmerseBar()) {
            mTopPpadding = ScreenUtils.getStatusBarHeight(this);
            mTitleHeight += mTopPpadding;
        }

        mParentLayout = new LinearLayout(this);
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams parentParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParentLayout.setLayoutParams(parentParam);

        mCustomTitle = new CustomTitle(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, mTitleHeight);
        mCustomTitle.setLayoutParams(layoutParams);
        // Before KitKat the padding stays zero, because mTopPpadding can only be non-zero on
        // KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mCustomTitle.setClipToPadding(true);
            mCustomTitle.setPadding(0, mTopPpadding, 0, 0);
        } else {
            mCustomTitle.setPadding(0, 0, 0, 0);
        }
        mParentLayout.addView(mCustomTitle);


        mContentLayout = new FrameLayout(this);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(contentParam);
        mParentLayout.addView(mContentLayout);
        // Installs the container as window content through the View overload; the int overload is
        // overridden below to inflate into mContentLayout instead.
        super.setContentView(mParentLayout);

        initCustomTitleConfig();
    }

    private void initCustomTitleConfig() {
        mCustomTitle.setBackgroundColor(getResources().getColor(R.color.white));
        // The title text starts empty and the back icon triggers onBackPressed; subclasses such as
        // WebActivity set the text later.
        mCustomTitle.setBackAndText("", R.drawable.ic_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The presenter is created and its onCreate called before initWidget and initParams, so both
     * can use mPresenter when it is non-null.
     */
    private void initializer() {
        initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
        initWidget();
        initParams();
    }

    /**
     * Inflates the layout into the content area below the title bar.
     */
    @Override
    public void setContentView(int layoutResId) {
        // Inflated with no parent, so the root's layout_ attributes are dropped and mContentLayout
        // gives it FrameLayout's default match-parent parameters.
        View contentView = LayoutInflater.from(this).inflate(layoutResId, null);
        mContentLayout.addView(contentView);
        // Hands the activity and the inflated content view to AnnotationUtil.bindView once the
        // view is attached.
        AnnotationUtil.bindView(this,contentView);

    }

    private void initPresenter() {
        // Index 0 selects the first type argument, P; setActivity and setVM are only called when a
        // presenter was produced.
        mPresenter = TUtil.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.setActivity(this);
            mPresenter.setVM(this);
        }
    }

    /**
     * 初始化view
     */
    protected abstract void initWidget();

    /**
     * 初始化数据
     */
    protected abstract void initParams();

    /**
     * 获取 LayoutId
     */
    protected abstract int getLayoutId();

    /**
     * Permissions requested from onCreate; none are given by default.
     */
    protected String[] getRunPermissions() {
        return null;
    }

    /**
     * Must return the same value in onCreate and onDestroy, since registering and unregistering
     * both depend on it.
     */
    protected boolean isRegisterEvenBus() {
        return false;
    }

    protected boolean isNeedShare() {
        return false;
    }

    protected String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //1.去掉title
    public void removeTitle() {
        if (mParentLayout != null) {
            // Removes whatever child sits at index 0, so a second call without addTitle in between
            // would remove mContentLayout.
            mParentLayout.removeViewAt(0);
        }
    }

    //3.在原位置添加一个title
    public void addTitle(View title) {
        if (mParentLayout != null) {
            // Inserting at index 0 places the new view above mContentLayout, where the removed
            // title was.
            mParentLayout.addView(title, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if (isRegisterEvenBus()) {
            EventBus.getDefault().unregister(this);
        }

        // mClickTime is null after this, so isCanClick must not be called once the activity is
        // destroyed.
        mClickTime.clear();
        mClickTime = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isNeedShare()) {
            // Activity results are forwarded to UMShareAPI only when sharing was enabled through
            // isNeedShare.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected boolean isImmerseBar() {
        return false;
    }

    /**
     * Debounces clicks per view id with a 1000 ms window. Every call stores the current time, even
     * when it rejects, so taps at 0, 600 and 1400 ms give true, false, false (1400 minus 600 is
     * 800), and a tap at 2500 ms gives true again. Views sharing an id share one timestamp.
     */
    public boolean isCanClick(View view) {
        Long currentTime = System.currentTimeMillis();
        if (mClickTime.get(view.getId()) == null || currentTime - mClickTime.get(view.getId()) >= 1000) {
            mClickTime.put(view.getId(), currentTime);
            return true;
        } else {
            mClickTime.put(view.getId(), currentTime);
        }
        return false;
    }

    @Override
    public void onRequestPermission(Permission permission) {

    }

    @Override
    public void onRequestFailure(Throwable throwable) {

    }

    @Override
    public void shareSuccess(ThirdPlatform platform) {
        ToastUtil.showLongToast(this, getResources().getString(R.string.share_success));
    }

    @Override
    public void shareFailure(ThirdPlatform platform, Throwable throwable) {
        // String concatenation turns a null exception message into the text null.
        ToastUtil.showLongToast(this, getResources().getString(R.string.share_failure) + throwable.getMessage());
    }

    @Override
    public void shareCancle(ThirdPlatform platform) {
        ToastUtil.showLongToast(this, getResources().getString(R.string.share_cancle));
    }
}
