/*
 * Builds the shared base for candlestick chart views that wrap an MPAndroidChart CombinedChart.
 * Subclasses assign combinedChart and supply the drawing steps (beforDraw, reallyDraw, afterDraw,
 * refreshLast); this class keeps the candle list, the visible X scale, the axis label formatters
 * and the indicator math (average, Bollinger bands, EMA/DEA/MACD, RSI). initData saves and clears
 * the drawn free markers, replaces the candles, then loads the markers stored for the new symbol,
 * time range, graph id and user through ChartRealmManager before it draws or asks for another
 * page. Live prices enter through refresh, which updates or starts the last candle and redraws,
 * while ifShouldDrawNew uses lastUpdateTime to judge whether the current time falls in a new
 * period. The visible X scale sits in a static field that every instance shares, and onDestroy
 * writes it to FmCache.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FmCache;
import com.solvator.fxtoutiao.database.ChartRealmManager;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.SymnbolKLineModel;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiao.util.KTimeUtil;
import com.solvator.fxtoutiao.util.StringUtils;
import com.solvator.fxtoutiao.widget.chart.marker.DrawTextMarker;
import com.solvator.fxtoutiao.widget.chart.model.ChartMarkerModel;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.IFreeMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public abstract class KBaseChart extends RelativeLayout{

    /**
     * Visible X span in candle-index units, shared by every instance because it is static; -1
     * means unset, and initScaleX and resetDefaultMaxXCount treat any value below 1 as unset and
     * compute or load a new one.
     */
    private static float mScaleX = -1;
    /**
     * MAXCOUNT, MINCOUNT and DEFAULRCOUNT are candle counts per UNTIWIDTH dp of chart width; on a
     * 360 dp wide chart the default is 360*18/100 = 64.8 visible candles, and pinch zoom is
     * limited to 14.4..144.
     */
    protected final static int MAXCOUNT = 40;
    protected final static int MINCOUNT = 4;
    protected final static int DEFAULRCOUNT = 18;
    protected final static int UNTIWIDTH = 100;
    protected final static int UNTIHEIGHT = 100;
    /**
     * Axis label spacing that goes with DEFAULRCOUNT visible candles; resetDefaultMaxXCount and
     * saveXVisiable scale it in proportion to the current span.
     */
    protected final static float DEFAULTGRANULARITY = 6f;
    /**
     * FmCache key under which onDestroy stores mScaleX and initScaleX reads it back.
     */
    protected final static String SCALEXSTRING = "scalex_string";
    /**
     * Right-axis labels per 100 dp of height; a 300 dp chart gets (int)(300*2.6/100) = 7 labels in
     * the layout listener.
     */
    protected final static float DEFAULTHEIGHTNUMBER = 2.6F;
    /**
     * Part of the key that marker rows are saved and queried under, and the id given to new text
     * markers.
     */
    protected int graphId;
    protected int candleShadowColor = getResources().getColor(R.color.color_737375);
    protected int candleIncreaseColor = getResources().getColor(R.color.color_green);
    protected int candleDecreaseColor = getResources().getColor(R.color.color_red);
    protected int candleGridColor = getResources().getColor(R.color.color_e6e6e6);
    protected KLineType lineType;
    protected XAxis xAxis;
    protected YAxis rightAxis,leftAxis;
    /**
     * Time strings indexed by X position; xAxisValueFormatter reads the entry at the truncated X
     * value.
     */
    protected List<String> xAxisValue = new ArrayList<>();
    protected List<String> chartXValue = new ArrayList<>();
    /**
     * Candles in X order. initData replaces the contents, addAll inserts pages, refresh reads and
     * may mutate the last entry, and the indicator methods read closing prices by index.
     */
    protected List<SymnbolKLineModel> kChartList = new ArrayList<>();
    /**
     * Number of decimals used by yAxisValueFormatter.
     */
    protected int digit = 2;
    protected String currentSymbol,timeRange;
    /**
     * X index set through toWitchXIndex; refreshWithData sets it to the list size when a new
     * candle starts. It starts at -1.
     */
    protected int toXIndex = -1;
    /**
     * Last accepted measured size of combinedChart in pixels, 0 until the layout listener accepts
     * a measurement; the scale defaults are derived from width.
     */
    protected int width,height;
    protected String mMarkerText;
    protected IFreeMarker.FreeMarkerType markerType;
    protected int markerLineColor =Color.parseColor("#00ff38");
    protected Context mContext;
    protected NextPageListener nextPageListener;
    protected DrawChartCompleteListener drawChartCompleteListener;
    /**
     * Tells resetDefaultMaxXCount to reapply the visible range. initData, addAll and the layout
     * listener set it, and resetDefaultMaxXCount clears it after applying.
     */
    private boolean isSevXVisiable;
    /**
     * Taken once in the constructor, so the marker storage key keeps this identity for the life of
     * the view; brokerId stays null when no user is logged in, and the key then omits it.
     */
    private String userId,brokerId;
    /**
     * Set by initData and consumed by resetMatrix, so the touch matrix is reset only once per new
     * data set.
     */
    private boolean isChangeSymbol;
    /**
     * Time of the latest candle, from initData or from the candle written by refresh;
     * ifShouldDrawNew measures the elapsed time from it.
     */
    private long lastUpdateTime;

    /**
     * Turns an X index into a date label. Minute and hour ranges use month-day-hour-minute, "D",
     * "W" and "M" use year-month-day, any other range uses formatData5. A value of 3.7 reads entry
     * 3. timeRange must be set before labels are drawn, because a switch on a null String throws.
     */
    protected IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            String result;

            //处理超出坐标轴最大值小时的异常问题
            if(value>=xAxisValue.size()||value<0){
                return "";
            }

            switch (timeRange){
                case "1":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "5":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "15":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "30":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "60":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "240":result = DateUtils.formatDataMMddHHmm(xAxisValue.get((int) value));break;
                case "D":result = DateUtils.formatDataYyyyMMdd(xAxisValue.get((int) value));break;
                case "W":result = DateUtils.formatDataYyyyMMdd(xAxisValue.get((int) value));break;
                case "M":result = DateUtils.formatDataYyyyMMdd(xAxisValue.get((int) value));break;
                default:result = DateUtils.formatData5(xAxisValue.get((int) value));break;
            }

            return result;
        }
    };

    /**
     * Returns an empty string for the value equal to the last right-axis entry (index
     * labelCount-1) and formats every other value with digit decimals, so the top tick is drawn
     * without text.
     */
    protected IAxisValueFormatter yAxisValueFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            if (rightAxis.mEntries[axis.getLabelCount()-1]==value){
                return "";
            }
            return StringUtils.getStringByDigits(value, digit);
        }
    };
    /**
     * Never assigned in this class; nearly every method below dereferences it, so it must be set
     * before they run.
     */
    protected CombinedChart combinedChart;
    protected CombinedData data;

    /**
     * Chained constructors end in the three-argument one, so every instance reads the login state
     * at creation.
     */
    public KBaseChart(Context context) {
        this(context, null);
    }

    public KBaseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KBaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Logged-in users are keyed by user and broker id; otherwise the value from
        // ChartMarkerModel.getsNoLoginString stands in for the user and no broker is stored.
        if (UserManager.getInstance().isLogin()){
            userId = String.valueOf(UserManager.getInstance().getUserId());
            brokerId = String.valueOf(UserManager.getInstance().getBrokerId());
        }else {
            userId = ChartMarkerModel.getsNoLoginString();
            brokerId=null;
        }
    }

    /**
     * Adds a layout listener that takes the chart's measured size. After any accepted measurement
     * it removes itself, so it acts once per call. When the size changed it stores the new width
     * and height, may redraw, may recompute the right-axis label count and may scroll to the last
     * candle.
     */
    public void registerKAndroidChart(final boolean isMoveToEnd){
            combinedChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int combinedHeight = combinedChart.getMeasuredHeight();
                int combinedWidth = combinedChart.getMeasuredWidth();
                // Heights above 10000 or at most 0 are skipped; because this return comes before
                // the removal below, the listener stays registered and waits for a usable
                // measurement.
                if (combinedHeight>10000||combinedHeight<=0){
                    //剔除超大或无效的测量高度
                    return;
                }
                if (combinedHeight!= height ||combinedWidth!=width) {


                    //判断初始的宽高是否是错误的
                    if (kChartList!=null&&kChartList.size()>0&&(width==0||height==0)){
                        isSevXVisiable = true;
                        height = combinedHeight;
                        width = combinedWidth;
                        reallyDraw();
                        afterDraw();
                    }else {
                        height = combinedHeight;
                        width = combinedWidth;
                    }

                    // Runs only when isCaculateYLables is on; notifyDataSetChanged lets the chart
                    // take up the new label count.
                    if (rightAxis!=null&&isCaculateYLables){
                        rightAxis.setLabelCount((int) (DisplayUtils.px2dp(mContext,height)* DEFAULTHEIGHTNUMBER/100f), true);
                        combinedChart.notifyDataSetChanged();
                    }


                    if (isMoveToEnd){
                        moveToEnd();
                    }


                }

                // API levels below 16 only have the older method name for removing the listener.
                if (Build.VERSION.SDK_INT < 16) {
                    combinedChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    combinedChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Only delegates; the chart content is drawn by the child CombinedChart.
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When getTouchMode() on the touch listener returns 7 or 9, ancestors are told not to intercept, so
        // the rest of the gesture stays with this chart.
        if (combinedChart.getOnTouchListener().getTouchMode()==7||combinedChart.getOnTouchListener().getTouchMode()==9) {
            // Whatever the touch mode, the method still returns the RelativeLayout result, so this
            // view adds no interception of its own.
            requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void initData(List<SymnbolKLineModel> kChartList,String currentSymbol,String timeRange,long lastUpdateTime){
        // Markers are saved before currentSymbol and timeRange are overwritten, so they are stored
        // under the outgoing symbol's key; they are then removed from the chart so they don't
        // carry over.
        saveFreeMark();
        clearFreeMark();

        isChangeSymbol = true;
        isSevXVisiable = true;
        this.currentSymbol = currentSymbol;
        this.timeRange = timeRange;
        this.lastUpdateTime = lastUpdateTime;
        // A null or empty list leaves kChartList empty rather than null, so later size checks stay
        // valid.
        this.kChartList.clear();
        if (kChartList!=null&&kChartList.size()>0){
            this.kChartList.addAll(kChartList);
        }
        // Resolves the visible span before initRx, whose callbacks compare it with the candle
        // count.
        initScaleX();


        // Drawing happens in the query callbacks, so the chart is redrawn only after the stored
        // markers are loaded or the query fails.
        initRx(kChartList);


    }

    public void addAll(List<SymnbolKLineModel> kChartList, int position) {

        // Inserts a page at position and then either asks for one more page or draws. With mScaleX
        // 64.8, a list of 50 candles asks for the next page when the listener has one, while a
        // list of 100 is drawn.
        isSevXVisiable = true;

        this.kChartList.addAll(position,kChartList);

        initScaleX();

        if (mScaleX>=this.kChartList.size()&&nextPageListener!=null&&nextPageListener.isHaveNext()){
            nextPageListener.getNextPage();
        }else {
            beforDraw();
            reallyDraw();
            afterDraw();
        }



    }

    private void initRx(final List<SymnbolKLineModel> kChartList) {

        // The query key matches the one saveFreeMark deletes and writes under, so the markers
        // saved for a symbol, range, graph and user are the ones loaded back.
        Map<String,String> map = new HashMap<>();
        map.put("symbol",currentSymbol);
        map.put("timeRange",timeRange);
        map.put("graphId",String.valueOf(graphId));
        map.put("userId",userId);
        if (brokerId!=null){
            map.put("brokerId",brokerId);
        }
        // onCompleted does nothing; drawing or a page request follows only from onNext or onError.
        ChartRealmManager.getInstance().queryAsync(map, ChartMarkerModel.class, new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed query still lets the chart draw, just without stored markers.
                if (mScaleX>=KBaseChart.this.kChartList.size()&&nextPageListener!=null&&nextPageListener.isHaveNext()){
                    nextPageListener.getNextPage();
                }else {
                    beforDraw();
                    reallyDraw();
                    afterDraw();
                }
            }

            @Override
            public void onNext(Object o) {
                addMarkers((List)o);
            }

            // Rebuilds each stored model as a marker on the chart. An edit-enabled marker becomes
            // the current edit marker and is reported to the marker touch listener; if several are
            // edit-enabled, the last one wins. The page-or-draw decision then runs once for the
            // whole batch.
            public  void addMarkers(List<ChartMarkerModel> models){
                for (ChartMarkerModel model:models){
                    IFreeMarker freeMarker = FreeMarkerToModelUtil.modelToFreeMarker(mContext, combinedChart,model);
                    combinedChart.addFreeMarker(freeMarker);
                    if (freeMarker.isEditEnable()){
                        combinedChart.setCurrentEditMarker(freeMarker);
                        if (combinedChart.getOnTouchListener().getOnFreeMarkerTouchListener()!=null) {
                            combinedChart.getOnTouchListener().getOnFreeMarkerTouchListener().onFreeMarkerSelected(9, freeMarker, true);
                        }
                    }

                }

                if (mScaleX>=KBaseChart.this.kChartList.size()&&nextPageListener!=null&&nextPageListener.isHaveNext()){
                    nextPageListener.getNextPage();
                }else {
                    beforDraw();
                    reallyDraw();
                    afterDraw();
                }
            }
        });
    }

    /**
     * The page paths call beforDraw, reallyDraw and afterDraw in that order; the layout listener
     * and live refresh call only reallyDraw and afterDraw.
     */
    abstract protected void reallyDraw();
    abstract protected void afterDraw();
    abstract protected void beforDraw();

    private void initScaleX(){
        // Only fills an unset scale: the cached string if there is one, otherwise DEFAULRCOUNT
        // candles per 100 dp of width. While width is still 0 the default is 0, which stays below
        // 1 and is recomputed by resetDefaultMaxXCount.
        if (mScaleX<1) {
            String tempScale = FmCache.getString2(mContext, SCALEXSTRING);
            if (tempScale!=null){
                mScaleX = Float.valueOf(tempScale);
            }else {
                mScaleX = DisplayUtils.px2dp(mContext, width)* DEFAULRCOUNT/ UNTIWIDTH;
            }
        }
    }

    public void moveToEnd(){
        // An empty list leaves the view where it is.
        if (kChartList!=null&&kChartList.size()>0){
            // A running fling is stopped first so its momentum doesn't carry the view away from
            // the last candle after the jump.
            stopDeceleration();
            combinedChart.moveViewToX(kChartList.size()-1);
        }
    }

    public void stopDeceleration() {
        // Touch listeners of any other type are left alone, so this does nothing for them;
        // stopDrag and startDrag below follow the same pattern.
        ChartTouchListener ct = combinedChart.getOnTouchListener();
        if (ct instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener) {
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) ct).stopDeceleration();
        }
    }

    public void stopDrag(){
        ChartTouchListener ct = combinedChart.getOnTouchListener();
        if (ct instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener){
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) ct).setDragAllowed(false);
        }
    }

    public void startDrag(){
        ChartTouchListener ct = combinedChart.getOnTouchListener();
        if (ct instanceof com.github.mikephil.charting.listener.BarLineChartTouchListener){
            ((com.github.mikephil.charting.listener.BarLineChartTouchListener) ct).setDragAllowed(true);
        }
    }

    public void moveViewTox(boolean isCentened,float x, float offsetX, float offsetY){
        // Converts the X value (with Y 0) to pixels through the left-axis transformer and adds the
        // offsets. It then translates a copy of the touch matrix so that the pixel point lands on
        // the content area's left and top edge, and refresh applies the copy, centring it when
        // isCentened is set.
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = 0;

        combinedChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        pts[0]+=offsetX;
        pts[1]+=offsetY;

        Matrix save = new Matrix();
        save.set(combinedChart.getViewPortHandler().getMatrixTouch());
        save.postTranslate(-(pts[0]- combinedChart.getViewPortHandler().offsetLeft()), -(pts[1]- combinedChart.getViewPortHandler().offsetTop()));


        combinedChart.getViewPortHandler().refresh(save,combinedChart,isCentened);
    }

    public void resetMatrix(){
        // Resets zoom and pan to defaults only on the first call after initData, so later redraws
        // keep the user's zoom.
        if (isChangeSymbol) {
            combinedChart.getViewPortHandler().resetTouchMatrix(false, combinedChart);
            isChangeSymbol = false;
        }
    }

    /**
     * 重置默认最大和最小的x轴数量
     */
    public void resetDefaultMaxXCount(){

        // The first setVisibleXRange call pins the view to exactly mScaleX candles; the second
        // then sets the pinch-zoom limits of MINCOUNT to MAXCOUNT candles per 100 dp. Label
        // spacing grows with the span: 64.8 candles give (int)(64.8/18*6) = 21.
        resetMatrix();

        if (isSevXVisiable) {
            if (mScaleX < 1) {

                mScaleX = DisplayUtils.px2dp(mContext, width)* DEFAULRCOUNT/ UNTIWIDTH;
            }
            xAxis.setGranularity((int)(mScaleX/ DEFAULRCOUNT*DEFAULTGRANULARITY));
            combinedChart.setVisibleXRange(mScaleX, mScaleX);
            combinedChart.setVisibleXRange(DisplayUtils.px2dp(mContext, width)* MINCOUNT/ UNTIWIDTH, DisplayUtils.px2dp(mContext, width)* MAXCOUNT/ UNTIWIDTH);
            isSevXVisiable = false;
        }
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    public float saveXVisiable(){
        // A null chart or a NaN span returns the stored mScaleX unchanged. Otherwise the current
        // span becomes the new mScaleX and its label spacing is returned, so 36 visible candles
        // give 36/18*6 = 12.
        if (combinedChart==null||String.valueOf(combinedChart.getHighestVisibleX() -combinedChart.getLowestVisibleX()).equals("NaN")) {
            return mScaleX;
        }else {
            mScaleX = combinedChart.getHighestVisibleX() -combinedChart.getLowestVisibleX();
            return mScaleX/ DEFAULRCOUNT*DEFAULTGRANULARITY;
        }
    }

    public void setGranularity(float granularity){
        xAxis.setGranularity(granularity);
    }

    public void setTouchMode(int touchMode){
        combinedChart.getOnTouchListener().setTouchMode(touchMode);
    }

    public void setMarkerType(IFreeMarker.FreeMarkerType markerType) {
        this.markerType = markerType;
    }

    public void setMarkerLine(int markerLineColor){
        this.markerLineColor = markerLineColor;
    }

    public String getCurrentSymbol() {
        return currentSymbol;
    }

    public void setCurrentSymbol(String currentSymbol) {
        // Resets the running open, close, high and low to -1, so the next refresh with no candles
        // seeds them from the first bid.
        this.currentSymbol = currentSymbol;
        open = -1;
        close = -1;
        highest = -1;
        minimum = -1;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void toWitchXIndex(int index){
        // Only stores the index; the draw steps that read it are not in this class.
        this.toXIndex = index;
    }

    public Chart getChart(){
        return combinedChart;
    }

    public void setOnChartGestureListener(OnChartGestureListener onChartGestureListener){
        combinedChart.setOnChartGestureListener(onChartGestureListener);
    }


    public float getLowestVisibleXIndex() {
        return combinedChart.getLowestVisibleX();
    }

    public int getDataSize(){
        return kChartList.size();
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    /**
     * The values lineType can take.
     */
    public enum KLineType{
        NONE,
        KMA,
        KBOLL,
        KMAANDBOLL,
        MACD,
        RSI
    }


    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public int getGraphId() {
        return graphId;
    }

    public void setGraphId(int graphId) {
        this.graphId = graphId;
    }

    protected void drawComplete(){
        // Callers who set no listener get no notification.
        if (drawChartCompleteListener!=null){
            drawChartCompleteListener.chartCompete();
        }
    }

    public void setDrawChartCompleteListener(DrawChartCompleteListener drawChartCompleteListener) {
        this.drawChartCompleteListener = drawChartCompleteListener;
    }

    public void onDestroy(){

        // Only a set scale (1 or more) is cached, so the unset -1 or a zero-width default never
        // overwrites a stored value.
        if (mScaleX>=1){
            FmCache.putString(mContext,SCALEXSTRING,String.valueOf(mScaleX));

        }

        saveFreeMark();

    }

    public void saveFreeMark(){
        // Replaces all stored markers for the current key: every matching row is deleted and the
        // markers now on the chart are written back. Nothing happens while the symbol or time
        // range is empty, as before the first initData.
        if (!TextUtils.isEmpty(currentSymbol)&&!TextUtils.isEmpty(timeRange)) {
            List<IFreeMarker> markerList = combinedChart.getOtherMarkers();
            Map<String,String> map = new HashMap<>();
            map.put("symbol",currentSymbol);
            map.put("timeRange",timeRange);
            map.put("graphId",String.valueOf(graphId));
            map.put("userId",userId);
            if (brokerId!=null) {
                map.put("brokerId", brokerId);
            }
            ChartRealmManager.getInstance().deleteWhere(map,ChartMarkerModel.class);
            List<ChartMarkerModel> models = new ArrayList<>();
            for (IFreeMarker freeMarker:markerList){
                models.add(FreeMarkerToModelUtil.freeMarkerToModel(freeMarker,currentSymbol, timeRange, userId, brokerId));
            }
            ChartRealmManager.getInstance().saveAll(models);
        }
    }

    public void clearFreeMark(){
        combinedChart.removeAllFreeMarkers();
    }

    /**
     * 计算平均值
     * @param lastKCount
     * @return
     */
    public float getAverage(int sIndex,int lastKCount){
        // Mean of the closing prices from sIndex to lastKCount, both inclusive; indices 0..19
        // average 20 closes.
        if (kChartList == null) {
            throw new RuntimeException("data is null，请在初始化数据之后调用");
        }
        float sum = 0;
        for (int i = sIndex;i<=lastKCount;i++){
            sum += kChartList.get(i).getClosingQuotation();
        }

        return sum/(lastKCount-sIndex+1);
    }

    /**
     * 计算标准差
     * @param lastKCount
     * @return
     */
    public float standardDiviation(int sIndex,int lastKCount){
        // Population standard deviation, divided by the count rather than count-1: closes 1, 2, 3
        // have mean 2 and squared deviations summing to 2, so sqrt(2/3) ≈ 0.816.
        float average = getAverage(sIndex,lastKCount);
        float temp = 0;
        for (int i = sIndex;i<=lastKCount;i++){
            temp += (kChartList.get(i).getClosingQuotation()-average) * (kChartList.get(i).getClosingQuotation()-average);
        }
        return (float) Math.sqrt(temp/(lastKCount-sIndex+1));
    }

    /**
     * 计算boll上阻
     * @param lastKCount
     * @return
     */
    public float getBollUp(int sIndex,int lastKCount){

        // Mean plus two standard deviations over the same inclusive range; for closes 1, 2, 3 that
        // is 2 + 2*0.816 ≈ 3.633.
        if (kChartList == null) {
            throw new RuntimeException("data is null，请在初始化数据之后调用");
        }

        float average = getAverage(sIndex,lastKCount);
        float temp = 0;
        for (int i = sIndex;i<=lastKCount;i++){
            temp += (kChartList.get(i).getClosingQuotation()-average) * (kChartList.get(i).getClosingQuotation()-average);
        }
        return (float) Math.sqrt(temp/(lastKCount-sIndex+1))*2 + average;
    }


    /**
     * 计算boll下阻
     * @param lastKCount
     * @return
     */
    public float getBollDown(int sIndex,int lastKCount){

        // Mean minus two standard deviations; for closes 1, 2, 3 that is 2 - 1.633 ≈ 0.367.
        if (kChartList == null) {
            throw new RuntimeException("data is null，请在初始化数据之后调用");
        }

        float average = getAverage(sIndex,lastKCount);
        float temp = 0;
        for (int i = sIndex;i<=lastKCount;i++){
            temp += (kChartList.get(i).getClosingQuotation()-average) * (kChartList.get(i).getClosingQuotation()-average);
        }
        return average - (float) Math.sqrt(temp/(lastKCount-sIndex+1))*2;
    }


    /**
     * 计算EMA
     * @param lastEma
     * @param index
     * @param PERIOD
     * @return
     */
    public double getEMA(int index,int PERIOD, double lastEma){
        // Index 0 seeds with its own close; later indices compute (2*close +
        // (PERIOD-1)*lastEma)/(PERIOD+1). With PERIOD 12, close 13 and lastEma 11.7 that is (26 +
        // 128.7)/13 = 11.9. Setting lastEma changes only the local copy, so the caller must pass
        // back each previous result.
        if (index==0){
            lastEma= kChartList.get(index).getClosingQuotation();
            return lastEma;
        }else{
            return (2* kChartList.get(index).getClosingQuotation()/(PERIOD+1)+(PERIOD-1)*lastEma/(PERIOD+1));
        }
    }

    public double getDEA(int index,int PERIOD, double DIEF, double lastDea){
        // Index 0 starts at 0; later indices compute (PERIOD-1)/(PERIOD+1) of lastDea plus
        // 2/(PERIOD+1) of DIEF. With PERIOD 9, lastDea 0.5 and DIEF 1.0 that gives 0.4 + 0.2 =
        // 0.6.
        if (index==0){
            lastDea = 0;
            return lastDea;
        }else {
            return ((PERIOD-1)*lastDea/(PERIOD+1))+(2*DIEF/(PERIOD+1));
        }
    }

    public double getMACD(double DIEF, double DEA){
        // Twice the gap between the two lines; DIEF 1.0 and DEA 0.6 give 0.8.
        return 2*(DIEF - DEA);
    }

    /**
     *
     * @param index
     * @param PERIOD
     * 计算RSI 相对强弱指数
     * @return
     */
    public double getRSI(int index, int PERIOD){
        // At index PERIOD it averages the gains and losses of the first PERIOD close-to-close
        // changes; each later index smooths with (change + previous average*(PERIOD-1))/PERIOD.
        // Both averages are stored on the candle, so calls must go in ascending index from PERIOD.
        // With PERIOD 2 and closes 10, 11, 10.5: gain 0.5, loss 0.25, RS 2, RSI 66.67; a next
        // close of 11.5 gives 0.75 and 0.125, RS 6, RSI 85.71.
        if (kChartList == null) {
            throw new RuntimeException("data is null，请在初始化数据之后调用");
        }
        double su = 0.0;
        double sd = 0.0;
        double RS = 0;
        if (index == PERIOD) {
            double lastdd = 0.0;
            for (int i = 0; i <= PERIOD; i++) {
                SymnbolKLineModel kChartEntity = kChartList.get(i);
                if (i > 0) {
                    // An unchanged close counts as a gain of zero, so it only adds to the count
                    // that the divisor already assumes.
                    if (kChartEntity.getClosingQuotation() - lastdd >= 0) {
                        su += kChartEntity.getClosingQuotation() - lastdd;
                    } else {
                        sd += lastdd - kChartEntity.getClosingQuotation();
                    }
                }
                lastdd = kChartEntity.getClosingQuotation();
            }
            su = su / PERIOD;
            sd = sd / PERIOD;

            // Stored on the seed candle, where the next index reads them.
            kChartList.get(PERIOD).setAvagerGain(su);
            kChartList.get(PERIOD).setAvagerLoss(sd);
        } else {
            double d = kChartList.get(index).getClosingQuotation() - kChartList.get(index - 1).getClosingQuotation();
            su = kChartList.get(index - 1).getAvagerGain();
            sd = kChartList.get(index - 1).getAvagerLoss();
            double u = 0;
            // The change is split into a gain u or a loss d, with the other left at zero, before
            // smoothing.
            if (d > 0) {
                u = d;
                d = 0;
            } else {
                u = 0;
                d = Math.abs(d);
            }
            su = (u + su * (PERIOD - 1)) / PERIOD;
            sd = (d + sd * (PERIOD - 1)) / PERIOD;

            kChartList.get(index).setAvagerGain(su);
            kChartList.get(index).setAvagerLoss(sd);
        }
        RS = su / sd;
        return 100 - (100 / (1 + RS));
    }


    public interface DrawChartCompleteListener{
        /**
         * Called by drawComplete, which the draw steps can use once a draw has finished.
         */
        void chartCompete();
    }

    public interface NextPageListener{
        /**
         * Page logic calls isHaveNext first and calls getNextPage only while it returns true.
         */
        boolean isHaveNext();
        void getNextPage();
    }


    /**
     * Running open, close, high and low of the candle being built, with -1 for unset;
     * setCurrentSymbol resets them.
     */
    private double close = -1,open = -1,highest = -1,minimum = -1;
    private SymnbolKLineModel last = null;
    public void refresh(PriceEventResponse priceEventResponse, int scale, final List<SymnbolKLineModel> chartRangList){

        // Ticks for symbols other than currentSymbol are dropped; of the accepted tick, only the
        // bid feeds the candle.
        if (!priceEventResponse.getOffersymb().equals(currentSymbol)) {
            //只刷新当前选中的symbol
            return;
        }

        float ask = Float.valueOf(priceEventResponse.getAsk());
        float bid = Float.valueOf(priceEventResponse.getBid());
        last = null;
        if (kChartList.size()>0) {
            last = kChartList.get(kChartList.size() - 1);
        }


        // A non-empty chartRangList means a period has ended and a new candle starts from this
        // tick.
        boolean isNewKChart = chartRangList!=null&&chartRangList.size()>0;

        if (last!=null){
            if (isNewKChart) {
                //初始化一根新的K线
                symnbolKLineModel = new SymnbolKLineModel();
                // With two or more entries, entry 1 holds the final values of the finished candle
                // and entry 0 the new candle's time. With one entry, that entry finishes the
                // candle, and the new time adds the offset from KTimeUtil.getTimeForType for
                // timeRange to the finished candle's time as formatData6 reads it.
                if (chartRangList.size() > 1) {
                    symnbolKLineModel.setTimeRang(chartRangList.get(0).getTimeRang());

                    last.setClosingQuotation(chartRangList.get(1).getClosingQuotation());
                    last.setHighest(chartRangList.get(1).getHighest());
                    last.setOpeningQuotation(chartRangList.get(1).getOpeningQuotation());
                    last.setMinimum(chartRangList.get(1).getMinimum());
                    last.setTimeRang(chartRangList.get(1).getTimeRang());
                } else {
                    last.setClosingQuotation(chartRangList.get(0).getClosingQuotation());
                    last.setHighest(chartRangList.get(0).getHighest());
                    last.setOpeningQuotation(chartRangList.get(0).getOpeningQuotation());
                    last.setMinimum(chartRangList.get(0).getMinimum());
                    last.setTimeRang(chartRangList.get(0).getTimeRang());




                    symnbolKLineModel.setTimeRang(DateUtils.formatData2(KTimeUtil.getTimeForType(timeRange)+ DateUtils.formatData6(last.getTimeRang())));

                }

                //参与计算

                open = last.getClosingQuotation();
                // The new candle opens at the finished close and spans it and the bid: a close of
                // 1.2000 and a bid of 1.2005 give open 1.2000, low 1.2000, high 1.2005.
                minimum = Math.min(last.getClosingQuotation(), bid);
                highest = Math.max(last.getClosingQuotation(), bid);

            }else {

                // The model is the list's own last entry, so the setters in the private refresh
                // change that candle in place.
                symnbolKLineModel = last;

                open = bid;
                minimum = bid;
                highest = bid;

                symnbolKLineModel.setTimeRang(last.getTimeRang());

                // High and low widen to take in the bid but never narrow: low 1.1990, high 1.2010
                // and bid 1.2015 give low 1.1990 and high 1.2015, and the open stays as it was.
                if (minimum > last.getMinimum()) {
                    minimum = last.getMinimum();
                }

                if (highest < last.getHighest()){
                    highest = last.getHighest();
                }

                open = last.getOpeningQuotation();
            }

        }else {
            // With no candles yet, the running fields keep the extremes across ticks; since
            // highest starts at -1, the first bid sets it as well as the open and low.
            symnbolKLineModel = new SymnbolKLineModel();

            if (open == -1){
                open = bid;
            }
            if (minimum == -1){
                minimum = bid;
            }
            if (minimum > bid){
                minimum = bid;
            }
            if (highest < bid){
                highest = bid;
            }

        }
        // Whichever branch ran, the close is the latest bid.
        close = bid;

        refresh(symnbolKLineModel,isNewKChart);

    }

    private void refresh(SymnbolKLineModel kChartEntity, boolean isNewKChart){




        // Writes the running values onto the candle, then moves lastUpdateTime to this candle's
        // time so ifShouldDrawNew measures from it.
        kChartEntity.setOpeningQuotation(open);
        kChartEntity.setClosingQuotation(close);
        kChartEntity.setHighest(highest);
        kChartEntity.setMinimum(minimum);

        lastUpdateTime = DateUtils.formatData6(kChartEntity.getTimeRang());

        refreshWithData(kChartEntity,isNewKChart);






    }

    /**
     * Candle being updated by the latest tick; it is either the list's last entry or a new model
     * not yet handed to refreshLast.
     */
    private SymnbolKLineModel symnbolKLineModel;
    private void refreshWithData(SymnbolKLineModel symnbolKLineModel, boolean isNewKChart){


        //初始化新的天建的K线
        if (isNewKChart) {
            // refreshLast gets the new-candle flag; toXIndex is set only afterwards, from the list
            // size that refreshLast leaves.
            refreshLast(symnbolKLineModel,true);
        }else {
            refreshLast(symnbolKLineModel,false);
        }
        if (isNewKChart) {
            toWitchXIndex(kChartList.size());
        }


        // Live updates skip beforDraw and run only the last two draw steps.
        reallyDraw();
        afterDraw();
    }

    /**
     * Given the candle built from the latest tick; isNew tells whether it starts a new period or
     * replaces the last one.
     */
    public abstract void refreshLast(SymnbolKLineModel symnbolKLineModel,boolean isNew);




    public boolean ifShouldDrawNew(){
        // Every range runs the same three tests: more than one period elapsed gives true, a
        // negative gap (clock behind lastUpdateTime) gives false, and otherwise the two times are
        // formatted and their calendar buckets compared.
        boolean flag = false;
        long currentTime = System.currentTimeMillis();

        SimpleDateFormat format;

        switch (timeRange){
            case "1":
                if (currentTime-lastUpdateTime>1*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;

            case "5":
                if (currentTime-lastUpdateTime>5*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);
                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        // Characters 14..15 of "yyyy-MM-dd HH:mm" are the minutes, so times 10:04
                        // and 10:07 fall in 5-minute buckets 0 and 1 and count as a new candle,
                        // while 10:05 and 10:09 share bucket 1.
                        int currentMinute = Integer.valueOf(currentString.substring(14,16));
                        int lastUpdate = Integer.valueOf(lastUpdateString.substring(14,16));

                        if (currentMinute/5 == lastUpdate/5){
                            flag = false;
                        }else {
                            flag = true;
                        }

                    }
                }
                break;

            case "15":
                if (currentTime-lastUpdateTime>15*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);
                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        int currentMinute = Integer.valueOf(currentString.substring(14,16));
                        int lastUpdate = Integer.valueOf(lastUpdateString.substring(14,16));

                        if (currentMinute/15 == lastUpdate/15){
                            flag = false;
                        }else {
                            flag = true;
                        }
                    }
                }
                break;

            case "30":
                if (currentTime-lastUpdateTime>30*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        int currentMinute = Integer.valueOf(currentString.substring(14,16));
                        int lastUpdate = Integer.valueOf(lastUpdateString.substring(14,16));

                        if (currentMinute/30 == lastUpdate/30){
                            flag = false;
                        }else {
                            flag = true;
                        }
                    }
                }
                break;

            case "60":
                if (currentTime-lastUpdateTime>1*60*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;


            case "240":

                if (currentTime-lastUpdateTime>4*60*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        // Characters 11..12 are the hour, grouped by 4: hours 03 and 05 fall in
                        // buckets 0 and 1, so a new candle starts.
                        int currentMinute = Integer.valueOf(currentString.substring(11,13));
                        int lastUpdate = Integer.valueOf(lastUpdateString.substring(11,13));

                        if (currentMinute/4 == lastUpdate/4){
                            flag = false;
                        }else {
                            flag = true;
                        }
                    }
                }
                break;
            case "D":
                if (currentTime-lastUpdateTime>24*60*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;


            case "W":
                // Seven days in milliseconds (604,800,000) still fits in an int;
                // KTimeUtil.isSameWeek then decides for shorter gaps.
                if (currentTime-lastUpdateTime>24*60*60*1000*7){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (KTimeUtil.isSameWeek(currentString,lastUpdateString)){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;



            case "M":
                
                // The long literal keeps 30 days of milliseconds from overflowing an int; shorter
                // gaps compare the year and month.
                if (currentTime-lastUpdateTime>24*60*60*1000L*30){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;
            default:
                 
                // Unknown ranges get the one-minute rules.
                if (currentTime-lastUpdateTime>1*60*1000){
                    flag = true;
                }else if (currentTime-lastUpdateTime<0){
                    flag = false;
                }else {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String currentString = DateUtils.formatDateToString(format,currentTime);
                    String lastUpdateString = DateUtils.formatDateToString(format,lastUpdateTime);

                    if (currentString.equals(lastUpdateString)&&!currentString.equals("")){
                        flag = false;
                    }else {
                        flag = true;
                    }
                }
                break;
        }

        return flag;
    }

    /**
     * 添加文字marker
     * @param text
     */
    public DrawTextMarker addTextFreeMarker(String text){
        // Touch mode 8 and the Text marker type are set before addFreeMarkerAt, which places the
        // marker at the centre of the content area and must then return a DrawTextMarker for the
        // cast to work. The earlier edit marker loses edit state, the new one becomes current, and
        // touch mode goes back to 0 before the listener is told of the marker with modes 0 and 9.
        mMarkerText = text;
        setTouchMode(8);
        setMarkerType(IFreeMarker.FreeMarkerType.Text);
        DrawTextMarker mDrawTextMarker = (DrawTextMarker) combinedChart.addFreeMarkerAt((combinedChart.getViewPortHandler().contentLeft() + combinedChart.getViewPortHandler().contentRight()) / 2.0f,(combinedChart.getViewPortHandler().contentTop()+combinedChart.getViewPortHandler().contentBottom())/2.0f);
        mDrawTextMarker.setId(graphId);
        if (combinedChart.getCurrentEditMarker() != null) {
            combinedChart.getCurrentEditMarker().setEditEnable(false);
        }
        combinedChart.setCurrentEditMarker(mDrawTextMarker);
        combinedChart.invalidate();
        setTouchMode(0);

        if (combinedChart.getOnTouchListener().getOnFreeMarkerTouchListener()!=null) {
            combinedChart.getOnTouchListener().getOnFreeMarkerTouchListener().onFreeMarkerTouched(0,mDrawTextMarker, true);
            combinedChart.getOnTouchListener().getOnFreeMarkerTouchListener().onFreeMarkerTouched(9, mDrawTextMarker, true);
        }
        return mDrawTextMarker;
    }

    /**
     * When true, the layout listener sets the right-axis label count from the measured height.
     */
    private boolean isCaculateYLables;

    public boolean isCaculateYLables() {
        return isCaculateYLables;
    }

    public void setCaculateYLables(boolean isCaculateYLables) {
        this.isCaculateYLables = isCaculateYLables;
    }
}
