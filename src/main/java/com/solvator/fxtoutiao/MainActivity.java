/*
 * Hosts the app's five bottom tabs, swapping a lazily created fragment into the tab container for
 * each selection, and owns the app-wide socket and quotation manager for its lifetime. initParams
 * builds the tabs and may arm a 30-second timer that opens the registration prompt for signed-out
 * users at most once per stored day. EventBus events rebuild a paged symbol ticker with three
 * symbols per page and reconnect the socket after login and logout. Jump requests arrive as the
 * intent extra jump_to_position, which onResume and tabChange pass to the news fragment.
 */
package com.solvator.fxtoutiao;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.event.OrderTypeDataChangeDeal;
import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.journalism.fragment.JournalismFragment;
import com.solvator.fxtoutiao.my.fragment.MyFragment;
import com.solvator.fxtoutiao.news.fragment.NewsTabFragment;
import com.solvator.fxtoutiao.presenter.DeviceTokenPresenter;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.fragment.MarketQuotationFragment;
import com.solvator.fxtoutiao.quotation.fragment.QuotationFragment;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.trader.fragment.TraderFragment;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.widget.SemiCircleView;
import com.solvator.fxtoutiao.widget.TabAttr;
import com.solvator.fxtoutiao.widget.TabLinearLayout;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.activity.LoginActivity;
import com.solvator.fxtoutiaobase.user.activity.RegisterActivity;
import com.solvator.fxtoutiaobase.user.event.LoginEvent;
import com.solvator.fxtoutiaobase.user.event.LoginoutEvent;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<DeviceTokenPresenter> implements DeviceTokenPresenter.View2, TabLinearLayout.TabChangeListener {

    @BindView(id = R.id.tab)
    private TabLinearLayout tabLayout;

    @BindView(id = R.id.tabcontent)
    private FrameLayout tabContent;

    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;

    @BindView(id = R.id.indicator)
    private CirclePageIndicator indicator;

    @BindView(id = R.id.semiCircleView)
    private SemiCircleView semiCircleView;

    @BindView(id = R.id.img_arrow)
    private ImageView arrowImage;

    //新闻资讯tab
    private NewsTabFragment newsFragment;

    //行情入口界面
    private QuotationFragment quotationFragment;

    //视频播放界面
    private JournalismFragment journalismFragment;

    //跟单界面
    private TraderFragment traderFragment;

    //设置界面
    private MyFragment myFragment;

    //当前显示的fragment
    private Fragment currentFragment;

    /**
     * Singleton kept for setupViewPager and onDestroy; initParams assigns it, so it is null before
     * that.
     */
    private QuotationManager quotationManager;

    protected PagerAdapter pagerAdapter;

    /**
     * Pager page fragments keyed by page index; getItem reuses an existing entry by giving it new
     * data instead of creating another fragment.
     */
    protected SparseArray<Fragment> fragmentCache;

    private List<Symbol> symbols;

    /**
     * Index of the tab shown last; -1 means no tab has been shown yet, so the first transaction is
     * not added to the back stack.
     */
    private int previousTab = -1;

    //记录点击返回量
    private int backPressCount = 0;

    /**
     * Preference key that holds the DateUtils.formatData string of the day the prompt was last
     * opened.
     */
    private static final String SHOW_DIALOG_TIME_KEY = "show_activity_dialog_time";

    /**
     * The timer and its task are both kept in fields so onDestroy can cancel a prompt that is
     * still pending; the task clears both fields itself once it opens the prompt.
     */
    private Timer timer;

    private TimerTask timerTask;

    //token过期时只处理一次即可
    private boolean tokenErrorHandled = true;

    //用于记录跳转
    private int jumpPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        // Keeps the arrow at 0 degrees while the semicircle is shown and turns it 180 degrees
        // while the semicircle is hidden.
        semiCircleView.setListener(new SemiCircleView.IShowHideListener() {
            @Override
            public void showOrhide(boolean isShow) {
                if (isShow) {
                    //显示旋转箭头
                    arrowImage.setRotation(0);
                } else {
                    //隐藏旋转箭头
                    arrowImage.setRotation(180);
                }
            }
        });
        // Hides the semicircle the first time the main queue goes idle, after the initial layout
        // work; returning false removes the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                semiCircleView.hide();
                return false;
            }
        });
        // The socket connection and quotation setup start here and are released in onDestroy, so
        // they live exactly as long as this activity.
        AppSocket.getInstance().connect();
        QuotationManager.getInstance().init();
    }

    @Override
    protected void initParams() {
        removeTitle();
        //        a.外汇头条 ---- b.行情 ---- c.短视频 ---- d.跟单 ---- e.我的
        TabAttr news = new TabAttr(R.drawable.tab_selector_news, getResources().getString(R.string.tab_news), -1, 0, false);
        TabAttr quotation = new TabAttr(R.drawable.tab_selector_quotation, getResources().getString(R.string.tab_quotation), -1, 0, false);
        TabAttr journalism = new TabAttr(R.drawable.tab_selector_journalism, getResources().getString(R.string.tab_journalism), -1, 0,false);
        TabAttr trader = new TabAttr(R.drawable.tab_selector_trader, getResources().getString(R.string.tab_trader), -1, 0, false);
        TabAttr my= new TabAttr(R.drawable.tab_selector_my, getResources().getString(R.string.tab_my), -1, 0, false);


        // List order fixes the positions tabChange switches on: 0 news, 1 quotation, 2 journalism,
        // 3 trader, 4 my.
        List<TabAttr> list = new ArrayList<>();
        list.add(news);
        list.add(quotation);
        list.add(journalism);
        list.add(trader);
        list.add(my);

        // The listener and content view are set before initTab, so any tab change raised while the
        // tabs are built already reaches tabChange.
        tabLayout.setTabChangeListener(this);
        tabLayout.setContentView(tabContent);
        tabLayout.initTab(list);
        quotationManager = QuotationManager.getInstance();
        fragmentCache = new SparseArray<Fragment>();
        showDialogIfNeeded();
    }


    /**
     * 判断是否需要弹框
     */
    private void showDialogIfNeeded() {
        // Schedules the prompt when no date is stored or when the stored date differs from today's
        // formatted date, so once the prompt has been shown it waits for the next day.
        String showTime = FmCache.getString2(this, SHOW_DIALOG_TIME_KEY);
        if (!TextUtils.isEmpty(showTime)) {
            if (!DateUtils.formatData(System.currentTimeMillis()).equals(showTime)) {
                //如果日期不相同。
                scheduleDialog();
            }
        } else {
            //启动定时器
            scheduleDialog();

        }
    }

    /**
     * 启用定时器倒计
     */
    private void scheduleDialog() {
        // Creates a new Timer for each schedule; the local copy lets the task cancel its own timer
        // even after the field is set to null.
        final Timer taskTimer = new Timer();
        timer = taskTimer;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                /**
                 * 判断逻辑
                 * 1.根据进入首页时间，定时30秒。
                 * 2.判断用户是否未登录，且不处于登录或注册页面。
                 */
                if (!UserManager.getInstance().isLogin() && !(ToutiaoApplication.getResumedActivity() instanceof LoginActivity) && !(ToutiaoApplication.getResumedActivity() instanceof RegisterActivity)) {
                    // The task runs on the Timer thread, so the activity start is posted to the UI
                    // thread through tabLayout. If the user is signed in, or is on the login or
                    // register screen, when the 30 seconds are up, nothing happens and the
                    // one-shot task does not try again in this session.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            AdvertisDialogActivity.start(MainActivity.this);
                        }
                    });
                    // Storing today's date only when the prompt is actually started is what limits
                    // it to once per day in showDialogIfNeeded.
                    FmCache.putString(MainActivity.this, SHOW_DIALOG_TIME_KEY, DateUtils.formatData(System.currentTimeMillis()));
                    taskTimer.cancel();
                    timer = null;
                    cancel();
                    timerTask = null;
                }
            }
        };
        //30秒后弹窗
        timer.schedule(timerTask, 30 * 1000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read jump_to_position from the newest launch rather
        // than from the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // A missing extra gives -1, which means no jump. If the news fragment already exists,
            // the tab is switched and the extra is reset so later resumes do not jump again.
            // Otherwise jumpPosition stays set until tabChange builds the news fragment and
            // applies it.
            jumpPosition = getIntent().getIntExtra("jump_to_position", -1);
            if (newsFragment != null && jumpPosition >= 0) {
                //切换到新闻tab
                tabLayout.setCurrentTab(0);
                getIntent().putExtra("jump_to_position", -1);
            }
        }
    }

    @Override
    public void tabChange(View tabContent, ImageView imageView, TextView tabText, ImageView imageView2, TextView selectTabText, int position) {
        // Each selection replaces the container's fragment; fragment instances are created on
        // first use and reused on later switches.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The outgoing fragment is told it is hidden before the swap, and the incoming one is told
        // it is visible after commit.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        //切换到外汇头条
        if (position == 0) {
            // The semicircle view is shown only on the news tab; every other tab sets it to GONE.
            semiCircleView.setVisibility(View.VISIBLE);
            if (newsFragment == null) {
                newsFragment = NewsTabFragment.setupTabBarHeight();
            }
            // Applies a pending jump once and then clears it; for example, jump_to_position 2
            // makes the news fragment show position 2 on this switch only.
            if (jumpPosition >= 0) {
                newsFragment.showPosition(jumpPosition);
                jumpPosition = -1;
            }
            fragmentTransaction.replace(R.id.tabcontent, newsFragment);
            // The back stack entry is named after the tab being left; the very first selection has
            // previousTab -1 and adds no entry.
            if (previousTab != -1) {
                fragmentTransaction.addToBackStack(previousTab + "");
            }
            currentFragment = newsFragment;
        } else if (position == 1) {
            semiCircleView.setVisibility(View.GONE);
            //行情界面
            if (quotationFragment == null)
                quotationFragment = QuotationFragment.newInstance();
            fragmentTransaction.replace(R.id.tabcontent, quotationFragment);
            if (previousTab != -1) {
                fragmentTransaction.addToBackStack(previousTab + "");
            }
            currentFragment = quotationFragment;
        } else if (position == 2) {
            semiCircleView.setVisibility(View.GONE);
            if (journalismFragment == null)
                journalismFragment = JournalismFragment.newInstance();
            fragmentTransaction.replace(R.id.tabcontent, journalismFragment);
            if (previousTab != -1) {
                fragmentTransaction.addToBackStack(previousTab + "");
            }
            currentFragment = journalismFragment;
        } else if (position == 3) {
            semiCircleView.setVisibility(View.GONE);
            if (traderFragment == null)
                traderFragment = TraderFragment.loadTraderList();
            fragmentTransaction.replace(R.id.tabcontent, traderFragment);
            if (previousTab != -1) {
                fragmentTransaction.addToBackStack(previousTab + "");
            }
            currentFragment = traderFragment;
        } else if (position == 4) {
            semiCircleView.setVisibility(View.GONE);
            if (myFragment == null) {
                myFragment = MyFragment.newInstance();
            }
            fragmentTransaction.replace(R.id.tabcontent, myFragment );
            if (previousTab != -1) {
                fragmentTransaction.addToBackStack(previousTab + "");
            }
            currentFragment = myFragment;
        }
        // commit only schedules the transaction, so the visibility hint below is set on the
        // fragment object before the transaction has run.
        fragmentTransaction.commit();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
        }
        previousTab = position;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initWidget opened and cancels a prompt timer that has not fired yet.
        AppSocket.getInstance().realse();
        quotationManager.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The second press exits. Each press that does not exit starts a 2-second countdown that
        // resets the count to 0; for example, presses at 0 s and 1 s finish the activity, while
        // presses at 0 s and 3 s each show the toast.
        backPressCount++;
        if (backPressCount == 2) {
            finish();
            return;
        }
        Toast.makeText(this, R.string.click_more_exit, Toast.LENGTH_LONG).show();
        // 如果2秒内没有连续点击就重置次数为0
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                backPressCount = 0;
            }
        }.start();
    }

    @Override
    protected String[] getRunPermissions() {
        // Runtime permission requests exist only from API 23 on, so older versions get null
        // instead of a list.
        if (Build.VERSION.SDK_INT >= 23) {

            String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS};
            return permissions;
        } else {
            return null;
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        // Returns true so the @Subscribe handlers in this class can receive events.
        return true;
    }

    private void setupViewPager() {
        // Uses the user's selected symbols when there are any, and otherwise the ordered default
        // list.
        if (quotationManager.getSelectedSymbols() != null && quotationManager.getSelectedSymbols().size() > 0)
            symbols = quotationManager.getSelectedSymbols();
        else
            symbols = quotationManager.getOrderedSymbols();

        //viewpager总页数，每页3个品种
        int pageCount = symbols.size() / 3;
        //检测是否有多余的品种添加到最后一页。
        if (symbols.size() % 3 != 0) {
            // Rounds up: 7 symbols give 7 / 3 = 2 full pages plus one for the remainder, 3 pages
            // in all, and the last page holds only symbol index 6.
            pageCount++;
        }
        final int finalCount = pageCount;
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Takes up to three symbols starting at position * 3 and skips any index past the
                // end of the list.
                ArrayList<Symbol> pageData = new ArrayList<>();
                if (symbols.size() > position * 3)
                    pageData.add(symbols.get(position * 3));
                if (symbols.size() > (position * 3 + 1))
                    pageData.add(symbols.get(position * 3 + 1));
                if (symbols.size() > (position * 3 + 2))
                    pageData.add(symbols.get(position * 3 + 2));
                // An existing page fragment is refreshed with updateData rather than replaced, so
                // the adapter gets back the instance it already holds.
                if (fragmentCache.get(position) == null) {
                    Fragment fragment = MarketQuotationFragment.newInstance(pageData);
                    fragmentCache.put(position, fragment);
                } else {
                    MarketQuotationFragment fragment = (MarketQuotationFragment) fragmentCache.get(position);
                    fragment.updateData(pageData);
                }
                return fragmentCache.get(position);
            }

            @Override
            public int getCount() {
                return finalCount;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Keeps every page alive off screen, so cached page fragments are not torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(pageCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSymbolLoadSuccess(SymbolLoadSuccessEvent event) {
        // Clearing the cache first makes every page be built fresh from the newly loaded symbols.
        fragmentCache.clear();
        setupViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderTypeDataChange(OrderTypeDataChangeDeal deal) {
        // Only type -1 rebuilds the pager; the cache is kept, so existing pages are updated in
        // place through getItem.
        if (deal.getType() == -1) {
            setupViewPager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After a successful login, the quotation cache is dropped and the socket reconnected, and
        // tokenErrorHandled is set back to true so a later token error is handled again.
        if (event.isSuccess()) {
            tokenErrorHandled = true;
            QuotationManager.getInstance().clearCache();
            AppSocket.getInstance().realse();
            AppSocket.getInstance().connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(LoginoutEvent eventBus) {
        // An ordinary logout clears quotation data and reconnects. A token-error logout does the
        // same and also opens the login screen and shows a toast, but only while tokenErrorHandled
        // is true. It then sets the flag to false, so repeated token errors do nothing until the
        // next successful login.
        if (!eventBus.isTokenError()) {
            //清除行情数据
            QuotationManager.getInstance().clearCache();
            AppSocket.getInstance().realse();
            AppSocket.getInstance().connect();
        } else {
            if (tokenErrorHandled) {
                QuotationManager.getInstance().clearCache();
                AppSocket.getInstance().realse();
                AppSocket.getInstance().connect();
                tokenErrorHandled = false;
                LoginActivity.startActivity(this);
                ToastUtil.showLongToast(this, getResources().getString(R.string.token_error));
            }

        }
    }
}
