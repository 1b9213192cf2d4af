/*
 * Shows one market symbol's candlestick chart together with its quote, its change against the
 * previous daily close, today's open/high/low/close and its buy/sell ratio. The symbol arrives
 * through the launch intent, and the live instance is then taken from QuotationManager. The chart
 * period is restored from KChartCache, and bars are fetched through the presenter, which calls
 * back showKLines or showError. Older pages are requested from chart gestures and the chart's
 * next-page listener, which move a startTime/endTime window backwards under the flags loading,
 * loadingOlderData, loadingNextPage and noMoreData. EventBus price events refresh the quote and
 * chart only while no load holds the loading lock.
 */
package com.solvator.fxtoutiao.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.PopupWindowCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.KChartCache;
import com.solvator.fxtoutiao.event.ChangeScreenStatus;
import com.solvator.fxtoutiao.event.OrderTypeDataChange;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.symbol.KLineApi;
import com.solvator.fxtoutiao.quotation.fragment.QuotationTabFragment;
import com.solvator.fxtoutiao.quotation.model.BuySellModel;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.presenter.SymbolQuotePresenter;
import com.solvator.fxtoutiao.util.BitmapUtil;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.DoubleUtil;
import com.solvator.fxtoutiao.util.KTimeUtil;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiao.widget.ShareImgDialog;
import com.solvator.fxtoutiao.widget.chart.ChartDIYHelper;
import com.solvator.fxtoutiao.widget.chart.KBaseChart;
import com.solvator.fxtoutiao.widget.chart.KIndexChart;
import com.solvator.fxtoutiao.widget.popwindow.DescriptionPopupWindow;
import com.solvator.fxtoutiao.widget.popwindow.KTimeRangePopupWindow;
import com.solvator.fxtoutiao.widget.popwindow.KTypePopupWindow;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.subscriber.ProgressSubcriber;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.util.Logger;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;

/**
 * "K线"图表界面
 */
public class SymbolGraphActivity extends BaseActivity<SymbolQuotePresenter> implements SymbolQuotePresenter.QuoteView {

    /**
     * Puts the symbol under symbolDataKey; initParams reads it back with getParcelableExtra, so
     * Symbol must be Parcelable and the extra must be present.
     */
    public static void launch(Context context, Symbol symbol) {
        Intent intent = new Intent();
        intent.setClass(context, SymbolGraphActivity.class);
        intent.putExtra(symbolDataKey, symbol);
        context.startActivity(intent);
    }

    /**
     * Intent extra key shared by launch and initParams.
     */
    private static final String symbolDataKey = "symbol_data";
    /**
     * Fallback period when the cache has none; it matches the second entry of timeRangeValues, the
     * five-unit period.
     */
    private static final String defaultPeriod = "5";

    @BindView(id = R.id.root_view)
    private FrameLayout rootView;

    @BindView(id = R.id.scrollView)
    private ScrollView scrollView;

    @BindView(id = R.id.frame_layout)
    private FrameLayout frameLayout;

    /**
     * KLine画图辅助类
     */
    private ChartDIYHelper chartDIYHelper;

    /**
     * 选择周期
     */
    private KTimeRangePopupWindow timeRangePopup;

    /**
     * K线周期的展示文案
     */
    private List<String> timeRangeLabels;

    /**
     * K线周期数据
     */
    private List<String> timeRangeValues;

    /**
     * 当前选中的K线周期
     */
    private String currentPeriod;

    /**
     * 是否已加载完历史数据（再往前历史数据为空）
     */
    private boolean noMoreData = false;

    /**
     * 是否正在加载更早以前的K线数据
     */
    private boolean loadingOlderData;
    /**
     * 是否正在加载下一页数据
     */
    private boolean loadingNextPage;
    /**
     * 当前加载的K线数据开始时间
     */
    private long startTime;
    /**
     * 当前加载的K线数据结束时间
     */
    private long endTime;
    /**
     * 选择技术指标
     */
    private KTypePopupWindow typePopup;
    /**
     * 涨跌说明
     */
    private DescriptionPopupWindow descriptionPopup;

    /**
     * 图片分享Dialog
     */
    private ShareImgDialog shareImgDialog;
    /**
     * 是否全屏
     */
    private boolean fullScreen;

    /**
     * Created in initParams with the symbol's broker name and placed into frame_layout; it is
     * hidden while full screen.
     */
    private QuotationTabFragment quotationTabFragment;

    /**
     * Private copy of the user's selected symbols; the title's add/remove button edits it and
     * posts the whole list in an OrderTypeDataChange event.
     */
    private List<Symbol> selectedSymbols;

    /**
     * Day-only format used to compare a bar's date with a target day, ignoring the time of day.
     */
    private DateFormat dateFormat;
    /**
     * Daily bar whose closing price is the baseline for the change text; it stays null until
     * loadDailyKLine finds one.
     */
    private SymnbolKLineModel latestKLine;
    /**
     * After initParams this is the instance from QuotationManager's symbol map, not the one
     * unpacked from the intent.
     */
    private Symbol symbol;

    @BindView(id = R.id.tv_price)
    private TextView priceText;    // 报价

    @BindView(id = R.id.tv_rise_rate)
    private TextView riseRateText;   // 涨幅

    @BindView(id = R.id.tv_rise)
    private TextView riseText;  // 看涨比例

    @BindView(id = R.id.tv_fall)
    private TextView fallText;  // 看跌比例

    @BindView(id = R.id.progress_rise)
    private ProgressBar riseProgress;

