/*
 * Builds a bottom tool strip over a chart-drawing screen, attaches it to a parent layout, and
 * relays its button and list taps to registered listeners as drawing commands. createInstance
 * inflates the strip, pins it to the bottom of a RelativeLayout or FrameLayout parent, and stores
 * it in a static map keyed by the host class's simple name, where getInstance finds it again.
 * showDIYTools and dismissDIYTools add or remove the strip from the parent. The line and color
 * buttons share one horizontal list whose taps update lineType or colorType, with the color saved
 * through FlagCache. onDestory hides the strip, drops the listeners and removes the map entry.
 */
package com.solvator.fxtoutiao.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.databinding.ViewChartDiyToolsBinding;
import com.solvator.fxtoutiao.widget.drawable.CircleDrawable;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom tool bar for drawing on a chart: line type, text, color, cancel and share.
 * One instance is kept per host class.
 */
public class ChartDIYHelper implements View.OnClickListener {


    /**
     * Layout the strip is added to and removed from; set by initDIYToolView and cleared by
     * onDestory, so show and dismiss need createInstance first.
     */
    private ViewGroup parentView;

    /**
     * Guards show and dismiss so the root view is added at most once and only removed when
     * present.
     */
    private boolean isShowed;

    /**
     * No-op implementation of every callback, so a caller can subclass it and override only the
     * events it handles.
     */
    public static class SimpleOnChartDIYItemClickListener implements OnChartDIYItemClickListener{

        @Override
        public void onCancellation() {

        }

        @Override
        public void onDrawLine(LineRes lineRes) {

        }

        @Override
        public void onDrawText() {

        }

        @Override
        public void onChangeColor(CircleColor circleColor) {

        }

        @Override
        public void onShareChartDIY() {

        }

        @Override
        public void onShowChartDIRTools() {

        }

        @Override
        public void onDismissChartDIRTools() {

        }

        @Override
        public void onChartDIYVisiable(boolean visiable) {

        }

        @Override
        public void onChartDIYDeleteALL() {

        }
    }

    public interface OnChartDIYItemClickListener {
        void onCancellation();

        void onDrawLine(LineRes lineRes);

        void onDrawText();

        void onChangeColor(CircleColor circleColor);

        void onShareChartDIY();

        void onShowChartDIRTools();

        void onDismissChartDIRTools();

        void onChartDIYVisiable(boolean visiable);

        void onChartDIYDeleteALL();
    }

    /**
     * Every broadcast loop below skips null entries; a listener added twice is called twice.
     */
    private List<OnChartDIYItemClickListener> mOnChartDIYItemClickListenerList = new ArrayList<>();

    private ViewChartDiyToolsBinding diyToolsBinding;

    /**
     * Icon on the color button; its background follows colorType and its stroke follows the
     * selected state.
     */
    private CircleDrawable circleDrawable;
    private SelectorPopup lineTypePop;
    private SelectorPopup selectColorPop;
    private String selectType;
    /**
     * Index into the line options, 0 horizontal, 1 vertical, anything else oblique; it matches the
     * list position tapped, so tapping the third item gives 2 and OBLIQUE_LINE.
     */
    private int lineType = 2;
    /**
     * Index into the color options, 0 red, 1 purple, anything else green; overwritten from
     * FlagCache when the view is built.
     */
    private int colorType = 2;

    /**
     * Shows the options of one selector (line types or colors) in the tool view's shared RecyclerView.
     */
    private class SelectorPopup{

        /**
         * Both popups point at the same RecyclerView from the binding, so showing one replaces the
         * other's adapter.
         */
        Context context;
        RecyclerView recyclerView;
        BaseQuickAdapter adapter;

        static final String LINE_TYPE_KEY = "LINE_TYPE",SELECTOR_COLOR_KEY = "SELECTOR_COLOR";


