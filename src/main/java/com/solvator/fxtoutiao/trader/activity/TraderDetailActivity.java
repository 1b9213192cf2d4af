/*
 * Shows one trader's profile, return figures, daily profit chart and five swipeable data cards,
 * with pull-to-refresh reloading everything. start() packs the user id, nickname and account index
 * into the intent; initParams reads them back before calling autoRefresh, whose listener asks the
 * presenter to load data. The presenter answers through showTraderDetail or showError, which end
 * the refresh and show or hide the scroll view. A Timer may also show an advert dialog ten seconds
 * after opening, at most once per stored date string; onDestroy cancels that timer if it has not
 * fired yet.
 */
package com.solvator.fxtoutiao.trader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.trader.presenter.TraderDetailPresenter;
import com.solvator.fxtoutiao.trader.fragment.TraderDataCardFragment;
import com.solvator.fxtoutiao.trader.model.TraderDetailModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.solvator.fxtoutiao.util.MarketUtil;
import com.solvator.fxtoutiao.util.TextViewUtil;
import com.solvator.fxtoutiao.widget.AdvertisDialog;
import com.solvator.fxtoutiao.widget.TraderInfoWidget;
import com.solvator.fxtoutiao.widget.chart.FivePointMPLineChart;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ScreenUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TraderDetailActivity extends BaseActivity<TraderDetailPresenter> implements TraderDetailPresenter.TraderDetailView
{
    /**
     * Intent extra keys shared by start() and initParams, so both sides must use these same
     * constants.
     */
    private final static String USER_ID_EXTRA = "userid";
    private final static String NICKNAME_EXTRA = "nickname";
    private final static String ACCOUNT_INDEX_EXTRA = "accountIndex";
    /**
     * Cache key holding the formatted time at which the advert dialog last fired.
     */
    private static final String SHOW_DIALOG_TIME_KEY = "show_dialog_time";


    @BindView(id = R.id.img_back, onclick = true) private ImageView backImage;

    @BindView(id = R.id.img_head, onclick = true) private ImageView headImage;

    @BindView(id = R.id.lryz) private TextView winPointText;
    @BindView(id = R.id.roi) private TextView roiText;
    @BindView(id = R.id.area6) private TextView followmeIndexText;
    @BindView(id = R.id.tv_jump, onclick = true) private TextView jumpText;
    @BindView(id = R.id.tv_name) private TextView nameText;
    @BindView(id = R.id.title_layout) private LinearLayout titleLayout;

    @BindView(id = R.id.tv_fans) private TextView fansText;

    @BindView(id = R.id.user_info_widget) private TraderInfoWidget infoWidget;

    @BindView(id = R.id.chart) private FivePointMPLineChart chart;
    @BindView(id = R.id.data_card)private ViewPager dataCardPager;

    @BindView(id = R.id.indicator)private LinePageIndicator indicator;

    @BindView(id = R.id.refreshLayout) private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.scrollView) private ScrollView scrollView;

    private String userId;
    private String nickname;
    private int accountIndex;

    /**
     * Both heights stay 0 below API 19, because only that branch of initWidget assigns them.
     */
    private int titleHeight;
    private int statusBarHeight;

    /**
     * Five groups of five card titles each, index-aligned with cardFragments.
     */
    private ArrayList<List<String>> titleGroups;
    private List<TraderDataCardFragment> cardFragments;

    /**
     * Non-null only while the advert dialog is pending; the task and onDestroy both clear these
     * fields.
     */
    private Timer timer;
    private TimerTask timerTask;

    private AdvertisDialog advertDialog;

    /**
     * Callers must pass the account index here because initParams falls back to 0 when the extra
     * is absent.
     */
    public static void start(Context context, String userId, String nickname, int accountIndex)
    {
        Intent intent = new Intent();
        intent.setClass(context, TraderDetailActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(NICKNAME_EXTRA, nickname);
        intent.putExtra(ACCOUNT_INDEX_EXTRA, accountIndex);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.activity_trader_detail_layout;
    }

    @Override protected void initWidget()
    {
        removeTitle();
        // 适配高度
        if(Build.VERSION.SDK_INT >= 19)
        {
            // The title bar is 60dp tall plus the status bar, converted with screen density; for
            // example, with density 3 and a 72px status bar, the result is 180 + 72 = 252px.
            titleHeight = (int) (60 * getResources().getDisplayMetrics().density);
            // 添加透明状态栏的样式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With a translucent status bar, the layout draws under it, so the title layout gets
            // extra top padding and height equal to the status bar to keep its content visible.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            titleHeight += statusBarHeight;
            // 顶部增加状态栏padding
            titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop() + statusBarHeight,
                    titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleLayout.getLayoutParams();
            params.height = titleHeight;
            titleLayout.setLayoutParams(params);
        }

        // 设置刷新监听
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override public void onRefresh(RefreshLayout refreshLayout)
            {
                // The reload uses the userId and accountIndex fields, so they must be set before
                // any refresh fires; initParams reads them before calling autoRefresh.
                mPresenter.loadTraderDetail(userId, accountIndex);
            }
        });
    }

    @Override protected void initParams()
    {
        advertDialog = new AdvertisDialog(this);
        // Runs before the intent extras are read; it only depends on the cache and the dialog
        // built on the line above.
        checkShowDialog();

        userId = getIntent().getStringExtra(USER_ID_EXTRA);
        nickname = getIntent().getStringExtra(NICKNAME_EXTRA);
        accountIndex = getIntent().getIntExtra(ACCOUNT_INDEX_EXTRA, 0);

        nameText.setText(nickname);
        // This starts the first load: the refresh listener calls the presenter, which later calls
        // showTraderDetail or showError.
        refreshLayout.autoRefresh();

        // The avatar URL is the upload host, then "Avata/", the user id and a fixed 164/164 size.
        // The default header image shows while loading and on error.
        String headUrl = BaseCore.helper().getUploadHost() + "Avata/" + userId + "/164/164";
        GlideApp.with(this).load(headUrl).error(R.drawable.header_default).placeholder(R.drawable.header_default)
                .apply(RequestOptions.circleCropTransform()).into(headImage);

        titleGroups = new ArrayList<List<String>>(){{
          add(getStringTitles(R.string.zjjy, R.string.ggbl, R.string.zjyss, R.string.jyzq, R.string.gszjze));
          add(getStringTitles(R.string.yljy, R.string.zdyljy, R.string.pjyl, R.string.zdylds, R.string.pjylds));
          add(getStringTitles(R.string.ykds, R.string.gshlds, R.string.bzc, R.string.xpyz, R.string.jybs));
          add(getStringTitles(R.string.ksjy, R.string.zkyljy, R.string.pjks, R.string.zdksds, R.string.pjksds));
          add(getStringTitles(R.string.pjccsj, R.string.yqhb, R.string.hyd, R.string.zdhc, R.string.null_string));
        }};

        // Each title group is cast to ArrayList, which holds because getStringTitles returns an
        // ArrayList subclass.
        cardFragments = new ArrayList<TraderDataCardFragment>(){{
            add(TraderDataCardFragment.newInstance((ArrayList<String>) titleGroups.get(0), 0));
            add(TraderDataCardFragment.newInstance((ArrayList<String>) titleGroups.get(1), 1));
            add(TraderDataCardFragment.newInstance((ArrayList<String>) titleGroups.get(2), 2));
            add(TraderDataCardFragment.newInstance((ArrayList<String>) titleGroups.get(3), 3));
            add(TraderDataCardFragment.newInstance((ArrayList<String>) titleGroups.get(4), 4));
        }};

        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.img_back:
            // Tapping the avatar leaves the screen, the same as the back button.
            case R.id.img_head:
                onBackPressed();
                break;

            case R.id.tv_jump:
                // Logged-in users are sent to another app by package name through MarketUtil;
                // everyone else is sent to registration first.
                if(UserManager.getInstance().isLogin())
                {
                    MarketUtil.openApp("com.solvator.followme", this);
                }
                else
                {
                    RegisterActivity.startActivity(this);
                }
                break;
        }
    }
    
    /**
     * Reads exactly the first five ids. Fewer than five throws ArrayIndexOutOfBoundsException and
     * extra ids are ignored; the last group pads its fifth slot with R.string.null_string.
     */
    private ArrayList<String> getStringTitles(final Integer ...ids)
    {
        return new ArrayList<String>(){{
            add(getResources().getString(ids[0]));
            add(getResources().getString(ids[1]));
            add(getResources().getString(ids[2]));
            add(getResources().getString(ids[3]));
            add(getResources().getString(ids[4]));
        }};
    }
    
    private void setupViewPager()
    {
        dataCardPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override public Fragment getItem(int position)
            {
                return cardFragments.get(position);
            }

            @Override public int getCount()
            {
                // Hard-coded to match the five entries in cardFragments.
                return 5;
            }
        });
        // With five pages, a limit of 5 keeps every page the pager has created, so swiping does
        // not destroy card fragments that showTraderDetail binds data into.
        dataCardPager.setOffscreenPageLimit(5);

        dataCardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override public void onPageSelected(int position) { }

            @Override public void onPageScrollStateChanged(int state)
            {
                // Margins are recalculated once the swipe is settling, when getCurrentItem already
                // names the target page.
                if(state == ViewPager.SCROLL_STATE_SETTLING)
                {
                    int currentItem = dataCardPager.getCurrentItem();
                    // The first page gets a narrow left edge (9dp) and the last a narrower right
                    // edge (14dp); every other page uses 28dp on both sides. Page 0 gives 9/28,
                    // page 2 gives 28/28 and page 4 gives 28/14.
                    int leftMargin = currentItem == 0 ? 9 : 28;
                    int rightMargin = currentItem == 4 ? 14 : 28;

                    setDataCardMargins(leftMargin, rightMargin);
                }
            }
        });
        // Sets the initial margins for page 0, since the listener only runs after a swipe.
        setDataCardMargins(9, 28);
        indicator.setViewPager(dataCardPager);
    }

    private void setDataCardMargins(int leftDp, int rightDp)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dataCardPager.getLayoutParams();
        // Values are in dp and converted to pixels here, so the gaps look the same at any screen
        // density.
        params.leftMargin = DisplayUtils.dip2px(this, leftDp);
        params.rightMargin = DisplayUtils.dip2px(this, rightDp);
        dataCardPager.setLayoutParams(params);
    }

    private void checkShowDialog()
    {
        // The dialog is scheduled when nothing is cached yet, or when the cached string differs
        // from the one DateUtils.formatData gives for the current time.
        String cache = FmCache.getString2(this, SHOW_DIALOG_TIME_KEY);
        if(TextUtils.isEmpty(cache))
        {
            scheduleDialog();
        }
        else
        {
            String curData = DateUtils.formatData(System.currentTimeMillis());
            if(!curData.equals(cache))
            {
                scheduleDialog();
            }
        }
    }

    private void scheduleDialog()
    {
        // Kept in a final local so the anonymous task can cancel this exact Timer after the timer
        // field is nulled.
        final Timer taskTimer = new Timer();
        timer = taskTimer;
        timerTask = new TimerTask()
        {
            @Override public void run()
            {
                // TimerTask runs on the Timer's background thread, so showing the dialog is posted
                // to the UI thread through a view.
                refreshLayout.post(new Runnable()
                {
                    @Override public void run()
                    {
                        advertDialog.show();
                    }
                });
                // The time is recorded as soon as the task fires, so the next opening with the
                // same formatted string skips the dialog.
                FmCache.putString(TraderDetailActivity.this, SHOW_DIALOG_TIME_KEY,
                        DateUtils.formatData(System.currentTimeMillis()));

                // The task cancels its own timer and itself and clears both fields, so onDestroy
                // finds nothing left to cancel.
                taskTimer.cancel();
                timer = null;

                cancel();
                timerTask = null;
            }
        };
        // The dialog waits 10000 ms, which is ten seconds, after scheduling.
        timer.schedule(timerTask, 10000);
    }

    @Override public void showTraderDetail(TraderDetailModel model)
    {
        // Stops the spinner first, whichever view updates follow.
        refreshLayout.finishRefresh();

        infoWidget.setValue(model.getUserModel());
        infoWidget.setStrategy(model.getChangeAccountModel());
        // The format string gets the attention count followed by two spaces, then the follower
        // count, both turned into strings.
        fansText.setText(String.format(getResources().getString(R.string.trader_fans),
                model.getTraderResponse().getTraderInfo().getAttentionCount() + "  ",
                model.getUserModel().getFollowerCount() + ""));

        // Followme 指数
        followmeIndexText.setText(DoubleUtil.format2Decimal(
                Double.valueOf(model.getTraderResponse().getTraderReturn().getFollowmeIndex())
        ));

        // 收益率
        TextViewUtil.setColorWithPercent(this, roiText, model.getTraderResponse().getTraderReturn().getROI());

        // 盈利点数
        TextViewUtil.setColorTextViewWithNum(this, winPointText,
                model.getTraderResponse().getTradeCommonInfo().getFollowWinPoint(), true);

        // Long ROI text is shrunk to 13sp when the view reports more than one line.
        if(roiText.getLineCount() > 1)
        {
            roiText.setTextSize(13);
        }

        // 图表
        if(model.getTraderResponse().getProfitDaily() != null)
        {
            // The daily profit list is reversed in place in the model before charting, which
            // reverses its order for the chart.
            Collections.reverse(model.getTraderResponse().getProfitDaily());
            chart.setData(model.getTraderResponse().getProfitDaily());
        }

        // 设置值
        for (TraderDataCardFragment fragment : cardFragments)
        {
            fragment.bindCardData(model.getTraderResponse().getTraderReturn(),
               model.getTraderResponse().getTradeCommonInfo());
        }

        scrollView.setVisibility(View.VISIBLE);
    }

    @Override public void showError(Throwable e)
    {
        // Hides the data on failure so stale content is not left visible. The toast shows the
        // exception's message.
        scrollView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();

        ToastUtil.showLongToast(this, e.getMessage());
    }

    @Override protected String getStatisticsTitle()
    {
        // The statistics title is a fixed path ending in the trader's nickname.
        return String.format("外汇头条/交易员/%1$s", nickname);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        // Cancels a dialog that has not fired yet so it does not appear after the screen is gone;
        // both fields are null once it has fired.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if(timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