    @BindView(id = R.id.progress_fall)
    private ProgressBar fallProgress;

    @BindView(id = R.id.tv_open)
    private TextView openText;  // 开盘价

    @BindView(id = R.id.tv_highest)
    private TextView highestText;   // 最高

    @BindView(id = R.id.tv_lowest)
    private TextView lowestText;    // 最低

    @BindView(id = R.id.tv_closed)
    private TextView closedText;    // 收盘

    @BindView(id = R.id.symbol_china_text)
    private TextView chinaNameText; // 日期时间

    @BindView(id = R.id.symbol_k_2)
    private TextView timeRangeText; // 时间范围

    @BindView(id = R.id.k_chart)
    private KIndexChart kChart;

    @BindView(id = R.id.load_progress)
    private ProgressBar loadProgress;

    @BindView(id = R.id.choose_time_range, onclick = true)
    private RelativeLayout chooseTimeRangeLayout;

    @BindView(id = R.id.img_screen_status, onclick = true)
    private ImageView screenStatusImg;

    @BindView(id = R.id.img_rise_fall)
    private ImageView riseFallImg;

    /**
     * 选择技术指标
     */
    @BindView(id = R.id.img_type, onclick = true)
    private ImageView typeImg;

    @BindView(id = R.id.img_dropdown, onclick = true)
    private ImageView dropdownImg;

    @BindView(id = R.id.img_draw, onclick = true)
    private ImageView drawImg;

    /**
     * 存放 Range,Open,High,Low 等
     */
    @BindView(id = R.id.info_layout)
    private View infoLayout;

    @BindView(id = R.id.rise_fall_layout, onclick = true)
    private LinearLayout riseFallLayout;

    /**
     * 存放最上面的报价和收盘
     */
    @BindView(id = R.id.price_info_layout)
    private LinearLayout priceInfoLayout;

    @BindView(id = R.id.chart_layout)
    private View chartLayout;

    /**
     * 是否正在加载K线数据（加锁）
     */
    private boolean loading = false;