        /**
         * Builds both the line and color lists but keeps only the adapter matching key; any key
         * other than LINE_TYPE_KEY gives the color adapter, and a null key throws.
         */
        SelectorPopup(Context context,String key){

            this.context = context;

            recyclerView = diyToolsBinding.recyclerView;
            // Each construction sets a fresh horizontal layout manager on the shared list; the
            // last popup built wins, which is harmless because both use the same one.
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

            List<ItemData> datas = createLineItems();
            List<Drawable> colorDatas = createColorDrawables();
            adapter = key.equals(LINE_TYPE_KEY) ? new LineTypeAdapter(datas) : new ColorAdapter(colorDatas);
        }

        /**
         * The adapter is set on every show because the other popup may have swapped in its own.
         */
        void  show(){
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
        void hide(){
            recyclerView.setVisibility(View.GONE);
        }


        /**
         * Three circles in the order red, purple, green, so list positions 0 to 2 line up with the
         * colorType values getCircleColor decodes.
         */
        private List<Drawable> createColorDrawables() {

            List<Drawable> drawables = new ArrayList<>();
            CircleDrawable item0 = getCircleDrawable(context);
            item0.setStrokerColor(context.getResources().getColor(CircleColor.RED_CIRCLE.strokeColorRes));
            item0.setBackGroundColor(context.getResources().getColor(CircleColor.RED_CIRCLE.backgroundColorRes));
            item0.updataBoundsFromIntrinsicWidth();

            CircleDrawable item1 = getCircleDrawable(context);
            item1.setStrokerColor(context.getResources().getColor(CircleColor.PURPLE_CIRCLE.strokeColorRes));
            item1.setBackGroundColor(context.getResources().getColor(CircleColor.PURPLE_CIRCLE.backgroundColorRes));
            item1.updataBoundsFromIntrinsicWidth();

            CircleDrawable item2 = getCircleDrawable(context);
            item2.setStrokerColor(context.getResources().getColor(CircleColor.GREEN_CIRCLE.strokeColorRes));
            item2.setBackGroundColor(context.getResources().getColor(CircleColor.GREEN_CIRCLE.backgroundColorRes));
            item2.updataBoundsFromIntrinsicWidth();

            drawables.add(item0);
            drawables.add(item1);
            drawables.add(item2);
            return drawables;
        }

        /**
         * Items use each LineRes grayIconRes, in the order horizontal, vertical, oblique, matching
         * the lineType values getLineRes decodes.
         */
        private List<ItemData> createLineItems() {
            List<ItemData> datas = new ArrayList<>();
            ItemData item0 = new ItemData();
            item0.text = context.getString(R.string.line0);
            item0.icon = context.getResources().getDrawable(LineRes.HORIZONTAL_LINE.grayIconRes);

            ItemData item1 = new ItemData();
            item1.text = context.getString(R.string.line1);
            item1.icon = context.getResources().getDrawable(LineRes.VERTICAL_LINE.grayIconRes);

            ItemData item2 = new ItemData();
            item2.text = context.getString(R.string.line2);
            item2.icon = context.getResources().getDrawable(LineRes.OBLIQUE_LINE.grayIconRes);

            datas.add(item0);
            datas.add(item1);
            datas.add(item2);
            return datas;
        }

        class LineTypeAdapter extends BaseQuickAdapter<ItemData,BaseViewHolder>{

            LineTypeAdapter(@Nullable List<ItemData> data) {
                super(R.layout.item_drawchart_selectline, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, ItemData item) {
                convertLineItem(helper,item);
            }
            /**
             * Fills the item layout's text and icon from one ItemData.
             */
            protected void convertLineItem(BaseViewHolder helper, ItemData item){
                helper.<TextView>getView(R.id.textView).setText(item.text);
                helper.<ImageView>getView(R.id.imageView).setImageDrawable(item.icon);
            }
        }
        class ColorAdapter extends BaseQuickAdapter<Drawable,BaseViewHolder>{

            ColorAdapter(@Nullable List<Drawable> data) {
                super(R.layout.item_drawchart_selectcolor, data);
            }


            @Override
            protected void convert(BaseViewHolder helper, Drawable item) {
                convertColorItem(helper,item);
            }

            /**
             * Color items show only the circle drawable, with no text.
             */
            protected void convertColorItem(BaseViewHolder helper, Drawable item){
                helper.<ImageView>getView(R.id.imageView).setImageDrawable(item);
            }
        }

        class ItemData {
            String text;
            Drawable icon;
        }
    }

    private static final String SP_CIRCLECOLOR = "SP_CIRCLECOLOR";


    /**
     * Reads the stored color index under SP_CIRCLECOLOR, passing the current colorType along with
     * the key.
     */
    private Integer getColorType(Context context) {
        return FlagCache.getInt2(context,SP_CIRCLECOLOR,colorType);
    }

    private void saveColorType(Context context, int colorType) {
         FlagCache.setInt(context,SP_CIRCLECOLOR,colorType);
    }


    /**
     * Each constant picks its three icons from its position: light for the unselected button, dark
     * for the selected button, gray for the list item.
     */
    public enum LineRes{
        HORIZONTAL_LINE(0), VERTICAL_LINE(1), OBLIQUE_LINE(2);

        /**
         * Stays 0 if the position is not 0, 1 or 2; only those three are used.
         */
        int lightIconRes,grayIconRes,darkIconRes;

        LineRes(int position){
            switch (position){
                case 0:
                    lightIconRes = R.mipmap.chart_diy_draw_base_levelline;
                    grayIconRes = R.mipmap.chart_diy_secondlevelmenu_spx;
                    darkIconRes = R.mipmap.chart_diy_draw_base_levelline_s;
                    break;
                case 1:
                    lightIconRes = R.mipmap.chart_diy_draw_base_verticalline;
                    grayIconRes = R.mipmap.chart_diy_secondlevelmenu_czx;
                    darkIconRes = R.mipmap.chart_diy_draw_base_verticalline_s;
                    break;
                case 2:
                    lightIconRes = R.mipmap.chart_diy_draw_base_obliqueline;
                    grayIconRes = R.mipmap.chart_diy_secondlevelmenu_xx;
                    darkIconRes = R.mipmap.chart_diy_draw_base_obliqueline_s;
                    break;
            }
        }
    }

    public enum CircleColor{

        RED_CIRCLE(0), PURPLE_CIRCLE(1),
        GREEN_CIRCLE(2);

        public int backgroundColorRes;
        /**
         * All three colors share this stroke; only the fill differs.
         */
        int strokeColorRes = R.color.color_e4e5ea;

        CircleColor(int position){
            switch (position){
                case 0:backgroundColorRes = R.color.color_ff004e;break;
                case 1:backgroundColorRes = R.color.color_d778fa;break;
                case 2:backgroundColorRes = R.color.color_00ff38;break;
            }
        }
    }


    /**
     * Keyed by simple class name, so two host classes with the same simple name in different
     * packages share one slot and the later addInstance replaces the earlier.
     */
    private static HashMap<String,ChartDIYHelper> sDIYHelperHashMap = new HashMap<>();

    public static void addInstance(Class clazz, ChartDIYHelper instance){
        sDIYHelperHashMap.put(clazz.getSimpleName(),instance);
    }

    /**
     * Returns null when no instance was registered for the class or it has been destroyed.
     */
    public static ChartDIYHelper getInstance(Class clazz){
        return sDIYHelperHashMap.get(clazz.getSimpleName());
    }

    public static ChartDIYHelper getInstance(Activity activity){
        return getInstance(activity.getClass());
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static ChartDIYHelper getInstance(Context context){
        return getInstance((Activity)context);
    }

    /**
     * Builds the view before registering, so getInstance never returns a helper without its view.
     */
    public static ChartDIYHelper createInstance(Class clazz, ViewGroup parentView){

        ChartDIYHelper chartDIYHelper = new ChartDIYHelper();
        chartDIYHelper.initDIYToolView(parentView);

        addInstance(clazz,chartDIYHelper);

        return chartDIYHelper;
    }

    /**
     * Dismisses first, while parentView is still set, so the strip is removed and listeners hear
     * onDismissChartDIRTools before the list is cleared.
     */
    public  void onDestory(){
        dismissDIYTools();

        getOnChartDIYItemClickListenerList().clear();
        circleDrawable = null;
        parentView = null;
        // Removes the first map entry whose value is this helper, leaving entries for other
        // helpers untouched.
        sDIYHelperHashMap.values().remove(this);
    }




    /**
     * The binding must exist before setCircleIconColor and initPopWindow, since both read views
     * from it.
     */
    private View getDIYToolsView(Context context) {
        diyToolsBinding = ViewChartDiyToolsBinding.inflate(LayoutInflater.from(context));

        // The saved color is loaded before the icon's fill is chosen, so the button opens on the
        // last stored color.
        colorType = getColorType(context);
        circleDrawable = getCircleDrawable(context);
        circleDrawable.setBackGroundColor(context.getResources().getColor(getCircleColor().backgroundColorRes));
        setCircleIconColor(circleDrawable,context.getString(R.string.chart_diy_selectcolor),false);

        diyToolsBinding.receives.setOnClickListener(this);
        diyToolsBinding.cancellation.setOnClickListener(this);
        diyToolsBinding.obliqueLine.setOnClickListener(this);
        diyToolsBinding.textTool.setOnClickListener(this);
        diyToolsBinding.selectColor.setOnClickListener(this);
        diyToolsBinding.share.setOnClickListener(this);

        // Popups need the binding's RecyclerView, and the item listener reads selectType, which
        // only the line and color buttons set.
        initPopWindow();
        initRecyclerView();

        return diyToolsBinding.getRoot();
    }

    private void initRecyclerView() {
        diyToolsBinding.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectType names whichever selector opened the list; the list is shown only
                // after one of those buttons set it.
                if(selectType.equals(SelectorPopup.LINE_TYPE_KEY)){
                    lineType = position;
                    for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                        if (listener != null) {
                            listener.onDrawLine(getLineRes());
                        }
                    }
                }else if(selectType.equals(SelectorPopup.SELECTOR_COLOR_KEY)){
                    // The position is used directly as the color index; only the color choice is
                    // persisted, the line choice lives for this instance alone.
                    colorType = position;

                    saveColorType(view.getContext(),colorType);

                    for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                        if (listener != null) {
                            listener.onChangeColor(getCircleColor());
                        }
                    }
                }

                // Collapses both selectors after a pick, hiding the list and redrawing both
                // buttons with the new line icon and circle fill.
                initAllSelcetedTextView();
            }
        });
    }

    /**
     * Re-reads the stored color, for example after another screen changed it, and redraws the
     * buttons.
     */
    public void resetColorType(Context context){
        colorType = getColorType(context);

        initAllSelcetedTextView();
    }

    /**
     * Any lineType other than 0 or 1 falls to OBLIQUE_LINE, so the result is never null.
     */
    @NonNull
    public LineRes getLineRes() {

        return lineType == 0 ? LineRes.HORIZONTAL_LINE
                : lineType == 1 ? LineRes.VERTICAL_LINE
                : LineRes.OBLIQUE_LINE;
    }

    /**
     * Any colorType other than 0 or 1 falls to GREEN_CIRCLE.
     */
    @NonNull
    public CircleColor getCircleColor() {
        return colorType == 0 ? CircleColor.RED_CIRCLE
                : colorType == 1 ? CircleColor.PURPLE_CIRCLE
                : CircleColor.GREEN_CIRCLE;
    }

    /**
     * Each popup is created once per helper; later calls keep the existing ones.
     */
    private void initPopWindow() {


        if(selectColorPop == null){
            selectColorPop = new SelectorPopup(diyToolsBinding.getRoot().getContext(),SelectorPopup.SELECTOR_COLOR_KEY);
        }

        if(lineTypePop == null){
            lineTypePop = new SelectorPopup(diyToolsBinding.getRoot().getContext(),SelectorPopup.LINE_TYPE_KEY);
        }
    }


    public boolean isShow() {
        return isShowed;
    }

    /**
     * Returns true only when the strip was actually added; listeners hear onShowChartDIRTools once
     * per transition.
     */
    public boolean showDIYTools() {
        if (!isShowed) {
            isShowed = true;

            // parentView is null before createInstance or after onDestory, so this call needs a
            // live, created helper.
            parentView.addView(diyToolsBinding.getRoot());
            for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                if (listener != null) {
                    listener.onShowChartDIRTools();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the strip was actually removed, so onDestory on a hidden helper
     * notifies no one.
     */
    public boolean dismissDIYTools() {
        if (isShowed) {
            isShowed = false;

            parentView.removeView(diyToolsBinding.getRoot());

            for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                if (listener != null) {
                    listener.onDismissChartDIRTools();
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Circle sized at 20dp converted to pixels for this context's density.
     */
    @NonNull
    private CircleDrawable getCircleDrawable(Context context) {
        return new CircleDrawable(context, DisplayUtils.dip2px(context,20f));
    }

    /**
     * A null icon or empty text leaves the button's current drawable or label in place; the
     * selected colors are applied either way.
     */
    private void setCircleIconColor(Drawable icon,CharSequence text,boolean selected){
        TextView selectColorTextView = diyToolsBinding.selectColor;
        if(icon != null){
            selectColorTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        if(!TextUtils.isEmpty(text)){
            selectColorTextView.setText(text);
        }

        updataTextSelectedState(selected,selectColorTextView,selectColorTextView);
    }

    /**
     * Only the icon and the text color and background change; the line label text is left as it
     * is.
     */
    private void setDrawLineIconAndText(Drawable icon,boolean selected){

        diyToolsBinding.obliqueLineImageView.setImageDrawable(icon);
        updataTextSelectedState(selected,diyToolsBinding.obliqueLineTextView,diyToolsBinding.obliqueLine);
    }

    /**
     * Inverts the look when selected: text takes the toolbar background color and the parent turns
     * white; unselected, white text on the toolbar background.
     */
    private void updataTextSelectedState(boolean selected ,TextView textView,View parent){

        textView.setTextColor(selected ?
                textView.getResources().getColor(R.color.chart_diy_toolsview_background)
                : textView.getResources().getColor(R.color.white));

        parent.setBackgroundResource(selected ?
                R.color.white
                : R.color.chart_diy_toolsview_background);
    }

    /**
     * Parents other than RelativeLayout or FrameLayout get no layout params here, so addView falls
     * back to the parent's defaults.
     */
    private void initDIYToolView(ViewGroup viewGroup) {

        parentView = viewGroup;

        View view = getDIYToolsView(viewGroup.getContext());

        if(viewGroup instanceof RelativeLayout ){

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(lp);
        }else if(viewGroup instanceof FrameLayout){

            FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            view.setLayoutParams(lp);
        }
    }


    /**
     * Runs initAllSelcetedTextView first, so both selectors are reset and the list hidden before
     * the tapped button is handled.
     */
    @Override
    public void onClick(View view) {
        this.initAllSelcetedTextView();
        if(view == diyToolsBinding.receives) {
            dismissDIYTools();
        }else if(view == diyToolsBinding.cancellation){

            for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                if (listener != null) {
                    listener.onCancellation();
                }
            }
        }else if (view == diyToolsBinding.obliqueLine) {

            selectType = SelectorPopup.LINE_TYPE_KEY;
            // The new state is the negation of the tapped view's selected flag as read after the
            // reset.
            changDrawTextViewState(!view.isSelected());

        } else if (view == diyToolsBinding.textTool) {
            for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                if (listener != null) {
                    listener.onDrawText();
                }
            }
        } else if (view == diyToolsBinding.selectColor) {

            selectType = SelectorPopup.SELECTOR_COLOR_KEY;
            // The color button is itself the text view reset just above, so its selected flag is
            // already false and this opens the color list.
            changeSelectColorTextViewState(!view.isSelected());
        } else if (view == diyToolsBinding.share) {

            for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
                if (listener != null) {
                    listener.onShareChartDIY();
                }
            }
        }

    }

    /**
     * Deselects both selectors, which leaves the shared list hidden.
     */
    private void initAllSelcetedTextView(){
        changDrawTextViewState(false);
        changeSelectColorTextViewState(false);
    }

    /**
     * Updates selected flag, circle stroke, circle fill, button colors and the color list together
     * so they stay in step.
     */
    private void changeSelectColorTextViewState(boolean selected) {

        TextView selectColorTextView = diyToolsBinding.selectColor;
        selectColorTextView.setSelected(selected);

        // Selected gives the light gray stroke, unselected white.
        circleDrawable.setStrokerColor(selected ?
                selectColorTextView.getResources().getColor(R.color.color_e4e5ea)
                : selectColorTextView.getResources().getColor(R.color.white));

        Resources resources = selectColorTextView.getResources();
        // A colorType outside 0 to 2 leaves the fill unchanged, unlike getCircleColor, which maps
        // it to green.
        switch (colorType){
            case 0:circleDrawable.setBackGroundColor(resources.getColor(CircleColor.RED_CIRCLE.backgroundColorRes));
                break;
            case 1:circleDrawable.setBackGroundColor(resources.getColor(CircleColor.PURPLE_CIRCLE.backgroundColorRes));
                break;
            case 2:circleDrawable.setBackGroundColor(resources.getColor(CircleColor.GREEN_CIRCLE.backgroundColorRes));
                break;
        }

        updataTextSelectedState(selected,selectColorTextView,selectColorTextView);
        // Showing sets the color adapter on the shared list, replacing the line adapter if it was
        // there.
        if(selected){
            selectColorPop.show();
        }else{
            selectColorPop.hide();
        }
    }

    /**
     * Sets the selected flag on the text view only; the enclosing obliqueLine view's own flag is
     * not touched here.
     */
    private void changDrawTextViewState(boolean selected) {

        TextView drawTextView = diyToolsBinding.obliqueLineTextView;
        drawTextView.setSelected(selected);

        Resources resources = drawTextView.getResources();
        Drawable grayDrawable = null,lightDrawable = null;
        // Same mapping as getLineRes: 0 horizontal, 1 vertical, any other value oblique.
        switch (lineType){
            case 0:
                grayDrawable = resources.getDrawable(LineRes.HORIZONTAL_LINE.darkIconRes);
                lightDrawable = resources.getDrawable(LineRes.HORIZONTAL_LINE.lightIconRes);
                break;
            case 1:
                grayDrawable = resources.getDrawable(LineRes.VERTICAL_LINE.darkIconRes);
                lightDrawable = resources.getDrawable(LineRes.VERTICAL_LINE.lightIconRes);
                break;
            default:
                grayDrawable = resources.getDrawable(LineRes.OBLIQUE_LINE.darkIconRes);
                lightDrawable = resources.getDrawable(LineRes.OBLIQUE_LINE.lightIconRes);
                break;
        }

        // Selected shows the dark icon, unselected the light one; gray icons are used only inside
        // the list.
        setDrawLineIconAndText(selected ? grayDrawable : lightDrawable,selected);
        if(selected){
            lineTypePop.show();
        }else{
            lineTypePop.hide();
        }

    }


    /**
     * Returns the live list, so callers can add or remove listeners directly; onDestory clears it
     * through this getter.
     */
    public List<OnChartDIYItemClickListener> getOnChartDIYItemClickListenerList() {return mOnChartDIYItemClickListenerList;}

    /**
     * Accepts null and duplicates; loops skip nulls, and a duplicate receives each event once per
     * entry.
     */
    public void addOnChartDIYItemClickListener(OnChartDIYItemClickListener onChartDIYItemClickListener){
        mOnChartDIYItemClickListenerList.add(onChartDIYItemClickListener);
    }

    /**
     * Lets outside code broadcast a visibility change to the listeners; the strip's own view is
     * not shown or hidden here.
     */
    public void performChartDIYVisiable(boolean visiable){
        for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
            if(listener != null){
                listener.onChartDIYVisiable(visiable);
            }
        }
    }
    /**
     * Broadcasts a delete-all request to the listeners; this helper's own state is left unchanged.
     */
    public void perfromChartDIYDeleteAll(){
        for (OnChartDIYItemClickListener listener : mOnChartDIYItemClickListenerList) {
            if(listener != null){
                listener.onChartDIYDeleteALL();
            }
        }
    }

}
