/*
 * Hosts three stacked charts inflated from one layout, a main candle chart (graph id 1) and two
 * indicator charts (ids 2 and 3), and makes them act as one. Gestures, highlights, data loads,
 * price refreshes and most settings are sent to all three charts. User-drawn free markers are
 * edited through per-chart touch listeners, and each add, move or delete is pushed onto mMoveStack
 * so that onCancellation can pop it and reverse it through restoreMovehandle. The hosting screen
 * must call onCreate, onResume, onPause and onDestroy in step with its lifecycle: onCreate wires
 * the drawing toolbar callbacks, onPause saves markers, and onDestroy releases the EventBus
 * registration made during construction. Marker visibility is kept per symbol and time range in
 * FlagCache, under the key symbol + timeRange.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.event.ChangeScreenStatus;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.quotation.symbol.KLineApi;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.KTimeUtil;
import com.solvator.fxtoutiao.widget.chart.listener.ChartLinkageListener;
import com.solvator.fxtoutiao.widget.chart.marker.DrawTextMarker;
import com.solvator.fxtoutiao.widget.chart.model.MoveModel;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.fxtoutiaobase.widget.CustomPromptDialog;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class KIndexChart extends RelativeLayout {
    private KLineChartMaAndBoll kLineChart;
    private KLineChartMacdAndRsi kLineChartMR;
    private KLineChartMacdAndRsi kLineChartRsi;
    private List<SymnbolKLineModel> mData;
    /**
     * Each linkage listener takes the chart it is attached to as its first argument and the other
     * two charts as its array. setOnChartGestureListener later gives the same outside listener to
     * all three.
     */
    private ChartLinkageListener maChartLinkageListener;
    private ChartLinkageListener mrChartLinkageListener;
    private ChartLinkageListener rsiChartLinkageListener;
    /**
     * Deletes only the marker currently being edited. It is shown while a marker is selected and
     * hidden after a delete, an outside touch, a toolbar dismissal or a new initData.
     */
    private ImageView chartDIYDeleteImage;
    private ImageView chartDIYDeleteImageAll;
    private ImageView chartDIYVisiableImage;
    /**
     * Built lazily by the first showTextDialog call and reused afterwards, so both fields stay
     * null until text drawing is first requested.
     */
    private CustomPromptDialog mDrawTextDialog;
    private EditText mDialogEditText;
    private Context mContext;

    /**
     * Whether user-drawn markers are drawn. It is reloaded from FlagCache in initData and
     * onResume, and written back whenever a touch or a toolbar action changes it.
     */
    private boolean isChartDIYVisiable = false;
    /**
     * Undo history. Each entry records one marker change together with the graph id (1 main, 2
     * second chart, 3 RSI chart) of the chart that owns it. It is cleared when the drawing tools
     * are dismissed and after delete-all, so undo never reaches back past either point.
     */
    public Stack<MoveModel> mMoveStack = new Stack<MoveModel>();

    /**
     * Used as a pair. When isUpdateMarker is true, confirming the text dialog rewrites the text of
     * mUpdateMarker instead of adding a new text marker. A confirm resets both fields, and a
     * cancel resets the flag.
     */
    private boolean isUpdateMarker;
    private DrawTextMarker mUpdateMarker;

    private KLineApi api = new KLineApi();
    /**
     * Stored by initData and concatenated into the FlagCache key. Before initData runs both fields
     * are null, and Java string concatenation then yields the key "nullnull".
     */
    private String symbol;
    private String timeRange;

    /**
     * True from the moment getKLineData starts a request until its success or error callback runs.
     * refresh drops incoming ticks during that time, so a second fetch never overlaps the first.
     */
    private boolean isLoadData = false;


    public KIndexChart(Context context) {
        this(context, null);
    }

    public KIndexChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KIndexChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with a null root ignores the layout root's own params, so the view is added
        // with explicit MATCH_PARENT params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.k_index_chart_layout, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView also registers this view with EventBus, so onDestroy must be called for every
        // instance to release that registration.
        initView(view);
        initParamters();
    }

    private void initParamters() {
        mData = new ArrayList<>();
    }

    /**
     * @param currentSymbol 当前合约
     * @param timeRange 当前时间段
     */
    public void initData(List<SymnbolKLineModel> entries, String currentSymbol, String timeRange , long stTime) {
        // Symbol and time range are stored before the flag lookup below, because that lookup keys
        // on them. All three charts get the same entries and start time, so they are built from
        // one data list.
        this.symbol = currentSymbol;
        this.timeRange = timeRange;
        // Any selection from the previous data is gone, so the single-delete button starts hidden.
        chartDIYDeleteImage.setVisibility(GONE);
        kLineChart.initData(entries, currentSymbol, timeRange, stTime);
        kLineChartMR.initData(entries, currentSymbol, timeRange, stTime);
        kLineChartRsi.initData(entries, currentSymbol, timeRange, stTime);
        // Restores the saved visibility for this pair: for example, symbol S with range R reads
        // the flag stored under "SR".
        isChartDIYVisiable =  FlagCache.getBoolean3(mContext,currentSymbol+timeRange);
        setChartDIYVisiable();
    }

    /**
     * Sends one page of bars, with the same direction value, to all three charts so they receive
     * identical data.
     */
    public void addAll(List<SymnbolKLineModel> entries,int direction){
        kLineChart.addAll(entries,direction);
        kLineChartMR.addAll(entries,direction);
        kLineChartRsi.addAll(entries,direction);
    }

    private void initView(View view) {
        // The registration happens during construction and is undone only in onDestroy.
        EventBus.getDefault().register(this);
        kLineChart = view.findViewById(R.id.k_chart);
        kLineChartMR = view.findViewById(R.id.k_chartMR);
        kLineChartRsi = view.findViewById(R.id.k_chartRsi);
        // Only the third chart is switched to the RSI line type; the second keeps the type it
        // already has.
        kLineChartRsi.setLineType(KBaseChart.KLineType.RSI);

        // These ids are the values stored in MoveModel and matched in restoreMovehandle to find
        // which chart owns a recorded marker.
        kLineChart.setGraphId(1);
        kLineChartMR.setGraphId(2);
        kLineChartRsi.setGraphId(3);

        //图一二三联动
        maChartLinkageListener = new ChartLinkageListener(kLineChart.getChart(), new Chart[]{kLineChartMR.getChart(), kLineChartRsi.getChart()});
        // All three listeners are wired the same way, so each chart has both of the others as
        // targets.
        kLineChart.setOnChartGestureListener(maChartLinkageListener);
        mrChartLinkageListener = new ChartLinkageListener(kLineChartMR.getChart(), new Chart[]{kLineChart.getChart(), kLineChartRsi.getChart()});
        kLineChartMR.setOnChartGestureListener(mrChartLinkageListener);
        rsiChartLinkageListener = new ChartLinkageListener(kLineChartRsi.getChart(), new Chart[]{kLineChart.getChart(), kLineChartMR.getChart()});
        kLineChartRsi.setOnChartGestureListener(rsiChartLinkageListener);

        //图一二三联动
        kLineChart.combinedChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    com.github.mikephil.charting.highlight.Highlight highlightCopy = (com.github.mikephil.charting.highlight.Highlight) h.clone();
                    highlightCopy.setDrawHorizontal(false);
                    kLineChartMR.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                    kLineChartRsi.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {
                // Passing null to highlightValues clears the followers' highlights when the main
                // chart loses its selection.
                kLineChartMR.combinedChart.highlightValues(null);
                kLineChartRsi.combinedChart.highlightValues(null);
            }
        });
        // Same pattern as the main chart's listener, with the main chart and the second chart as
        // followers.
        kLineChartRsi.combinedChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    com.github.mikephil.charting.highlight.Highlight highlightCopy = (com.github.mikephil.charting.highlight.Highlight) h.clone();
                    highlightCopy.setDrawHorizontal(false);
                    kLineChartMR.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                    kLineChart.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {
                kLineChartMR.combinedChart.highlightValues(null);
                kLineChart.combinedChart.highlightValues(null);
            }
        });
        // Same pattern again, with the main chart and the RSI chart as followers.
        kLineChartMR.combinedChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    com.github.mikephil.charting.highlight.Highlight highlightCopy = (com.github.mikephil.charting.highlight.Highlight) h.clone();
                    highlightCopy.setDrawHorizontal(false);
                    kLineChart.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                    kLineChartRsi.combinedChart.highlightValues(new Highlight[]{highlightCopy});
                } catch (CloneNotSupportedException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {
                kLineChart.combinedChart.highlightValues(null);
                kLineChartRsi.combinedChart.highlightValues(null);
            }
        });

        // Marker touch callbacks for the main chart. The RSI and second-chart listeners below
        // follow the same pattern and differ only in which two charts they update and which graph
        // id they record.
        kLineChart.combinedChart.getOnTouchListener().setOnFreeMarkerTouchListener(new ChartTouchListener.OnFreeMarkerTouchListener() {
            @Override
            public void onFreeMarkerTouched(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                // For mode 0, the mode is copied to the other two charts only when activePoint is
                // true. If markers were hidden at that point, they are switched on and the flag is
                // saved, so the marker being placed is drawn.
                if (textMode == 0) {
                    if (activePoint) {
                        kLineChartMR.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        kLineChartRsi.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        if(!isChartDIYVisiable){
                            isChartDIYVisiable = true;
                            FlagCache.setBoolean(mContext,symbol+timeRange,isChartDIYVisiable);
                            setChartDIYVisiable();
                        }
                    }
                } else if (textMode == 9) {
                    chartDIYDeleteImage.setVisibility(VISIBLE);
                    kLineChartMR.combinedChart.setOtherMarkersEditable(false);
                    kLineChartMR.combinedChart.setCurrentEditMarker(null);
                    kLineChartMR.combinedChart.invalidate();

                    kLineChartRsi.combinedChart.setOtherMarkersEditable(false);
                    kLineChartRsi.combinedChart.setCurrentEditMarker(null);
                    kLineChartRsi.combinedChart.invalidate();
                    // The change is logged as ADD when activePoint is true and as MOVE otherwise,
                    // under graph id 1. For example, a drag on this chart pushes MOVE with id 1,
                    // and undoing it writes the saved points back onto the same marker object.
                    addMoveHandle(mMovedAndShowFreeMarker, activePoint ? MoveModel.MoveType.ADD : MoveModel.MoveType.MOVE, 1);
                }
            }

            @Override
            public void onFreeMarkerSelected(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                // The single-delete button follows the selection state the chart reports.
                chartDIYDeleteImage.setVisibility(activePoint ? VISIBLE : GONE);
            }

            @Override
            public void onTouchOutsideFreeMarkers(float x, float y) {
                // A touch away from every marker ends editing on all three charts, not just this
                // one.
                setAllMarkerToEnediable();
                chartDIYDeleteImage.setVisibility(GONE);
            }
        });

        kLineChartRsi.combinedChart.getOnTouchListener().setOnFreeMarkerTouchListener(new ChartTouchListener.OnFreeMarkerTouchListener() {
            @Override
            public void onFreeMarkerTouched(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                if (textMode == 0) {
                    if (activePoint) {
                        kLineChartMR.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        kLineChart.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        if(!isChartDIYVisiable){
                            isChartDIYVisiable = true;
                            FlagCache.setBoolean(mContext,symbol+timeRange,isChartDIYVisiable);
                            setChartDIYVisiable();
                        }
                    }
                } else if (textMode == 9) {
                    chartDIYDeleteImage.setVisibility(VISIBLE);
                    kLineChartMR.combinedChart.setOtherMarkersEditable(false);
                    kLineChartMR.combinedChart.setCurrentEditMarker(null);
                    kLineChartMR.combinedChart.invalidate();

                    kLineChart.combinedChart.setOtherMarkersEditable(false);
                    kLineChart.combinedChart.setCurrentEditMarker(null);
                    kLineChart.combinedChart.invalidate();

                    // Graph id 3 matches the RSI chart's setGraphId(3), so undo routes this entry
                    // back to the RSI chart.
                    addMoveHandle(mMovedAndShowFreeMarker, activePoint ? MoveModel.MoveType.ADD : MoveModel.MoveType.MOVE, 3);
                }
            }

            @Override
            public void onFreeMarkerSelected(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                chartDIYDeleteImage.setVisibility(activePoint ? VISIBLE : GONE);
            }

            @Override
            public void onTouchOutsideFreeMarkers(float x, float y) {
                setAllMarkerToEnediable();
                chartDIYDeleteImage.setVisibility(GONE);
            }
        });

        kLineChartMR.combinedChart.getOnTouchListener().setOnFreeMarkerTouchListener(new ChartTouchListener.OnFreeMarkerTouchListener() {
            @Override
            public void onFreeMarkerTouched(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                if (textMode == 0) {
                    if (activePoint) {
                        kLineChart.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        kLineChartRsi.combinedChart.getOnTouchListener().setTouchMode(textMode);
                        if(!isChartDIYVisiable){
                            isChartDIYVisiable = true;
                            FlagCache.setBoolean(mContext,symbol+timeRange,isChartDIYVisiable);
                            setChartDIYVisiable();
                        }
                    }
                } else if (textMode == 9) {
                    chartDIYDeleteImage.setVisibility(VISIBLE);
                    kLineChart.combinedChart.setOtherMarkersEditable(false);
                    kLineChart.combinedChart.setCurrentEditMarker(null);
                    kLineChart.combinedChart.invalidate();

                    kLineChartRsi.combinedChart.setOtherMarkersEditable(false);
                    kLineChartRsi.combinedChart.setCurrentEditMarker(null);
                    kLineChartRsi.combinedChart.invalidate();

                    // Graph id 2 matches setGraphId(2) on the second chart.
                    addMoveHandle(mMovedAndShowFreeMarker, activePoint ? MoveModel.MoveType.ADD : MoveModel.MoveType.MOVE, 2);
                }
            }

            @Override
            public void onFreeMarkerSelected(int textMode, IFreeMarker mMovedAndShowFreeMarker, boolean activePoint) {
                chartDIYDeleteImage.setVisibility(activePoint ? VISIBLE : GONE);
            }

            @Override
            public void onTouchOutsideFreeMarkers(float x, float y) {
                setAllMarkerToEnediable();
                chartDIYDeleteImage.setVisibility(GONE);
            }
        });
        chartDIYVisiableImage = view.findViewById(R.id.chart_diy_visiable);
        chartDIYDeleteImageAll = view.findViewById(R.id.chart_diy_delete_all);
        chartDIYDeleteImage = view.findViewById(R.id.chart_diy_delete);

        chartDIYDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the main chart first, then the second chart, then RSI, and removes only
                // the first current edit marker it finds. The removal is logged as DELETE with
                // that chart's id so that undo can add the marker back. With no selection a toast
                // is shown, and the button is hidden in either case.
                if (kLineChart.combinedChart.getCurrentEditMarker() != null) {
                    IFreeMarker chartIndex = kLineChart.combinedChart.getCurrentEditMarker();
                    kLineChart.combinedChart.getOtherMarkers().remove(chartIndex);
                    kLineChart.combinedChart.setCurrentEditMarker(null);
                    kLineChart.combinedChart.invalidate();
                    addMoveHandle(chartIndex, MoveModel.MoveType.DELETE, 1);
                } else if (kLineChartMR.combinedChart.getCurrentEditMarker() != null) {
                    IFreeMarker chartIndex = kLineChartMR.combinedChart.getCurrentEditMarker();
                    kLineChartMR.combinedChart.getOtherMarkers().remove(chartIndex);
                    kLineChartMR.combinedChart.setCurrentEditMarker(null);
                    kLineChartMR.combinedChart.invalidate();
                    addMoveHandle(chartIndex, MoveModel.MoveType.DELETE, 2);
                } else if (kLineChartRsi.combinedChart.getCurrentEditMarker() != null) {
                    IFreeMarker chartIndex = kLineChartRsi.combinedChart.getCurrentEditMarker();
                    kLineChartRsi.combinedChart.getOtherMarkers().remove(chartIndex);
                    kLineChartRsi.combinedChart.setCurrentEditMarker(null);
                    kLineChartRsi.combinedChart.invalidate();
                    addMoveHandle(chartIndex, MoveModel.MoveType.DELETE, 3);
                } else {
                    ToastUtil.showToast(mContext, "no select");
                }
                chartDIYDeleteImage.setVisibility(GONE);
            }
        });
        chartDIYDeleteImageAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is offered only when at least one chart holds a marker;
                // otherwise the click does nothing.
                if (kLineChart.combinedChart.getOtherMarkers().size() > 0 || kLineChartMR.combinedChart.getOtherMarkers().size() > 0 || kLineChartRsi.combinedChart.getOtherMarkers().size() > 0) {
                    new CustomPromptDialog.Builder(mContext)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.chart_diy_delete_all)
                            .setTitleDividerLineVisiable(false)
                            .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChartDIYHelper.getInstance(getContext()).perfromChartDIYDeleteAll();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }
        });

        chartDIYVisiableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartDIYHelper.getInstance(getContext()).performChartDIYVisiable(isChartDIYVisiable);
            }
        });
    }

    public void onCreate() {
        // Connects this view to the drawing toolbar through the shared ChartDIYHelper: showing and
        // hiding the tools, the visibility toggle, line and text drawing, color, undo and
        // delete-all.
        ChartDIYHelper.getInstance(mContext).addOnChartDIYItemClickListener(new ChartDIYHelper.SimpleOnChartDIYItemClickListener() {
            @Override
            public void onShowChartDIRTools() {
                // While the drawing tools are shown, the delete-all and visibility buttons are
                // hidden; dismissing the tools brings them back.
                chartDIYDeleteImageAll.setVisibility(GONE);
                chartDIYVisiableImage.setVisibility(GONE);
            }

            @Override
            public void onDismissChartDIRTools() {
                chartDIYDeleteImageAll.setVisibility(VISIBLE);
                chartDIYVisiableImage.setVisibility(VISIBLE);
                chartDIYDeleteImage.setVisibility(View.GONE);
                // Undo history is dropped on dismissal, so undo only covers the current drawing
                // session.
                mMoveStack.clear();
                setAllMarkerToEnediable();
            }

            @Override
            public void onChartDIYVisiable(boolean visiable) {
                // Toggles the stored flag without reading the argument, then redraws the charts
                // and saves the new value under symbol + timeRange.
                isChartDIYVisiable = !isChartDIYVisiable;
                setChartDIYVisiable();
                FlagCache.setBoolean(mContext,symbol+timeRange,isChartDIYVisiable);
            }

            @Override
            public void onDrawLine(ChartDIYHelper.LineRes resId) {
                super.onDrawLine(resId);
                // All three charts get the same touch mode 8 and the same marker type, which keeps
                // them in one drawing state. A resId outside the three handled values leaves the
                // marker type unchanged.
                kLineChart.setTouchMode(8);
                kLineChartMR.setTouchMode(8);
                kLineChartRsi.setTouchMode(8);
                if (resId == ChartDIYHelper.LineRes.VERTICAL_LINE) {
                    kLineChart.setMarkerType(IFreeMarker.FreeMarkerType.Vertical);
                    kLineChartMR.setMarkerType(IFreeMarker.FreeMarkerType.Vertical);
                    kLineChartRsi.setMarkerType(IFreeMarker.FreeMarkerType.Vertical);
                } else if (resId == ChartDIYHelper.LineRes.HORIZONTAL_LINE) {
                    kLineChart.setMarkerType(IFreeMarker.FreeMarkerType.Horizontal);
                    kLineChartMR.setMarkerType(IFreeMarker.FreeMarkerType.Horizontal);
                    kLineChartRsi.setMarkerType(IFreeMarker.FreeMarkerType.Horizontal);
                } else if (resId == ChartDIYHelper.LineRes.OBLIQUE_LINE) {
                    kLineChart.setMarkerType(IFreeMarker.FreeMarkerType.Slash);
                    kLineChartMR.setMarkerType(IFreeMarker.FreeMarkerType.Slash);
                    kLineChartRsi.setMarkerType(IFreeMarker.FreeMarkerType.Slash);
                }
            }

            @Override
            public void onDrawText() {
                super.onDrawText();
                // Clearing the update state makes the dialog's confirm add a new text marker
                // rather than edit an old one.
                isUpdateMarker = false;
                mUpdateMarker = null;
                showTextDialog("");
            }

            @Override
            public void onChangeColor(ChartDIYHelper.CircleColor circleColor) {
                super.onChangeColor(circleColor);
                // The chosen circle's color resource is resolved to a color and applied to the
                // main chart's marker line.
                kLineChart.setMarkerLine(mContext.getResources().getColor(circleColor.backgroundColorRes));
            }

            @Override
            public void onCancellation() {
                super.onCancellation();
                // Undo pops the newest entry only when one exists, so undo on an empty stack does
                // nothing.
                if (mMoveStack.size() > 0) {
                    MoveModel move = mMoveStack.pop();
                    restoreMovehandle(move);
                }
            }

            @Override
            public void onChartDIYDeleteALL() {
                super.onChartDIYDeleteALL();
                // Copies the markers of every non-empty chart into one list, empties those charts
                // and redraws them. It then clears the undo history and saves the emptied markers
                // on all three charts. Nothing happens when no chart has markers.
                if (kLineChart.combinedChart.getOtherMarkers().size() > 0 || kLineChartMR.combinedChart.getOtherMarkers().size() > 0 || kLineChartRsi.combinedChart.getOtherMarkers().size() > 0) {
                    List<IFreeMarker> markerList = new ArrayList<>();
                    if (kLineChart.combinedChart.getOtherMarkers().size() > 0) {
                        markerList.addAll(kLineChart.combinedChart.getOtherMarkers());
                        kLineChart.combinedChart.getOtherMarkers().clear();
                        kLineChart.combinedChart.invalidate();
                    }
                    if (kLineChartMR.combinedChart.getOtherMarkers().size() > 0) {
                        markerList.addAll(kLineChartMR.combinedChart.getOtherMarkers());
                        kLineChartMR.combinedChart.getOtherMarkers().clear();
                        kLineChartMR.combinedChart.invalidate();
                    }
                    if (kLineChartRsi.combinedChart.getOtherMarkers().size() > 0) {
                        markerList.addAll(kLineChartRsi.combinedChart.getOtherMarkers());
                        kLineChartRsi.combinedChart.getOtherMarkers().clear();
                        kLineChartRsi.combinedChart.invalidate();
                    }
                    // Because the stack is cleared here, a delete-all cannot be undone.
                    mMoveStack.clear();
                    kLineChart.saveFreeMark();
                    kLineChartMR.saveFreeMark();
                    kLineChartRsi.saveFreeMark();
                    chartDIYDeleteImage.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onResume() {
        // Reapplies the helper's current color to the main chart and rereads the visibility flag
        // for this symbol and range, since either may differ from the values held before the
        // pause.
        ChartDIYHelper.getInstance(mContext).resetColorType(mContext);
        kLineChart.setMarkerLine(mContext.getResources().getColor(ChartDIYHelper.getInstance(mContext).getCircleColor().backgroundColorRes));
        isChartDIYVisiable =  FlagCache.getBoolean3(mContext,symbol+timeRange);
        setChartDIYVisiable();
    }

    public void onPause(){
        // Saves the markers of all three charts whenever the host pauses.
        kLineChart.saveFreeMark();
        kLineChartMR.saveFreeMark();
        kLineChartRsi.saveFreeMark();
    }

    public void onDestroy() {
        // Releases the EventBus registration made in initView and then tears down each chart.
        EventBus.getDefault().unregister(this);
        kLineChart.onDestroy();
        kLineChartMR.onDestroy();
        kLineChartRsi.onDestroy();
    }

    void updataChartDIYVisiableState() {
        // The icon mirrors isChartDIYVisiable; callers change the flag first and then call this
        // method.
        chartDIYVisiableImage.setImageResource(isChartDIYVisiable ? R.mipmap.chart_diy_show : R.mipmap.chart_diy_hiding);
    }

    private void setChartDIYVisiable() {
        updataChartDIYVisiableState();
        // Pushes the flag into all three charts and invalidates them, so markers appear or
        // disappear on every chart together. Saving the flag is left to the callers.
        kLineChart.combinedChart.setIsDrawOther(isChartDIYVisiable);
        kLineChartMR.combinedChart.setIsDrawOther(isChartDIYVisiable);
        kLineChartRsi.combinedChart.setIsDrawOther(isChartDIYVisiable);
        kLineChart.combinedChart.invalidate();
        kLineChartMR.combinedChart.invalidate();
        kLineChartRsi.combinedChart.invalidate();
    }

    private void showTextDialog(String currentText) {
        // The dialog and its EditText are built together on the first call, so mDialogEditText is
        // non-null from this point on.
        if (mDrawTextDialog == null) {
            buildEidtTextDialog();
        }
        mDialogEditText.setText(currentText);
        // The cursor goes to the end of the preset text: editing "abc" places it at index 3.
        mDialogEditText.setSelection(currentText.length());
        mDrawTextDialog.show();

        // The keyboard toggle runs 200 ms after show() is requested, giving the dialog's EditText
        // time to come on screen first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    private EditText buildEditText() {
        EditText editText = new EditText(mContext);
        // View.setBackground exists only from API 16, so older versions use a transparent
        // background color instead. Newer versions remove the background with setBackground(null).
        if (Build.VERSION.SDK_INT < 16) {
            editText.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            editText.setBackground(null);
        }
        editText.setTextSize(15);
        // The length filter caps input at 20 characters, so longer pasted text is cut to 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setHint(R.string.hint);
        editText.setLines(2);
        editText.setHintTextColor(mContext.getResources().getColor(R.color.color_999999));
        // Left, top and bottom padding are given in dp and converted to pixels; the right padding
        // stays 0.
        editText.setPadding(DisplayUtils.dp2px(mContext, 16), DisplayUtils.dp2px(mContext, 18), 0, DisplayUtils.dp2px(mContext, 60));
        return editText;
    }

    private void buildEidtTextDialog() {
        mDialogEditText = buildEditText();
        mDrawTextDialog = new CustomPromptDialog.Builder(mContext)
                .setStyle(R.style.OptionDialogStyle)
                .setPadding(DisplayUtils.dp2px(mContext, 50), 0, DisplayUtils.dp2px(mContext, 50), 0)
                .setTitleDividerLineVisiable(false)
                .setContentView(mDialogEditText)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty text adds or changes nothing, but the dialog is still dismissed.
                        if (!TextUtils.isEmpty(mDialogEditText.getText().toString())) {
                            // Edit branch: the flag is reset first, then the stored marker's text
                            // is replaced and the main chart redrawn. A missing marker skips the
                            // edit quietly.
                            if (isUpdateMarker) {
                                isUpdateMarker = false;
                                if (mUpdateMarker != null) {
                                    mUpdateMarker.setStringText(mDialogEditText.getText().toString());
                                    kLineChart.combinedChart.invalidate();
                                    mUpdateMarker = null;
                                }
                            } else {
                                // New text markers are placed on the main chart only. Each one
                                // gets its own listener that captures the marker: tapping its text
                                // reopens the dialog in edit mode for that marker, and its delete
                                // is logged under graph id 1.
                                final DrawTextMarker marker = kLineChart.addTextFreeMarker(mDialogEditText.getText().toString());
                                marker.setOnClickTextListener(new DrawTextMarker.OnClickTextListener() {
                                    @Override
                                    public void onClickText(String stringText) {
                                        isUpdateMarker = true;
                                        mUpdateMarker = marker;
                                        showTextDialog(stringText);
                                    }

                                    @Override
                                    public void onClickDelete(DrawTextMarker marker) {
                                        addMoveHandle(marker, MoveModel.MoveType.DELETE,1);
                                    }
                                });
                            }
                        }
                        mDrawTextDialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only resets isUpdateMarker; mUpdateMarker keeps its value until
                        // the next confirm or onDrawText.
                        mDrawTextDialog.dismiss();
                        isUpdateMarker = false;
                    }
                }).create();
    }

    /**
     * Ends editing on all three charts: no marker stays editable, none is the current edit marker,
     * and each chart is redrawn.
     */
    private void setAllMarkerToEnediable() {
        kLineChart.combinedChart.setOtherMarkersEditable(false);
        kLineChart.combinedChart.setCurrentEditMarker(null);
        kLineChart.combinedChart.invalidate();

        kLineChartMR.combinedChart.setOtherMarkersEditable(false);
        kLineChartMR.combinedChart.setCurrentEditMarker(null);
        kLineChartMR.combinedChart.invalidate();

        kLineChartRsi.combinedChart.setOtherMarkersEditable(false);
        kLineChartRsi.combinedChart.setCurrentEditMarker(null);
        kLineChartRsi.combinedChart.invalidate();
    }

    /**
     * Records one undo step. The points are stored as new objects built from the marker's x and y
     * fields, so later drags, which change the marker's own points, do not alter the saved
     * snapshot that restoreMovehandle writes back.
     */
    private void addMoveHandle(IFreeMarker marker, MoveModel.MoveType moveType, int graphId) {
        MoveModel moveModel = new MoveModel();
        moveModel.setGraphId(graphId);
        // The marker object itself is stored, so undo acts on the same instance that lives in the
        // chart's marker list.
        moveModel.getFreeMarker().add(marker);
        moveModel.setEditEnable(marker.isEditEnable());
        moveModel.setLeftLabel(marker.getLeftXLabel());
        moveModel.setRightLabel(marker.getRightXLabel());
        moveModel.setLeftPoint(new MPPointF(marker.getLeftPoint().x, marker.getLeftPoint().y));
        moveModel.setRightPoint(new MPPointF(marker.getRightPoint().x, marker.getRightPoint().y));
        moveModel.setType(moveType);
        mMoveStack.push(moveModel);
    }

    private void addMoveHandle(List<IFreeMarker> markers, MoveModel.MoveType moveType) {
        MoveModel moveModel = new MoveModel();
        moveModel.getFreeMarker().addAll(markers);
        moveModel.setType(moveType);
        mMoveStack.push(moveModel);
    }

    /**
     * Reverses one undo entry. ADD removes the marker from its chart, MOVE writes back the saved
     * points, labels and edit flag, DELETE adds the marker back, and CLEAR adds back every stored
     * marker. Entries with no markers are ignored.
     */
    private void restoreMovehandle(MoveModel moveModel) {
        if (moveModel.getFreeMarker().size() > 0) {
            IFreeMarker marker = moveModel.getFreeMarker().get(0);
            List<IFreeMarker> chartMarkerList = kLineChart.combinedChart.getOtherMarkers();
            List<IFreeMarker> chartMRMarkerList = kLineChartMR.combinedChart.getOtherMarkers();
            List<IFreeMarker> chartRsiMarkerList = kLineChartRsi.combinedChart.getOtherMarkers();
            if (moveModel.getType() == MoveModel.MoveType.ADD) {
                // graphId selects the owning chart; an id other than 1, 2 or 3 leaves every list
                // unchanged.
                if(moveModel.getGraphId() == 1 ) {
                    chartMarkerList.remove(marker);
                    kLineChart.combinedChart.invalidate();
                }else if(moveModel.getGraphId() == 2){
                    chartMRMarkerList.remove(marker);
                    kLineChartMR.combinedChart.invalidate();
                }else if(moveModel.getGraphId() == 3){
                    chartRsiMarkerList.remove(marker);
                    kLineChartRsi.combinedChart.invalidate();
                }
            } else if (moveModel.getType() == MoveModel.MoveType.MOVE) {
                // The saved values are written into the marker's existing point objects. For
                // example, a marker saved with its left point at (10, 5) and later dragged to (14,
                // 7) gets (10, 5) back in place.
                marker.setEditEnable(moveModel.isEditEnable());
                marker.getLeftPoint().x = moveModel.getLeftPoint().x;
                marker.getLeftPoint().y = moveModel.getLeftPoint().y;
                marker.getRightPoint().x = moveModel.getRightPoint().x;
                marker.getRightPoint().y = moveModel.getRightPoint().y;
                marker.setRightXLabel(moveModel.getRightLabel());
                marker.setLeftXLabel(moveModel.getLeftLabel());
                if(moveModel.getGraphId() == 1 ) {
                    // When the restored marker was editable, all markers on its chart are made
                    // non-editable first and its own flag is then set again, so it stays editable
                    // even if the first call reset it. It also becomes that chart's current edit
                    // marker.
                    if (marker.isEditEnable()) {
                        kLineChart.combinedChart.setOtherMarkersEditable(false);
                        marker.setEditEnable(true);
                        kLineChart.combinedChart.setCurrentEditMarker(marker);
                    }
                    kLineChart.combinedChart.invalidate();
                }else if(moveModel.getGraphId() == 2){
                    if (marker.isEditEnable()) {
                        kLineChartMR.combinedChart.setOtherMarkersEditable(false);
                        marker.setEditEnable(true);
                        kLineChartMR.combinedChart.setCurrentEditMarker(marker);
                    }
                    kLineChartMR.combinedChart.invalidate();
                }else if(moveModel.getGraphId() == 3){
                    if (marker.isEditEnable()) {
                        kLineChartRsi.combinedChart.setOtherMarkersEditable(false);
                        marker.setEditEnable(true);
                        kLineChartRsi.combinedChart.setCurrentEditMarker(marker);
                    }
                    kLineChartRsi.combinedChart.invalidate();
                }
            } else if (moveModel.getType() == MoveModel.MoveType.DELETE) {
                if(moveModel.getGraphId() == 1 ) {
                    // The marker returns to the list of the chart it was deleted from, as given by
                    // the entry's graph id.
                    chartMarkerList.add(marker);
                    if (marker.isEditEnable()) {
                        kLineChart.combinedChart.setCurrentEditMarker(marker);
                    }
                }else if(moveModel.getGraphId() == 2){
                    chartMRMarkerList.add(marker);
                    if (marker.isEditEnable()) {
                        kLineChartMR.combinedChart.setCurrentEditMarker(marker);
                    }
                }else if(moveModel.getGraphId() == 3){
                    chartRsiMarkerList.add(marker);
                    if (marker.isEditEnable()) {
                        kLineChartRsi.combinedChart.setCurrentEditMarker(marker);
                    }
                }
                // An editable marker that is added back takes over editing: every chart drops
                // editability, then the marker's own flag is set back to true.
                if (marker.isEditEnable()) {
                    kLineChart.combinedChart.setOtherMarkersEditable(false);
                    kLineChartMR.combinedChart.setOtherMarkersEditable(false);
                    kLineChartRsi.combinedChart.setOtherMarkersEditable(false);
                    marker.setEditEnable(true);
                }
                kLineChart.combinedChart.invalidate();
                kLineChartMR.combinedChart.invalidate();
                kLineChartRsi.combinedChart.invalidate();
            } else if (moveModel.getType() == MoveModel.MoveType.CLEAR) {
                // CLEAR entries route each marker by its own getId() instead of the entry's graph
                // id. The delete button is shown if any of them is editable.
                for (IFreeMarker freeMarker : moveModel.getFreeMarker()) {
                    if (freeMarker.getId() == 1) {
                        chartMarkerList.add(freeMarker);
                    }else if(freeMarker.getId() == 2){
                        chartMRMarkerList.add(freeMarker);
                    }else if(freeMarker.getId() == 3){
                        chartRsiMarkerList.add(freeMarker);
                    }
                    if (freeMarker.isEditEnable()) {
                        chartDIYDeleteImage.setVisibility(View.VISIBLE);
                    }
                }
                kLineChart.combinedChart.invalidate();
                kLineChartMR.combinedChart.invalidate();
                kLineChartRsi.combinedChart.invalidate();
            }
            // Afterwards the delete button depends on whether any chart has an editable current
            // marker. If none does, every chart's current edit marker is cleared and the button is
            // hidden.
            if ((kLineChart.combinedChart.getCurrentEditMarker() != null && kLineChart.combinedChart.getCurrentEditMarker().isEditEnable() ||
                    kLineChartMR.combinedChart.getCurrentEditMarker() != null && kLineChartMR.combinedChart.getCurrentEditMarker().isEditEnable() ||
                    kLineChartRsi.combinedChart.getCurrentEditMarker() != null && kLineChartRsi.combinedChart.getCurrentEditMarker().isEditEnable())) {
                chartDIYDeleteImage.setVisibility(VISIBLE);
            } else {
                kLineChart.combinedChart.setCurrentEditMarker(null);
                kLineChartMR.combinedChart.setCurrentEditMarker(null);
                kLineChartRsi.combinedChart.setCurrentEditMarker(null);
                chartDIYDeleteImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Applies a live price event to all three charts. It returns early for another symbol, while a
     * fetch is in progress, or while the main chart's touch mode is 9. Because the method is
     * synchronized, two calls cannot both pass the isLoadData check.
     */
    public synchronized void refresh(final PriceEventResponse move, final int direction) {
        if (!move.getOffersymb().equals(kLineChart.currentSymbol)) {
            return;
        }
        if (isLoadData) {
            return;
        }
        if (kLineChart.combinedChart.getOnTouchListener().getTouchMode() == 9) {
            return;
        }
        //是否需要重新拉取后台数据
        if (kLineChart.ifShouldDrawNew() && kLineChart.kChartList.size() > 1) {
            // With more than one bar loaded and the main chart asking for a new bar, the missing
            // bars are fetched first. A reply of two or more bars is reversed, so [c, b, a]
            // becomes [a, b, c]. The same list goes to all three charts, and isLoadData is cleared
            // only after they are updated.
            getKLineData(new Action1<List<SymnbolKLineModel>>() {
                @Override
                public void call(List<SymnbolKLineModel> value) {
                    if (value.size() > 1) {
                        Collections.reverse(value);
                    }

                    kLineChart.refresh(move, direction,value);
                    kLineChartMR.refresh(move, direction,value);
                    kLineChartRsi.refresh(move, direction,value);

                    isLoadData = false;
                }
            });

        } else {
            // Otherwise the tick updates the existing bars, with null passed in place of a fetched
            // list.
            kLineChart.refresh(move, direction,null);
            kLineChartMR.refresh(move, direction,null);
            kLineChartRsi.refresh(move, direction,null);

        }
    }

    public int getDataSize() {
        // Number of bars in the main chart's list, or -1 when the main chart field is null.
        return kLineChart != null ? kLineChart.kChartList.size() : -1;
    }

    public void setType(KBaseChart.KLineType lineType, boolean btnStatus, boolean[] selectMode) {
        // selectMode must hold at least three flags, read as MA5, MA10 and MA20, in the KMA and
        // KMAANDBOLL cases. For KMA the line type becomes NONE only when the button and all three
        // flags are off. For example, btnStatus false with selectMode {true, false, false} still
        // shows MA5.
        if (lineType == KBaseChart.KLineType.KMA) {
            //空线
            if (!btnStatus && !selectMode[0] && !selectMode[1] && !selectMode[2]) {
                kLineChart.setLineType(KBaseChart.KLineType.NONE);
            } else {
                kLineChart.setShowMA5(selectMode[0]);
                kLineChart.setShowMA10(selectMode[1]);
                kLineChart.setShowMA20(selectMode[2]);
                kLineChart.setLineType(lineType);
            }
        } else if (lineType == KBaseChart.KLineType.KBOLL) {
            // BOLL follows the button state alone and ignores selectMode.
            if (btnStatus) {
                kLineChart.setLineType(KBaseChart.KLineType.KBOLL);
            } else {
                kLineChart.setLineType(KBaseChart.KLineType.NONE);
            }
        } else if (lineType == KBaseChart.KLineType.KMAANDBOLL) {
            kLineChart.setShowMA5(selectMode[0]);
            kLineChart.setShowMA10(selectMode[1]);
            kLineChart.setShowMA20(selectMode[2]);

            kLineChart.setLineType(lineType);
        } else if (lineType == KBaseChart.KLineType.MACD) {
            // The MACD and RSI toggles only change the matching sub-chart's visibility and call
            // registerKAndroidChart(false) on the main chart; the main line type is left as it is.
            if (btnStatus) {
                kLineChartMR.setVisibility(VISIBLE);
            } else {
                kLineChartMR.setVisibility(GONE);
            }
            kLineChart.registerKAndroidChart(false);
        }else if (lineType == KBaseChart.KLineType.RSI) {
            if (btnStatus) {
                kLineChartRsi.setVisibility(VISIBLE);
            } else {
                kLineChartRsi.setVisibility(GONE);
            }
            kLineChart.registerKAndroidChart(false);
        }else {
            // Any other line type clears the main chart's lines.
            kLineChart.setLineType(KBaseChart.KLineType.NONE);
        }
        // The main chart gets setDrawLabels(true) only when both sub-charts are hidden. The top text padding
        // is 4 dp under a visible MACD chart, and 10 dp when RSI is the only sub-chart.
        if (kLineChartMR.getVisibility() == VISIBLE) {
            kLineChart.xAxis.setDrawLabels(false);
            // With both sub-charts visible, neither the main chart nor the second chart draws x
            // labels in this block.
            if (kLineChartRsi.getVisibility() == VISIBLE) {
                kLineChartMR.xAxis.setDrawLabels(false);
                kLineChartMR.setTopTextPadding(0,DisplayUtils.dp2px(mContext, 4),0,0);
                kLineChartRsi.setTopTextPadding(0,DisplayUtils.dp2px(mContext, 4),0,0);
            }else {
                kLineChartMR.xAxis.setDrawLabels(true);
                kLineChartMR.setTopTextPadding(0,DisplayUtils.dp2px(mContext, 4),0,0);

            }
        }else if (kLineChartRsi.getVisibility() == VISIBLE) {
            kLineChart.xAxis.setDrawLabels(false);
            kLineChartRsi.xAxis.setDrawLabels(true);
            kLineChartRsi.setTopTextPadding(0,DisplayUtils.dp2px(mContext, 10),0,0);

        }else {
            kLineChart.xAxis.setDrawLabels(true);
        }
    }


    public void setDigit(int digit) {
        // The same digit count goes to all three charts.
        kLineChart.setDigit(digit);
        kLineChartMR.setDigit(digit);
        kLineChartRsi.setDigit(digit);
    }

    public void moveToEnd() {
        kLineChart.moveToEnd();
        kLineChartMR.moveToEnd();
        kLineChartRsi.moveToEnd();
    }

    public void registerKAndroidChart(boolean register) {
        kLineChart.registerKAndroidChart(register);
        kLineChartMR.registerKAndroidChart(register);
        kLineChartRsi.registerKAndroidChart(register);

    }

    public void toWitchXIndex(int index) {
        kLineChart.toWitchXIndex(index);
        kLineChartMR.toWitchXIndex(index);
        kLineChartRsi.toWitchXIndex(index);

    }

    public void stopDeceleration() {
        kLineChart.stopDeceleration();
        kLineChartMR.stopDeceleration();
        kLineChartRsi.stopDeceleration();

    }

    public void stopDrag() {
        kLineChart.stopDrag();
        kLineChartMR.stopDrag();
        kLineChartRsi.stopDrag();

    }

    public void startDrag() {
        kLineChart.startDrag();
        kLineChartMR.startDrag();
        kLineChartRsi.startDrag();

    }

    public void saveXVisiable() {
        float xVisiable = kLineChart.saveXVisiable();
        // The visible-range value measured on the main chart becomes the granularity of all three
        // charts, so they share one value.
        kLineChart.setGranularity(xVisiable);
        kLineChartMR.setGranularity(xVisiable);
        kLineChartRsi.setGranularity(xVisiable);

    }

    public float getLowestVisibleXIndex() {
        // Reads from the main chart only.
        return kLineChart.getLowestVisibleXIndex();
    }

    public void setOnChartGestureListener(com.github.mikephil.charting.listener.OnChartGestureListener listener) {
        // The same outside listener is handed to all three linkage listeners, so it receives
        // gestures from whichever chart is touched.
        maChartLinkageListener.setOnChartGestureListener(listener);
        mrChartLinkageListener.setOnChartGestureListener(listener);
        rsiChartLinkageListener.setOnChartGestureListener(listener);
    }

    public void setNextPageListener(KBaseChart.NextPageListener nextPageListener) {
        // Only the main chart gets the paging and draw-complete listeners.
        kLineChart.setNextPageListener(nextPageListener);
    }

    public void setDrawChartCompleteListener(KBaseChart.DrawChartCompleteListener drawChartCompleteListener) {
        kLineChart.setDrawChartCompleteListener(drawChartCompleteListener);
    }

    public KLineChartMaAndBoll getkLineChart() {
        return kLineChart;
    }

    /**
     * 获取数据
     */
    private void getKLineData(Action1<List<SymnbolKLineModel>> action1) {
        // Must run after initData: a null list on the main chart throws here. isLoadData is set
        // before the request, so refresh ignores ticks until one of the callbacks clears the flag.
        if (kLineChart.kChartList == null) {
            throw  new RuntimeException("data is null，请在初始化数据之后调用");
        }
        isLoadData = true;
        // Both values are divided by 1000, so with millisecond inputs the request range is in
        // seconds and ends 10 s before the next period. For example, a last bar at 3,600,000 ms
        // with a period of 60,000 ms gives a start of 3600 and an end of 3600 + 60 − 10 = 3650.
        long startTimeStamp = DateUtils.formatDateTimeToLong(kLineChart.kChartList.get(kLineChart.kChartList.size() - 1).getTimeRang()) / 1000L;
        long endTimeStamp = startTimeStamp + KTimeUtil.getTimeForType(kLineChart.getTimeRange()) / 1000L;
        endTimeStamp -= 10;

        // A success goes straight to the caller's action, which must clear isLoadData itself. A
        // failure clears the flag here so that refresh can resume.
        api.fetchKLines(kLineChart.currentSymbol, kLineChart.timeRange,
                startTimeStamp, endTimeStamp, UserManager.getInstance().getBrokerId())
                .subscribe(action1, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        isLoadData = false;
                    }
                });
    }

    /**
     * EventBus delivers this on the main thread. Status 1 gives the single-delete button a 55 dp
     * bottom margin and any other status 30 dp, while the top margin (40 dp) and right margin (73
     * dp) stay the same. Nothing changes while the button has no layout params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeScreenStatus notice) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartDIYDeleteImage.getLayoutParams();
        if (params != null) {
            if (notice.getStatus() == 1) {
                int bottom = DisplayUtils.dip2px(getContext(), 55);
                params.setMargins(0, DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 73), bottom);
                chartDIYDeleteImage.setLayoutParams(params);
            }else {
                params.setMargins(0, DisplayUtils.dip2px(getContext(), 40), DisplayUtils.dip2px(getContext(), 73), DisplayUtils.dip2px(getContext(), 30));
                chartDIYDeleteImage.setLayoutParams(params);
            }
        }

    }
}