    private QuotationManager quotationManager = QuotationManager.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        quotationManager = QuotationManager.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symbol_graph_layout;
    }

    @Override
    protected void initWidget() {
        // The helper is keyed by this activity's class; onResume registers it with addInstance so
        // toggleDrawTools can look it up through getInstance(getClass()).
        chartDIYHelper = ChartDIYHelper.createInstance(getClass(), rootView);
        chartDIYHelper.addOnChartDIYItemClickListener(new ChartDIYHelper.SimpleOnChartDIYItemClickListener() {
            @Override
            public void onShareChartDIY() {
                // Builds a share image: a one-item Observable carries an empty string into map,
                // which renders views to bitmaps and returns the saved file path to the progress
                // subscriber. map follows observeOn(mainThread), so it runs on the main thread,
                // where the views may be read.
                Observable.just("")
                        .subscribeOn(rx.schedulers.Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1() {
                            public Object call(Object o) {
                                return saveShareBitmap((String) o);
                            }

                            // The input string is ignored; the returned value is the saved image
                            // path.
                            public String saveShareBitmap(String to) {
                                // Hides the title's right and left controls so they are left out
                                // of the header bitmap; both success and failure make them visible
                                // again.
                                mCustomTitle.getRightLayout().setVisibility(View.GONE);
                                mCustomTitle.getLeftIv().setVisibility(View.GONE);
                                Bitmap bitmapHeader = BitmapUtil.createViewBitmap(mCustomTitle);
                                Bitmap bitmapPrice = BitmapUtil.createViewBitmap(priceInfoLayout);
                                Bitmap bitmapChart = BitmapUtil.createViewBitmap(chartLayout);
                                Bitmap bitmapInfo = BitmapUtil.createViewBitmap(infoLayout);
                                Paint newPaint = new Paint();
                                newPaint.setAntiAlias(true);
                                newPaint.setDither(true);
                                newPaint.setColor(getResources().getColor(R.color.white));
                                newPaint.setStyle(Paint.Style.FILL);

                                Bitmap bitmap;
                                // In portrait the image stacks header, price, info and chart at
                                // the chart's width. With heights 150, 200, 300 and 1050 the image
                                // is 1700 tall, and the layers start at 0, 150, 350 and 650, so
                                // info is drawn above the chart. The white rectangle fills only
                                // the header's area before the header is drawn.
                                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    bitmap = Bitmap.createBitmap(
                                            bitmapChart.getWidth(),
                                            bitmapHeader.getHeight() + bitmapPrice.getHeight() + bitmapChart.getHeight() + bitmapInfo.getHeight(),
                                            Bitmap.Config.ARGB_8888);

                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.drawRect(0, 0, bitmapHeader.getWidth(), bitmapHeader.getHeight(), newPaint);
                                    canvas.drawBitmap(bitmapHeader, 0, 0, null);
                                    canvas.drawBitmap(bitmapPrice, 0, bitmapHeader.getHeight(), null);
                                    canvas.drawBitmap(bitmapInfo, 0, bitmapHeader.getHeight() + bitmapPrice.getHeight(), null);
                                    canvas.drawBitmap(bitmapChart, 0, bitmapHeader.getHeight() + bitmapPrice.getHeight() + bitmapInfo.getHeight(), null);
                                } else {
                                    // In landscape only the chart bitmap is kept, because full
                                    // screen hides the title and price rows.
                                    bitmap = Bitmap.createBitmap(bitmapChart.getWidth(), bitmapChart.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    canvas.drawBitmap(bitmapChart, 0, 0, null);
                                }
                                // Every bitmap is recycled after saving, so none of them may be
                                // used once the path is returned.
                                String path = BitmapUtil.saveBitmap(bitmap, 256);
                                bitmap.recycle();
                                bitmapHeader.recycle();
                                bitmapPrice.recycle();
                                bitmapChart.recycle();
                                bitmapInfo.recycle();
                                return path;
                            }
                        })
                        .subscribe(new ProgressSubcriber(SymbolGraphActivity.this, getResources().getString(R.string.saving_pic)) {
                            @Override
                            public void success(Object o) {
                                showShareResult((String) o);
                            }

                            public void showShareResult(String url) {
                                mCustomTitle.getRightLayout().setVisibility(View.VISIBLE);
                                mCustomTitle.getLeftIv().setVisibility(View.VISIBLE);
                                // The dialog is created lazily and reused; toggleFullScreen clears
                                // it, so the next share after an orientation switch builds a fresh
                                // one.
                                if (shareImgDialog == null) {
                                    shareImgDialog = new ShareImgDialog(SymbolGraphActivity.this);
                                }
                                shareImgDialog.setUrl(url);
                                shareImgDialog.show();
                            }

                            @Override
                            public void failure(Throwable e) {
                                mCustomTitle.getRightLayout().setVisibility(View.VISIBLE);
                                mCustomTitle.getLeftIv().setVisibility(View.VISIBLE);
                                ToastUtil.showLongToast(SymbolGraphActivity.this, e.getMessage());
                            }
                        });
            }
        });
        // Connects the chart's lifecycle and its three callbacks: draw completion releases the
        // loading lock, gestures may load older bars, and the next-page listener fills a short
        // chart.
        kChart.onCreate();
        kChart.setDrawChartCompleteListener(chartCompleteListener);
        kChart.setOnChartGestureListener(gestureListener);
        kChart.setNextPageListener(nextPageListener);
        mCustomTitle.getRightLayout().setBackgroundResource(R.drawable.symbol_optional_selector);
        mCustomTitle.setRightImage(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the symbol's selected flag, swaps the icon between add and remove, and
                // edits the local copy. The full list is then posted with -1 as the first
                // argument.
                if (symbol.isUserSelected()) {
                    mCustomTitle.setRightImage(R.drawable.icon_add);
                    symbol.setUserSelected(false);
                    selectedSymbols.remove(symbol);
                } else {
                    mCustomTitle.setRightImage(R.drawable.icon_jian);
                    symbol.setUserSelected(true);
                    selectedSymbols.add(symbol);
                }
                EventBus.getDefault().post(new OrderTypeDataChange(-1, selectedSymbols));
            }
        });
        mCustomTitle.getRightTv().setTextColor(getResources().getColor(R.color.main_color_orange));
        mCustomTitle.setRightText(getResources().getString(R.string.optional_text));
        // Scrolls back to the top after 200 ms, once the delayed layout has settled;
        // toggleFullScreen does the same after it changes the layout.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    @Override
    protected void initParams() {
        // Day-only pattern; both daily-bar handlers compare formatted dates with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Title, subtitle and the add/remove icon come from the intent's copy, before the symbol
        // is replaced by the manager's instance with the same offer symbol.
        symbol = getIntent().getParcelableExtra(symbolDataKey);
        mCustomTitle.setTitle(symbol.getBrokeIdSymbolName() + "");
        mCustomTitle.setSubTitle(symbol.getChineseName() + "");
        if (symbol.isUserSelected()) {
            mCustomTitle.setRightImage(R.drawable.icon_jian);
        } else {
            mCustomTitle.setRightImage(R.drawable.icon_add);
        }

        selectedSymbols = copyUserSymbols();
        symbol = QuotationManager.getInstance().getSymbolMap().get(symbol.getOffersymb());

        // Labels and period codes are parallel lists: index i of one names index i of the other,
        // nine entries each, and the time-range popup's position indexes both.
        timeRangeLabels = new ArrayList<String>() {
            {
                add(getString(R.string.one_minute));
                add(getString(R.string.five_minute));
                add(getString(R.string.fifty_minute));
                add(getString(R.string.half_hour));
                add(getString(R.string.one_hour));
                add(getString(R.string.four_hour));
                add(getString(R.string.one_day));
                add(getString(R.string.one_week));
                add(getString(R.string.one_month));
            }
        };

        timeRangeValues = new ArrayList<String>() {
            {
                add("1");
                add("5");
                add("15");
                add("30");
                add("60");
                add("240");
                add("D");
                add("W");
                add("M");
            }
        };

        /**
         * 上次请求的K线周期
         */
        currentPeriod = KChartCache.getKlineForSymbol(this, symbol.getOffersymb())[1];
        if (StringUtils.isBlank(currentPeriod)) {
            currentPeriod = defaultPeriod;
        }

        // An unknown cached period falls back to index 0 only for the label and the popup
        // selection; currentPeriod itself keeps the cached value.
        int index = timeRangeValues.indexOf(currentPeriod);
        if (index < 0) {
            index = 0;
        }

        setTimeRangeLabel(timeRangeLabels.get(index));

        kChart.setDigit(symbol.getDigits());

        // Order matters here: the quote views are filled from the symbol, and the popups set the
        // indicator types before the first bars are requested. The daily, previous-day and
        // buy/sell loads then run independently.
        updateQuoteViews();

        initPopups();

        if (timeRangePopup != null) {
            timeRangePopup.setSelectValue(timeRangeLabels.get(index));
        }

        requestKLineData();

        loadTodayKLine();

        loadDailyKLine();

        updateBuySell();

        quotationTabFragment = QuotationTabFragment.newInstance2(symbol.getBrokeIdSymbolName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, quotationTabFragment);
        transaction.commit();
    }

    /**
     * Returns a new list so that adding and removing symbols here does not change the manager's
     * list object; a null source gives an empty list.
     */
    private ArrayList<Symbol> copyUserSymbols() {
        ArrayList<Symbol> symbols = new ArrayList<>();
        List<Symbol> copyList = QuotationManager.getInstance().getSelectedSymbols();
        if (copyList != null) {
            symbols.addAll(copyList);
        }
        return symbols;
    }

    /**
     * 行情数据
     */
    private void requestKLineData() {
        // Takes the loading lock, which blocks gesture paging and price refreshes until
        // chartCompete, showError or a no-data path releases it. KTimeUtil returns a start and end
        // in milliseconds for offset 0, and the API is given seconds.
        loading = true;
        long[] kRangeTime = KTimeUtil.getStartTime(currentPeriod, 0);
        startTime = kRangeTime[0];
        endTime = kRangeTime[1];

        // 显示加载
        loadProgress.setVisibility(View.VISIBLE);
        // 停止滑动
        kChart.stopDrag();
        mPresenter.fetchKLines(symbol.getOffersymb(), currentPeriod, startTime / 1000, endTime / 1000, UserManager.getInstance().getBrokerId());
    }

    /**
     * Looks up the cached ratio first by offer symbol and then by broker name. If neither is
     * cached it fetches one, and showBuySell applies the result. Each percent string is a
     * fraction: 0.62 and 0.38 give texts of about 62% and 38% and weights of about 6200 and 3800,
     * so the two bars split the row 62:38.
     */
    private void updateBuySell() {
        BuySellModel buySellModel = quotationManager.getBuySellModels().get(symbol.getOffersymb());
        if (buySellModel == null) {
            buySellModel = quotationManager.getBuySellModels().get(symbol.getBrokeIdSymbolName());
        }
        if (buySellModel == null) {
            mPresenter.fetchBuySell(symbol.getBrokeIdSymbolName());
        } else {
            double buyPercent = Double.valueOf(buySellModel.getPercent().getBuyPercent()) * 100;
            buyPercent = DoubleUtil.round2Decimal(buyPercent);
            riseText.setText(buyPercent + "%");

            double sellPercent = Double.valueOf(buySellModel.getPercent().getSellPercent()) * 100;
            sellPercent = DoubleUtil.round2Decimal(sellPercent);
            fallText.setText(sellPercent + "%");

            LinearLayout.LayoutParams riseLp = (LinearLayout.LayoutParams) riseProgress.getLayoutParams();
            riseLp.weight = (int) (buyPercent * 100);
            riseProgress.setLayoutParams(riseLp);

            LinearLayout.LayoutParams fallLp = (LinearLayout.LayoutParams) fallProgress.getLayoutParams();
            fallLp.weight = (int) (sellPercent * 100);
            fallProgress.setLayoutParams(fallLp);
        }
    }

    /**
     * 加载昨日收盘价
     */
    private void loadDailyKLine() {

        // The previous day's daily bar is cached in QuotationManager by offer symbol, so only the
        // first screen for a symbol fetches it. The fetch asks for period D, with start and end
        // both at the previous day, in seconds.
        latestKLine = quotationManager.getKlineModels().get(symbol.getOffersymb());
        if (latestKLine == null) {
            // 如果没有,就从服务器拉取
            final long today = KTimeUtil.getBeforeDayTime(new Date().getTime());
            // Calls the API directly instead of going through the presenter, so these results
            // reach only the handler below, never showKLines.
            KLineApi kLineApi = ((KLineApi) mPresenter.mApi);
            kLineApi.fetchKLines(symbol.getOffersymb(), "D", today / 1000, today / 1000, UserManager.getInstance().getBrokerId())
                    .subscribe(new BaseSubscriber(this) {

                        @Override
                        public void success(Object o) {
                            handleDailyKLines((List<SymnbolKLineModel>) o);
                        }

                        public void handleDailyKLines(List<SymnbolKLineModel> result) {
                            boolean isSet = false;
                            // Despite its name, this holds the previous day's date. The bar whose
                            // date matches it is preferred; otherwise the first bar is used, and
                            // an empty result leaves latestKLine null.
                            String todayFormat = DateUtils.formatDateToString(dateFormat, today);
                            for (SymnbolKLineModel kLineModel : result) {
                                long localTime = DateUtils.formatDateTimeToLong(kLineModel.getTimeRang());
                                String beforDayFormat = DateUtils.formatDateToString(dateFormat, localTime);
                                if (todayFormat.equals(beforDayFormat)) {
                                    quotationManager.getKlineModels().put(symbol.getOffersymb(), kLineModel);
                                    latestKLine = kLineModel;
                                    updateChangeText();
                                    isSet = true;
                                    break;
                                }
                            }

                            if (!isSet && result.size() > 0) {
                                quotationManager.getKlineModels().put(symbol.getOffersymb(), result.get(0));
                                latestKLine = result.get(0);
                                updateChangeText();
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            Logger.log(e.getMessage());
                        }
                    });
        } else {
            updateChangeText();
        }
    }

    private void loadTodayKLine() {

        // Fetches today's daily bar and shows its open, high, low and close only when a returned
        // bar is dated today; if none matches, the fields keep their earlier text.
        final long today = new Date().getTime();
        KLineApi kLineApi = ((KLineApi) mPresenter.mApi);
        kLineApi.fetchKLines(symbol.getOffersymb(), "D", today / 1000, today / 1000, UserManager.getInstance().getBrokerId())
                .subscribe(new BaseSubscriber(this) {

                    @Override
                    public void success(Object o) {
                        handleTodayKLines((List<SymnbolKLineModel>) o);
                    }

                    public void handleTodayKLines(List<SymnbolKLineModel> result) {
                        String todayFormat = DateUtils.formatDateToString(dateFormat, today);
                        for (SymnbolKLineModel kLineModel : result) {
                            long localTime = DateUtils.formatDateTimeToLong(kLineModel.getTimeRang());
                            String beforDayFormat = DateUtils.formatDateToString(dateFormat, localTime);
                            if (todayFormat.equals(beforDayFormat)) {
                                showKLineQuote(kLineModel);
                                break;
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        Logger.log(e.getMessage());
                    }
                });

    }

    /**
     * All three popups are built once and then reused; applyIndicatorStates needs typePopup, so it
     * must run after typePopup is built.
     */
    private void initPopups() {
        // 时间范围弹出菜单
        timeRangePopup = new KTimeRangePopupWindow(this, timeRangeLabels);
        timeRangePopup.setOnItemClickListener(timeRangeListener);
        // 图形技术指标
        typePopup = new KTypePopupWindow(this);
        typePopup.setSelectItemListener(typeSelectListener);
        // 涨幅、跌幅
        descriptionPopup = new DescriptionPopupWindow(this);
        descriptionPopup.setDescription(getResources().getString(R.string.rise_fall_description));

        // 应用当前指标状态
        applyIndicatorStates();
    }

    /**
     * 按技术指标弹窗的选中状态设置各指标的显示
     */
    private void applyIndicatorStates() {
        // Index 0 is MACD and index 1 is RSI. Every other index sets the main-chart overlay from
        // the BOLL and MA flags, whatever its own state: BOLL with MA10 gives KMAANDBOLL, BOLL
        // alone gives KBOLL, MA5 alone gives KMA, and nothing selected gives NONE, hidden.
        boolean[] selectStates = typePopup.getSelectState();
        for (int i = 0; i < selectStates.length; i++) {
            if (i == 0) {// MACD
                setChartType(KBaseChart.KLineType.MACD, selectStates[i]);
            } else if (i == 1) {// RSI
                setChartType(KBaseChart.KLineType.RSI, selectStates[i]);
            } else {// 均线
                if (typePopup.isShowBoll()) {
                    // boll线显示出来的时候如果下面的MA5，MA10，MA20没有有任何一个选中，那么只显示boll
                    setChartType(typePopup.getShowMA5() || typePopup.getShowMA10() || typePopup.getShowMA20() ?
                            KBaseChart.KLineType.KMAANDBOLL : KBaseChart.KLineType.KBOLL, true);
                } else if (typePopup.getShowMA5() || typePopup.getShowMA10() || typePopup.getShowMA20()) {
                    setChartType(KBaseChart.KLineType.KMA, true);
                } else {
                    setChartType(KBaseChart.KLineType.NONE, false);
                }
            }
        }
    }

    /**
     * 获取历史行情数据
     *
     * @param isNextPage 是否滑动到了下一页
     */
    private void loadMoreChartData(boolean isNextPage) {


        // Gesture calls (isNextPage false) act only when the chart is scrolled to its first bar
        // and no load holds the lock. Next-page calls skip both of those checks, but no call goes
        // past noMoreData.
        if (noMoreData) {
            loadProgress.setVisibility(View.GONE);
            return;
        }

        if (kChart == null) {
            return;
        }

        if (kChart.getLowestVisibleXIndex() > 0 && !isNextPage) {
            return;
        }

        if (loading && !isNextPage) {
            return;
        }

        Logger.e("ChartGesture Load more chart data");

        if (noMoreData) {
            return;
        }
        // 停止滑动
        kChart.stopDrag();
        kChart.stopDeceleration();
        // Sets both locks before the request, so that showKLines treats the reply as older data
        // and gestures cannot start a second request.
        loading = true;
        loadingOlderData = true;
        long endTime1 = startTime;
        // Moves the window back one stage from the current start. The request ends at the old
        // start, and both bounds are divided by 1000 because the API takes seconds.
        startTime = KTimeUtil.getBeforeStage(currentPeriod, startTime);
        // The first four characters of the formatted new start are read as the year. At 1990 or
        // earlier paging stops for good, the locks are released, and a next-page request draws the
        // bars already loaded.
        String tmp = DateUtils.formatDateTime(new Date(startTime));
        if (tmp.length() >= 4 && Integer.valueOf(tmp.substring(0, 4)) <= 1990) {
            noMoreData = true;
            // 解锁
            loading = false;
            loadingOlderData = false;
            // 开始滑动
            kChart.startDrag();
            if (isNextPage) {
                // draws the bars already loaded
                loadingNextPage = false;
                loadProgress.setVisibility(View.GONE);
                kChart.addAll(new ArrayList<SymnbolKLineModel>(), 0);
            }
            return;
        }

        // The reply arrives in showKLines, in the branch where loadingOlderData is set.
        mPresenter.fetchKLines(symbol.getOffersymb(), currentPeriod, startTime / 1000, endTime1 / 1000, UserManager.getInstance().getBrokerId());
    }

    /**
     * 设置技术指标线的显示状态
     *
     * @param type     选中的指标线类型
     * @param isSelect 指标线是否显示
     */
    private void setChartType(KBaseChart.KLineType type, boolean isSelect) {
        // Only the two MA-based types carry the MA5/MA10/MA20 flags; every other type passes null.
        boolean[] mas = null;
        if (type == KBaseChart.KLineType.KMA || type == KBaseChart.KLineType.KMAANDBOLL) {
            mas = new boolean[]{typePopup.getShowMA5(), typePopup.getShowMA10(), typePopup.getShowMA20()};
        }
        kChart.setType(type, isSelect, mas);
    }

    /**
     * Clicks reach here for the views bound with onclick = true; any other id falls through
     * unhandled.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.choose_time_range:
                toggleTimeRangePopup();
                break;
            case R.id.img_screen_status:
                toggleFullScreen();
                break;
            case R.id.img_draw:
                toggleDrawTools();
                break;
            case R.id.img_type:
                toggleTypePopup();
                break;
            case R.id.rise_fall_layout:
                showDescriptionPopup();
                break;
        }
    }

    private void toggleTimeRangePopup() {
        if (timeRangePopup.isShowing()) {
            timeRangePopup.dismiss();
        } else {
            // Shifts the dropdown left by half the anchor's width.
            int offset = chooseTimeRangeLayout.getWidth();
            timeRangePopup.showAsDropDown(chooseTimeRangeLayout, -offset / 2, 0);
        }
    }

    private void toggleDrawTools() {
        // Asks the helper registered for this class whether the tools are showing, then shows or
        // hides them.
        if (!ChartDIYHelper.getInstance(getClass()).isShow()) {
            chartDIYHelper.showDIYTools();
        } else {
            chartDIYHelper.dismissDIYTools();
        }
    }

    private void toggleTypePopup() {
        // Measuring with 0,0 (unspecified) gives the popup's width before it is ever shown. The
        // offset is minus the popup width plus half the icon: for a 300 px popup and a 60 px icon
        // it is -270, so the popup ends at the icon's center.
        typePopup.getContentView().measure(0, 0);
        int popupWidth = typePopup.getContentView().getMeasuredWidth();
        int xOffset = -popupWidth + typeImg.getWidth() / 2;
        PopupWindowCompat.showAsDropDown(typePopup, typeImg, xOffset, 0, Gravity.LEFT);
    }

    private void showDescriptionPopup() {
        int width = descriptionPopup.getWidth();
        PopupWindowCompat.showAsDropDown(descriptionPopup, riseFallImg, 0, 0, Gravity.LEFT);
    }

    private void hideDescriptionPopup() {
        if (descriptionPopup.isShowing()) {
            descriptionPopup.dismiss();
        }
    }

    /**
     * Switches between full-screen landscape and the portrait layout. Entering full screen hides
     * the title, price row and fragment and stretches the chart; leaving restores them and sets
     * the chart to 350 dp. A ChangeScreenStatus event carries 1 or 0, and the chart is
     * re-registered once its new layout params are in place.
     */
    private void toggleFullScreen() {
        shareImgDialog = null;
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 200);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chartLayout.getLayoutParams();

        if (!fullScreen) {
            fullScreen = true;
            mCustomTitle.setVisibility(View.GONE);
            priceInfoLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            fullScreen = false;
            mCustomTitle.setVisibility(View.VISIBLE);
            priceInfoLayout.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            layoutParams.height = DisplayUtils.dp2px(this, 350);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventBus.getDefault().post(new ChangeScreenStatus(fullScreen ? 1 : 0));

        chartLayout.setLayoutParams(layoutParams);

        kChart.registerKAndroidChart(true);
    }

    /**
     * Styles all but the last character with the 14 style and the last one with the 12 style; a
     * three-character label gets spans 0–2 and 2–3. The label must not be empty, since its length
     * minus one is used as a span bound.
     */
    private void setTimeRangeLabel(String range) {
        int lastIndex = range.length();
        SpannableString spannableString = new SpannableString(range);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_999999_14), 0, lastIndex - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_999999_12), lastIndex - 1, lastIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        timeRangeText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Change is the bid minus the previous close, coloured green when it is zero or more and red
     * otherwise. With a bid of 1.1050, a close of 1.1000 and 4 digits it reads +0.0050(+0.45%).
     * The text is left unchanged while latestKLine is null.
     */
    private void updateChangeText() {
        if (latestKLine != null) {
            double changeSub = DoubleUtil.sub(Double.valueOf(symbol.getBid()), latestKLine.getClosingQuotation());
            String value = DoubleUtil.formatDecimal(changeSub, symbol.getDigits());
            String change = null;
            if (changeSub >= 0) {
                change = "+" + value;
                riseRateText.setTextColor(getResources().getColor(R.color.color_green));
                priceText.setTextColor(getResources().getColor(R.color.color_green));
                change += "(+" + DoubleUtil.formatDecimal(changeSub / latestKLine.getClosingQuotation() * 100, 2) + "%)";
            } else {
                riseRateText.setTextColor(getResources().getColor(R.color.color_red));
                priceText.setTextColor(getResources().getColor(R.color.color_red));
                change = value + "(" + DoubleUtil.formatDecimal(changeSub / latestKLine.getClosingQuotation() * 100, 2) + "%)";
            }
            riseRateText.setText(change);
        }
    }

    private void showKLineQuote(SymnbolKLineModel quote) {
        openText.setText(quote.getOpeningQuotation() + "");
        highestText.setText(quote.getHighest() + "");
        lowestText.setText(quote.getMinimum() + "");
        closedText.setText(quote.getClosingQuotation() + "");
    }

    /**
     * Writes the bid into both the price and the close field, then widens low and high to include
     * it. For example, a low of 1.1000 and a bid of 1.0990 make the low 1.0990. Empty fields,
     * before today's bar arrives, are skipped.
     */
    private void updateQuoteViews() {
        chinaNameText.setText(DateUtils.formatData3(System.currentTimeMillis()));
        priceText.setText(symbol.getBid());

        closedText.setText(symbol.getBid());

        updateChangeText();

        if (!TextUtils.isEmpty(lowestText.getText().toString()) && Double.valueOf(lowestText.getText().toString()) > Double.valueOf(symbol.getBid())) {
            lowestText.setText(symbol.getBid());
        }
        if (!TextUtils.isEmpty(highestText.getText().toString()) && Double.valueOf(highestText.getText().toString()) < Double.valueOf(symbol.getBid())) {
            highestText.setText(symbol.getBid());
        }
    }

    /**
     * Presenter callback for both requestKLineData and loadMoreChartData; loadingOlderData decides
     * which of the two this reply answers. A null list is ignored and leaves every flag as it was.
     */
    @Override
    public void showKLines(List<SymnbolKLineModel> kLineList) {
        if (kLineList == null) {
            return;
        }

        if (!loadingOlderData) {

            // 第一次拉取数据
            if (kLineList.size() == 0) {
                // 没有数据，再拉取更早的数据
                startTime = KTimeUtil.getBeforeStage(currentPeriod, startTime);
                String tmp = DateUtils.formatDateTime(new Date(startTime));
                if (tmp.length() >= 4) {
                    if (Integer.valueOf(tmp.substring(0, 4)) <= 1990) {
                        noMoreData = true;
                        // 解锁
                        loading = false;
                        loadProgress.setVisibility(View.GONE);
                        // 开始滑动
                        kChart.startDrag();
                        return;
                    }
                    mPresenter.fetchKLines(symbol.getOffersymb(), currentPeriod, startTime / 1000, endTime / 1000, UserManager.getInstance().getBrokerId());
                } else {
                    noMoreData = true;
                }
            } else {
                // 历史数据
                chinaNameText.setText(DateUtils.formatMMDDHHMMSS(kLineList.get(0).getTimeRang()));

                loadProgress.setVisibility(View.GONE);
                // 更新startTime，为了加载下页数据做准备
                startTime = DateUtils.formatDateTimeToLong(kLineList.get(0).getTimeRang()) - 20 * 1000;
                endTime = DateUtils.formatDateTimeToLong(kLineList.get(kLineList.size() - 1).getTimeRang());
                // 指定初始显示的index
                kChart.toWitchXIndex(kLineList.size() - 1);
                kChart.initData(kLineList, symbol.getOffersymb(), currentPeriod, endTime);
            }
        } else {
            // 加载更早的数据
            loadingOlderData = false;
            if (kLineList.size() == 0 && loadingNextPage) {
                // The chart asked for this page because its bars don't fill the view, and there are
                // none before them: paging stops and the bars already loaded are drawn.
                noMoreData = true;
                loadingNextPage = false;
                loadProgress.setVisibility(View.GONE);
                kChart.addAll(kLineList, 0);
            } else if (kLineList.size() == 0) {
                long endTime1 = startTime;
                startTime = KTimeUtil.getBeforeStage(currentPeriod, startTime);
                String tmp = DateUtils.formatDateTime(new Date(startTime));
                if (tmp.length() >= 4) {
                    if (Integer.valueOf(tmp.substring(0, 4)) <= 1990) {
                        noMoreData = true;
                        // 解锁
                        loading = false;
                        loadingOlderData = false;
                        // 开始滑动
                        kChart.startDrag();
                        return;
                    }
                    loadingOlderData = true;
                    mPresenter.fetchKLines(symbol.getOffersymb(), currentPeriod, startTime / 1000, endTime1 / 1000, UserManager.getInstance().getBrokerId());
                } else {
                    noMoreData = true;

                    loadingNextPage = false;
                    // 解锁
                    loading = false;
                    // 开始滑动
                    kChart.startDrag();
                }
            } else {
                loadProgress.setVisibility(View.GONE);
                // 更新startTime，为了加载下页数据做准备
                startTime = DateUtils.formatDateTimeToLong(kLineList.get(0).getTimeRang()) - 20 * 1000;
                // toWitchXIndex runs before addAll, so getDataSize still counts the existing bars.
                // With 200 bars loaded and 100 older ones returned, a next-page load targets index
                // 299.
                if (!loadingNextPage) {
                    kChart.toWitchXIndex(kLineList.size() - 1);
                } else {
                    kChart.toWitchXIndex(kLineList.size() - 1 + kChart.getDataSize());
                    loadingNextPage = false;
                }
                kChart.addAll(kLineList, 0);
            }
        }
    }

    /**
     * Releases every lock and the next-page flag and re-enables dragging, but leaves noMoreData as
     * it was, so a later gesture can retry the same window.
     */
    @Override
    public void showError(Throwable e) {
        loadProgress.setVisibility(View.GONE);
        loadingNextPage = false;
        // 解锁
        loading = false;
        loadingOlderData = false;
        // 开始滑动
        kChart.startDrag();
        ToastUtil.showLongToast(this, e.getMessage());
        Logger.log(getClass().getName(), "getKLineData failure");
    }

    /**
     * Every result is cached under its own symbol name, but the screen changes only when that name
     * matches this symbol's offer symbol or broker name, using the same percent-to-weight
     * arithmetic as updateBuySell.
     */
    @Override
    public void showBuySell(BuySellModel buySellModel) {
        QuotationManager.getInstance().getBuySellModels().put(buySellModel.getSymbolName(), buySellModel);
        if (buySellModel.getSymbolName().equals(symbol.getOffersymb()) || buySellModel.getSymbolName().equals(symbol.getBrokeIdSymbolName())) {

            double buyPercent = Double.valueOf(buySellModel.getPercent().getBuyPercent()) * 100;
            buyPercent = DoubleUtil.round2Decimal(buyPercent);
            riseText.setText(buyPercent + "%");

            double sellPercent = Double.valueOf(buySellModel.getPercent().getSellPercent()) * 100;
            sellPercent = DoubleUtil.round2Decimal(sellPercent);
            fallText.setText(sellPercent + "%");

            LinearLayout.LayoutParams riseLp = (LinearLayout.LayoutParams) riseProgress.getLayoutParams();
            riseLp.weight = (int) (buyPercent * 100);
            riseProgress.setLayoutParams(riseLp);

            LinearLayout.LayoutParams fallLp = (LinearLayout.LayoutParams) fallProgress.getLayoutParams();
            fallLp.weight = (int) (sellPercent * 100);
            fallProgress.setLayoutParams(fallLp);
        }

    }

    @Override
    public void showBuySellError(Throwable e) {
        Logger.log(getClass().getName(), e.getMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the draw helper on each resume, so lookups by this class find this screen's
        // helper.
        ChartDIYHelper.addInstance(getClass(), chartDIYHelper);
        kChart.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        kChart.onPause();
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected boolean isNeedShare() {
        return true;
    }

    @Override
    protected String getStatisticsTitle() {
        // The symbol's broker name fills the placeholder of the statistics path.
        return String.format("外汇头条/行情/品种/%1$s", symbol.getBrokeIdSymbolName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chartDIYHelper.onDestory();
        kChart.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen and restores portrait; only a second press closes the
        // screen.
        if (fullScreen) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 时间范围选择
     */
    private KTimeRangePopupWindow.OnItemClickListener timeRangeListener = new KTimeRangePopupWindow.OnItemClickListener() {

        // Closes the popup, saves the new period as this symbol's last choice, resets the time
        // window and noMoreData, and reloads from offset 0.
        public void onItemClick(View view, int pos, long id) {
            toggleTimeRangePopup();
            currentPeriod = timeRangeValues.get(pos);
            KChartCache.saveLastKline(SymbolGraphActivity.this, symbol.getOffersymb(), currentPeriod);
            startTime = 0;
            endTime = 0;
            noMoreData = false;

            setTimeRangeLabel(timeRangeLabels.get(pos));
            requestKLineData();
        }
    };

    /**
     * 技术指标点击
     */
    private KTypePopupWindow.SelectItemListener typeSelectListener = new KTypePopupWindow.SelectItemListener() {
        @Override
        public void selectItem(KBaseChart.KLineType type, boolean isSelect) {
            // Applies the popup's toggle directly to the chart.
            setChartType(type, isSelect);
        }
    };

    private KBaseChart.DrawChartCompleteListener chartCompleteListener = new KBaseChart.DrawChartCompleteListener() {
        @Override
        public void chartCompete() {
            // Runs when the chart finishes drawing; it releases the lock taken by the requests and
            // re-enables the dragging they stopped.
            loading = false;
            kChart.startDrag();
        }
    };

    private OnChartGestureListener gestureListener = new OnChartGestureListener() {

        // X position of the latest gesture start.
        float downX;

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            Logger.e("ChartGesture start " + me.getX());
            downX = me.getX();
        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            Logger.e("ChartGesture end = " + me.getX());
            // Ending a gesture or panning asks for older bars; loadMoreChartData ignores the call
            // unless the first bar is visible and nothing is loading.
            loadMoreChartData(false);
        }

        @Override
        public void onChartLongPressed(MotionEvent me) {
            Logger.e("ChartGesture onChartLongPressed");
        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {
            Logger.e("ChartGesture onChartDoubleTapped");
        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            Logger.e("ChartGesture onChartSingleTapped");
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            Logger.e("ChartGesture onChartFling");
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            Logger.e("ChartGesture onChartScale");
            // Saves the chart's visible x range after each pinch.
            kChart.saveXVisiable();
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            Logger.e("ChartGesture onChartTranslate");
            loadMoreChartData(false);
        }

        @Override
        public void onChartStopDeceleration() {

        }
    };

    private KBaseChart.NextPageListener nextPageListener = new KBaseChart.NextPageListener() {
        @Override
        public void getNextPage() {
            // The chart asks for another page when its bars don't fill the view; the flag makes
            // showKLines keep the position and stop paging on an empty reply.
            loadingNextPage = true;
            // 显示加载
            loadProgress.setVisibility(View.VISIBLE);
            loadMoreChartData(true);
        }

        @Override
        public boolean isHaveNext() {
            // Tells the chart whether asking for another page can still return bars.
            return !noMoreData;
        }
    };

    /**
     * 实时报价更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPriceEvent(PriceEventResponse responseModel) {
        // Arrives on the main thread. It applies only to this symbol's offer symbol, and it is
        // dropped while the loading lock is held, so a live tick never refreshes the chart in the
        // middle of a load.
        if (symbol.getOffersymb().equals(responseModel.getOffersymb()) && !loading) {
            updateQuoteViews();
            kChart.refresh(responseModel, symbol.getDigits());
        }
    }
}
