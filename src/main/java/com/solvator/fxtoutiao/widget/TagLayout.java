/*
 * Arranges item views supplied by a TagAdapter into horizontal rows of at most lineNumber items,
 * placed below an optional title, and tracks which positions are selected. setAdapter registers an
 * AdapterDataObserver, and each adapter change calls notifyView. notifyView rebuilds every row,
 * reuses cached views by position, and then calls setItemClick to attach click handlers. selectMap
 * stores a boolean for each position and selectList stores the selected positions; clicks toggle
 * both. maxSelect caps how many positions can be selected, and OnItemSelectLisenter receives every
 * item's state when the cap is reached or left.
 */
package com.solvator.fxtoutiao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.TagAdapter;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagLayout extends LinearLayout {

    /**
     * Default items per row, used until the linenumber attribute or setLineNumber replaces it; it
     * must stay above zero because notifyView divides by it.
     */
    private static final int LINE_NEMBERS=3;//每行显示的个数
    /**
     * Default title size in dp; init converts it to pixels.
     */
    private static final int TEXTSIZE=14;

    private String mTitleString;
    private Drawable divierDrawable;
    private int divierVertical=0;
    /**
     * Right margin in pixels between items in a row, applied only when no divider drawable is set.
     */
    private int divierHorizontal=0;
    /**
     * While this layout is set and fully transparent (alpha 0), item clicks are ignored.
     */
    private RelativeLayout layout;
    private int mTitleTextColor;
    private int mTitleTextSize;
    /**
     * A lineItemBackground of -1 means rows get no background; an opaque white color has the same
     * int value, so it also leaves rows without a background.
     */
    private int lineNumber,lineItemBackground=-1;
    private OnItemClickLisenter mItemClickLisenter;
    /**
     * Without attributes this stays false, so the title is hidden until setRquestTitle(true) is
     * called; from XML the default is true.
     */
    private boolean isRquestTitle;
    /**
     * Item views cached by position; index i always holds position i, the view is passed back to
     * the adapter for reuse, and it receives the click listener.
     */
    private List<View> views;
    private TagAdapter mAdapter;
    private AdapterDataObserver mAdapterDataSetObserver;
    /**
     * Selection cap; the default leaves selection effectively unlimited.
     */
    private int maxSelect=Integer.MAX_VALUE;
    /**
     * Set when the selection count reaches maxSelect, so that the next accepted click resends
     * every item's state with the flag cleared.
     */
    private boolean isOutOfMax=false;
    /**
     * Pixel width a row may not exceed; any value of zero or below turns off the width check in
     * notifyView.
     */
    private int maxWidth=-1;

    public void setLayout(RelativeLayout layout){
        this.layout=layout;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * 适配器数据监听
     */
    static class AdapterDataObserver extends DataSetObserver{
        /**
         * setAdapter assigns this after construction; while it is null, change notifications are
         * ignored.
         */
        private TagLayout tagLayout;
        @Override
        public void onChanged() {
            super.onChanged();
            if (tagLayout!=null) {
                // Every data change rebuilds the whole layout rather than updating single items.
                tagLayout.notifyView();
            }
        }

        public void setTagLayout(TagLayout tagLayout) {
            this.tagLayout = tagLayout;
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public TagLayout(Context context) {
        this(context,null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    private Context mContext;
    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        // init must run before initAttrs, because initAttrs writes to mTitle, which init inflates.
        init();
        initAttrs(attrs,defStyleAttr);
    }

    private TextView mTitle;

    @SuppressLint("InflateParams")
    private void init(){

        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without a parent, so the XML root's own layout params are dropped; the root is
        // added below with MATCH_PARENT params instead.
        ViewGroup group = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_target_layout,null);
        mContentLayout = group.findViewById(R.id.content);
        mTitle= group.findViewById(R.id.title);
        lineNumber=LINE_NEMBERS;
        mTitleTextSize=DisplayUtils.dip2px(mContext,TEXTSIZE);
        mTitleTextColor= Color.parseColor("#ffffff");
        views = new ArrayList<>();
        selectMap = new HashMap<>();
        selectList = new HashSet<>();
        addView(group,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr){
        if (attrs!=null){
            TypedArray typedArray =mContext.obtainStyledAttributes(attrs, R.styleable.targetLayout,defStyleAttr,0);
            divierVertical=typedArray.getDimensionPixelOffset(R.styleable.targetLayout_divier_width,0);
            divierDrawable=typedArray.getDrawable(R.styleable.targetLayout_divier);
            divierHorizontal=typedArray.getDimensionPixelOffset(R.styleable.targetLayout_divier_height,divierHorizontal);
            // Falls back to LINE_NEMBERS when the attribute is absent.
            lineNumber=typedArray.getInt(R.styleable.targetLayout_linenumber,lineNumber);
            // The -1 default keeps rows without a background.
            lineItemBackground=typedArray.getColor(R.styleable.targetLayout_linebackground,-1);
            mTitleTextSize=typedArray.getDimensionPixelOffset(R.styleable.targetLayout_titleTextSize,mTitleTextSize);
            mTitleTextColor=typedArray.getColor(R.styleable.targetLayout_titleTextColor,mTitleTextColor);
            mTitleString= typedArray.getString(R.styleable.targetLayout_titleText);
            isRquestTitle=typedArray.getBoolean(R.styleable.targetLayout_isRquestTitle,true);
            // Recycled only after all reads, since the TypedArray cannot be used afterwards.
            typedArray.recycle();
        }
        // Pixel units are used because mTitleTextSize already holds pixels, both from init and
        // from getDimensionPixelOffset.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleTextSize);
        mTitle.setTextColor(mTitleTextColor);
        mTitle.setText(mTitleString);
        setTitileVisiable();

    }

    private LinearLayout mContentLayout;

    /**
     * 通知
     */
    private void notifyView(){
        // With no adapter, nothing is rebuilt and the existing rows stay as they are.
        if (mAdapter!=null){

            // Cached item views are detached from their old rows first; adding a view that still
            // has a parent to a new row would throw.
            for(int a=0;a<mContentLayout.getChildCount();a++){
                View view=mContentLayout.getChildAt(a);
                if (view instanceof ViewGroup){
                    ((ViewGroup) view).removeAllViews();
                }
            }
            mContentLayout.removeAllViews();

            int mAdapterCount=mAdapter.getCount();
            // Cached views and selection entries past the current item count belong to removed
            // items and are dropped.
            while (views.size()>mAdapterCount){
                views.remove(views.size()-1);
            }
            // Iterates over a copy of the keys because entries are removed inside the loop.
            for (Integer key:new ArrayList<>(selectMap.keySet())){
                if (key>=mAdapterCount){
                    selectMap.remove(key);
                    selectList.remove(key);
                }
            }
            // Row count rounded up, e.g. 7 items with lineNumber 3 gives 7/3 = 2 with remainder 1,
            // so 3 rows.
            int offset=mAdapterCount/lineNumber;
            if(mAdapterCount%lineNumber!=0)
                offset+=1;
            int forNumber=lineNumber;
            int count=mAdapterCount;
            int position=0;
            // Builds at least offset rows and keeps adding rows while items remain, which happens
            // when maxWidth pushes items onto later rows.
            for (int a=0;a<offset||position<count;a++){
                LinearLayout linearLayout=getLineLinearLayout();

                if(lineItemBackground!=-1)
                    linearLayout.setBackgroundColor(lineItemBackground);

                //行首权重为1的占位视图
                View empty =new View(mContext);
                // The weighted zero-width spacer absorbs the row's unused width, so the items sit
                // at the right end of the row.
                linearLayout.addView(empty,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));

                // position advances once per slot, including slots after the last item; it does
                // not advance for an item that breaks to the next row.
                for (int b=0;b<forNumber;b++){
                    if (position<count){
                        View v=null;
                        if(views.size()>position){
                            v=views.get(position);
                        }
                        View view;
                        // Passes the stored state, or false for a position seen for the first
                        // time, and records it; the click handler unboxes selectMap.get(position),
                        // so every shown position needs an entry.
                        if(selectMap.get(position)!=null){
                            view=mAdapter.getView(mContentLayout,v,position,selectMap.get(position));
                        }else{
                            view=mAdapter.getView(mContentLayout,v,position,false);
                            if(selectMap.get(position)==null)
                                selectMap.put(position,false);
                        }
                        view.setSelected(selectMap.get(position));

                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // When no cached view existed, position equals views.size(), so appending
                        // keeps index and position equal; an item that later breaks to the next
                        // row is already cached and comes back as v.
                        if (v==null){
                            views.add(view);
                        }
                        // Every slot except the last in a row gets a right margin; with a divider
                        // drawable the divider view provides the spacing, so the margin is 0.
                        if(b<lineNumber-1){
                            if (divierDrawable!=null){
                                layoutParams.rightMargin=0;
                            }else {
                                layoutParams.rightMargin=divierHorizontal;
                            }
                        }
                        view.setLayoutParams(layoutParams);
                        // The first item of a row is never width-checked, so every row takes at
                        // least one item even if it is wider than maxWidth, and the loop always
                        // moves forward.
                        if (b>0&&maxWidth>0) {

                            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                            linearLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                            // Natural item width plus the row's current width; e.g. maxWidth 600
                            // with a row of 400 and a margin of 20 fits an item of 150 (570) but
                            // not one of 190 (610).
                            int measuredWidth=view.getMeasuredWidth()+linearLayout.getMeasuredWidth();
                            if (measuredWidth+layoutParams.rightMargin >maxWidth){
                                //放不下的项留到下一行
                                break;
                            }
                        }
                        linearLayout.addView(view);

                    }

                    // Runs for each slot except the last, even after the items run out, so a short
                    // last row still gets its dividers; a break above skips it.
                    if(divierDrawable!=null&&b<lineNumber-1) {
                        View divierView=new View(mContext);
                        divierView.setBackgroundDrawable(divierDrawable);
                        LinearLayout.LayoutParams divierParams=new LinearLayout.LayoutParams(divierDrawable.getIntrinsicWidth(),divierDrawable.getIntrinsicHeight());
                        divierParams.gravity=Gravity.CENTER_VERTICAL;
                        linearLayout.addView(divierView,divierParams);
                    }
                    position++;
                }
                mContentLayout.addView(linearLayout);
            }
            // Listeners are reattached because the cache may now hold new views.
            setItemClick();
        }
    }

    /**
     * 最后一行返回 lineHeight，其余行返回 lineNumber
     * @param offset 行数
     * @param lineHeight 最后一行的个数
     * @param mk 当前行
     */
    private int getForNumber(int offset,int lineHeight,int mk){
        int forNumber;
        // With offset 3 and lineHeight 1, mk 0 and 1 give lineNumber and mk 2 gives 1.
        if (mk!=offset-1){
            forNumber=lineNumber;
        }else{
            forNumber= lineHeight;
        }
        return forNumber;
    }

    /**
     * 设置标题是否显示
     */
    private void setTitileVisiable(){
        if (isRquestTitle){
            mTitle.setVisibility(View.VISIBLE);
        }else{
            mTitle.setVisibility(View.GONE);
        }
    }


    //适配成批量点击事件
    private void setItemClick(){
        // Does nothing until an item click listener is set; setItemClickLisenter calls this again,
        // so views built earlier still get listeners.
        if (mItemClickLisenter!=null){
            for(int a=0;a<views.size();a++){
                //溢出处理
                if(onItemSelectLisenter!=null&&selectList.size()>=maxSelect){
                    isOutOfMax=true;
                    onItemSelectLisenter.OnItemChangeStatue(mContentLayout,views.get(a),a,selectMap.get(a),isOutOfMax);
                }

                // Loop index copied into a local, captured by the listener as this view's
                // position.
                int position=a;
                views.get(a).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (layout!=null&&layout.getAlpha()==0){
                            return;
                        }
                        // At the cap, a click on an unselected item is refused and reported, while
                        // selected items still toggle off; e.g. maxSelect 2 with {0,3} selected:
                        // clicking 5 calls onClickOutMax, clicking 3 deselects it.
                        if(selectList.size()>=maxSelect&&!selectMap.get(position)){
                            mItemClickLisenter.onClickOutMax(mContentLayout,v,position);
                        }else{
                            selectMap.put(position,!selectMap.get(position));
                            if(selectMap.get(position)){

                                selectList.add(position);
                            }else{
                                selectList.remove(new Integer(position));
                            }
                            v.setSelected(selectMap.get(position));
                            // After an accepted click, every item's state is resent with the flag
                            // cleared; the check below sets it again if the count is still at the
                            // cap.
                            if(isOutOfMax){
                                isOutOfMax=false;
                                if(onItemSelectLisenter!=null){
                                    for(int b=0;b<views.size();b++){
                                        onItemSelectLisenter.OnItemChangeStatue(mContentLayout,views.get(b),b,selectMap.get(b),isOutOfMax);
                                    }
                                }
                            }
                            mItemClickLisenter.onItemClick(mContentLayout,v,position, selectMap.get(position));
                        }
                        // Runs after refused clicks too, resending all states with isOutOfMax true
                        // whenever the count is at the cap.
                        if(onItemSelectLisenter!=null&&selectList.size()>=maxSelect){
                            isOutOfMax=true;
                            for(int b=0;b<views.size();b++){
                                onItemSelectLisenter.OnItemChangeStatue(mContentLayout,views.get(b),b,selectMap.get(b),isOutOfMax);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取行布局
     */
    private LinearLayout getLineLinearLayout(){
        LinearLayout linearLayout=new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        // Rows match the content width, so the weighted spacer has spare width to fill.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        return linearLayout;
    }

    public void setAdapter(TagAdapter adapter){
        // Detaches from the previous adapter so that its changes no longer rebuild this layout.
        if (mAdapter!=null&&mAdapterDataSetObserver!=null)
            mAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
        mAdapter=adapter;
        // Passing null leaves the current rows and the selection state untouched.
        if (mAdapter!=null){
            mAdapterDataSetObserver=new AdapterDataObserver();
            mAdapterDataSetObserver.setTagLayout(this);
            mAdapter.registerDataSetObserver(mAdapterDataSetObserver);
            notifyView();
        }
    }

    public TagAdapter getAdapter() {
        return mAdapter;
    }

    public void setTitle(String title){
        this.mTitleString=title;
        mTitle.setText(title);
    }

    private Map<Integer,Boolean> selectMap;

    private Set<Integer> selectList;


    public Set<Integer> getSelectList() {
        // Returns the live set rather than a copy, so changes made by the caller alter this
        // layout's selection.
        return selectList;
    }

    /**
     * 设置某一位置是否选中
     * @param select
     * @param position
     */
    public void setSelect(boolean select,int position){
        // Ignores maxSelect and notifies no listener; a position with no cached view keeps its
        // state in selectMap, and the next rebuild applies it.
        selectMap.put(position,select);
        if(selectMap.get(position)){
            selectList.add(position);
        }else{
            selectList.remove(new Integer(position));
        }
        if(position<views.size())
            views.get(position).setSelected(select);
    }

    /**
     * 重置
     */
    public void reset(){
        // Only cached positions are reset in selectMap, while selectList is emptied entirely; no
        // listener is told.
        for (int a=0;a<views.size();a++){
            views.get(a).setSelected(false);
            selectMap.put(a,false);
        }
        selectList.clear();
    }

    public void setTitleTextSize(int titleTextSize) {
        mTitleTextSize = titleTextSize;
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitleTextSize);
    }

    public void setMaxSelect(int maxSelect) {
        // Takes effect on the next click or rebuild.
        this.maxSelect = maxSelect;
    }

    public void setTitleTextColor(int titleTextColor) {
        mTitleTextColor = titleTextColor;
        mTitle.setTextColor(mTitleTextColor);
    }

    public void setLineNumber(int lineNumber) {
        // Applies only on the next rebuild.
        this.lineNumber = lineNumber;
    }

    public void setLineItemBackground(int lineItemBackground) {
        this.lineItemBackground = lineItemBackground;
    }

    public void setItemClickLisenter(OnItemClickLisenter itemClickLisenter) {
        mItemClickLisenter = itemClickLisenter;
        setItemClick();
    }

    public OnItemClickLisenter getItemClickLisenter() {
        return mItemClickLisenter;
    }

    public void setRquestTitle(boolean rquestTitle) {
        isRquestTitle = rquestTitle;
        setTitileVisiable();
    }

    public List<View> getViews(){
        return views;
    }

    public void setDivierVertical(int divierVertical) {
        this.divierVertical = divierVertical;
    }

    public void setDivierHorizontal(int divierHorizontal) {
        this.divierHorizontal = divierHorizontal;
    }

    public interface OnItemClickLisenter{

        /**
         * Called instead of toggling when an unselected item is clicked with the count already at
         * maxSelect.
         */
        void onClickOutMax(View parent,View view,int position);

        /**
         * Called after an accepted toggle, with the new selection state.
         */
        void onItemClick(View parent,View view, int position, boolean select);
    }

    private OnItemSelectLisenter onItemSelectLisenter;

    public void setOnItemSelectLisenter(OnItemSelectLisenter onItemSelectLisenter) {
        this.onItemSelectLisenter = onItemSelectLisenter;
    }

    public interface OnItemSelectLisenter{
        /**
         * Called once per cached item with its state and whether the selection cap is currently
         * reached.
         */
        void OnItemChangeStatue(View parent,View view, int position, boolean select,boolean isOutOfMax);
    }

}
