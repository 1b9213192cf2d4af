/*
 * A horizontal tab bar built from a list of TabAttr entries. initTab inflates one tab view per
 * entry from a layout chosen by the icon position, gives each an equal share of the screen width,
 * and can insert 1-pixel divider views between tabs. A click or setCurrentTab marks one tab
 * selected, paints it with the select color and the rest with the tab color, notifies the
 * TabChangeListener and shows the matching child of the content view. Setters for count, icon
 * position, dividers and colors are read only while initTab builds tabs, so call them, and
 * setContentView, before initTab.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

import java.util.ArrayList;
import java.util.List;

public class TabLinearLayout extends LinearLayout {
    /**
     * Holds only the tab views, in list order, and never the divider views, so a tab's index here
     * equals its tag even when dividers shift its child index in this layout.
     */
    private List<View> listView;
    private ColorStateList textColor;

    /**
     * Values for iconPosition compared in initTab; any unmatched value, including ICONTOP and the
     * attribute default of 4, gets the top layout.
     */
    public static int ICONLEFT = 1;
    public static int ICONRIGHT = 0;
    public static int ICONBOTTOM = 2;
    public static int ICONTOP = 4;
    /**标签个数(默认为4个)**/
    public static int TABCOUNT = 4;
    /**
     * Fallback color for the divider, tab and select backgrounds when the XML attribute is absent.
     */
    public static int TEXTCOLOR = 0xFFFFFFFF;
    public static int TEXTCOLOR2 = 0xFFFFC445;
    /**小图标位置***/
    public static int ICONPOSITION = 4;

    /****小图标位置****/
    private int iconPosition = 0;

    private int currentTab;
    private Context context;
    /**
     * Divisor for each tab's width; initTab lowers it to the list size but never raises it, so
     * with tabCount 4 and five entries each tab still gets screenWidth/4.
     */
    private int tabCount;
    private boolean hasCut;
    private LayoutInflater mInflater;
    private ViewGroup contentView;
    private int cutColor;
    private int tabBackground;
    private int selectBackground;
    private float textSize;
    private float numberTextSize;
    private ColorStateList numberTextColor;
    /**默认大小***/
    public static  int TextSIZE = 10;

    /****是否响应点击事件***/
    public boolean isSelect = true;//默认点击事件生效

    /***标签集合****/
    private List<TabAttr> listTab;
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Read once in the constructor, so widths follow the screen width at construction time, not
     * this view's measured width.
     */
    private int screenWidth;// 屏幕宽度
    private static String TAG = "TabLinearLayout";

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    public void setSelectBackground(int selectBackground) {
        this.selectBackground = selectBackground;
    }
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTabCount() {
        return tabCount;
    }


    public void setContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }

    /**
     * Reads no XML attributes, so counts, colors and text size stay at Java defaults until their
     * setters run.
     */
    public TabLinearLayout(Context context) {
        super(context);
        this.context=context;
        DisplayMetrics dm = new DisplayMetrics();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        listView=  new ArrayList<>();
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (attrs!=null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TabLinearLayout, -1, 0);
            textColor = a.getColorStateList(R.styleable.TabLinearLayout_tabTextColor);
            cutColor = a.getColor(R.styleable.TabLinearLayout_cutColor, TEXTCOLOR);
            tabBackground = a.getColor(R.styleable.TabLinearLayout_tabBackground, TEXTCOLOR);
            selectBackground = a.getColor(R.styleable.TabLinearLayout_selectBackground, TEXTCOLOR);
            iconPosition = a.getInteger(R.styleable.TabLinearLayout_iconPosition, ICONPOSITION);
            hasCut = a.getBoolean(R.styleable.TabLinearLayout_hasCut, false);
            tabCount = a.getInteger(R.styleable.TabLinearLayout_tabCount, TABCOUNT);
            // The default 10 is taken as raw pixels, not sp, and initTab applies textSize in pixel
            // units, so the fallback size is 10 px.
            textSize = a.getDimensionPixelSize(R.styleable.TabLinearLayout_textSize, TextSIZE);
            numberTextSize = a.getDimensionPixelSize(R.styleable.TabLinearLayout_numberTextSize, TextSIZE);
            numberTextColor = a.getColorStateList(R.styleable.TabLinearLayout_numberTextColor);
            // Releases the TypedArray once every attribute has been copied into fields.
            a.recycle();
        }
        this.context=context;
        DisplayMetrics dm = new DisplayMetrics();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        listView=  new ArrayList<>();
    }

    /*******标签监听器*****/
    public interface TabChangeListener {
        /**
         * Both call sites in this class always pass null for imageBottom and textBottom.
         */
        void tabChange(View tabTabView, ImageView tabImage, TextView tabText, ImageView imageBottom,TextView textBottom, int position);
    }
    private TabChangeListener tabChangeListener;
    public TabChangeListener getTabChangeListener() {
        return tabChangeListener;
    }
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
    /***设置是否有效**/
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
        // Disabling clears the selected state of every tab and paints all with tabBackground;
        // re-enabling does not restore a selection, so call setCurrentTab afterwards.
        if (!isSelect&&listView!=null){
            for (View view:listView) {
                ImageView imageView= (ImageView) view.findViewById(R.id.tabImage);
                TextView textView=(TextView) view.findViewById(R.id.tabText);
                imageView.setSelected(false);
                textView.setSelected(false);
                view.setSelected(false);
                view.setBackgroundColor(tabBackground);

            }
        }
    }
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    /****初始化标签****/
    public void initTab(List<TabAttr> listTab){
        // A null or empty list is ignored and the existing tabs stay; otherwise every child is
        // removed and the bar is rebuilt from scratch.
        if (listTab!=null&&listTab.size()>0){
            removeAllViews();
            listView.clear();
            this.listTab =listTab;
            // Example: tabCount 4 with three entries becomes 3, so each tab spans a third of the
            // screen.
            if (tabCount>listTab.size()){
                tabCount=listTab.size();
            }
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int x=0;
            for (TabAttr tabAttr:listTab){
                View tabView;
                if( iconPosition == ICONBOTTOM){
                    // Inflating with attachToRoot false still yields layout params from the tab
                    // layout's root, which are edited before addView.
                    tabView=  mInflater.inflate(
                            R.layout.tab_indicator_bottom, this, false);
                }else  if (iconPosition==ICONRIGHT){
                    tabView=  mInflater.inflate(
                            R.layout.tab_indicator_right, this, false);
                }else  if (iconPosition==ICONLEFT){
                    tabView=  mInflater.inflate(
                            R.layout.tab_indicator_left, this, false);
                }else{
                    tabView=  mInflater.inflate(
                            R.layout.tab_indicator_top, this, false);
                }
                ImageView imageView= (ImageView) tabView.findViewById(R.id.tabImage);
                TextView textView= (TextView) tabView.findViewById(R.id.tabText);
                TextView tvCount= (TextView) tabView.findViewById(R.id.numCount);
                // The badge text is the entry's number; a failure while setting it is only logged,
                // and the tab is still built.
                if (tabAttr.isShowNumIcon()){
                    tvCount.setVisibility(VISIBLE);
                    try {
                        tvCount.setText(tabAttr.getNumber()+"");
                        // -1 keeps whatever background the inflated layout gives the badge.
                        if(tabAttr.getNumIconId()!=-1){
                            tvCount.setBackgroundResource(tabAttr.getNumIconId());
                        }
                    }catch (Exception e){
                        Log.d(TAG,"个数图标出错");
                    }
                }else{
                    tvCount.setVisibility(GONE);
                }
                imageView.setImageResource(tabAttr.getIconId());
                if (textColor!=null){
                    textView.setTextColor(textColor);
                }
                //设置字体大小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                textView.setText(tabAttr.getName());

                ViewGroup.LayoutParams params=tabView.getLayoutParams();
                // Each tab gives up one pixel for its divider; on a 1080 px screen with 4 tabs
                // that is 269 px instead of 270.
                if (hasCut){
                    params.width=(screenWidth/tabCount)-1;
                }else{
                    params.width=(screenWidth/tabCount);
                }

                tabView.setLayoutParams(params);
                addView(tabView);
                listView.add(tabView);
                // The tag is the entry's list position, used to match views on click and in
                // setCurrentTab, and as the child index shown in contentView.
                tabView.setTag(x);
                tabView.setOnClickListener(listener);
                tabView.setBackgroundColor(tabBackground);

                // Dividers go only between tabs, never after the last one.
                if (hasCut&&x<listTab.size()-1){
                    View cutView= mInflater.inflate(
                            R.layout.tab_cut, this, false);
                    ViewGroup.LayoutParams paramsCut=cutView.getLayoutParams();
                    paramsCut.width=1;
                    cutView.setLayoutParams(paramsCut);
                    cutView.setBackgroundColor(cutColor);
                    addView(cutView);
                }
                if (x==0){
                    tabView.setBackgroundColor(selectBackground);
                }
                x++;

            }
            // Selects tab 0, fires the listener and shows page 0, but only while isSelect is true.
            setCurrentTab(0);
            invalidate();
        }

    }
    private OnClickListener listener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView imageView= (ImageView) v.findViewById(R.id.tabImage);
            TextView textView=(TextView) v.findViewById(R.id.tabText);
            // The clicked tab is selected first, then every tab with a different tag is cleared,
            // so exactly one tab stays highlighted.
            if (isSelect){
                imageView.setSelected(true);
                textView.setSelected(true);
                v.setSelected(true);
                v.setBackgroundColor(selectBackground);
                for (View view:listView) {
                    if ((Integer)v.getTag()!=(Integer)view.getTag()){
                        ImageView imageView1= (ImageView) view.findViewById(R.id.tabImage);
                        TextView textView1=(TextView) view.findViewById(R.id.tabText);
                        imageView1.setSelected(false);
                        textView1.setSelected(false);
                        view.setSelected(false);
                        view.setBackgroundColor(tabBackground);

                    }
                }
                currentTab=(Integer)v.getTag();
                setVisiableView((Integer) v.getTag());
            }
            // Fires whether or not isSelect allowed the selection to change.
            if (tabChangeListener!=null){
                tabChangeListener.tabChange(v,imageView,textView,null,null,(Integer)v.getTag());
            }


        }
    };

    /**
     * 设置当前显示的tab
     * @param currentTab
     */
    public void setCurrentTab(int currentTab){
        // Does nothing while isSelect is false.
        if (listView!=null&&listView.size()>=currentTab&&isSelect){
            for (View view:listView) {
                ImageView imageView1= (ImageView) view.findViewById(R.id.tabImage);
                TextView textView1=(TextView) view.findViewById(R.id.tabText);
                if ((int)view.getTag()==currentTab){
                    imageView1.setSelected(true);
                    textView1.setSelected(true);
                    view.setSelected(true);
                    view.setBackgroundColor(selectBackground);

                }else{
                    imageView1.setSelected(false);
                    textView1.setSelected(false);
                    view.setSelected(false);
                    view.setBackgroundColor(tabBackground);

                }

            }
            View view = listView.get(currentTab);
            ImageView imageView= (ImageView) view.findViewById(R.id.tabImage);
            TextView textView=(TextView) view.findViewById(R.id.tabText);
            // The listener runs before currentTab is updated, so getCurrentTab inside the callback
            // still returns the previous tab.
            if (tabChangeListener!=null) {
                tabChangeListener.tabChange(view,imageView,textView,null,null,currentTab);
            }
            this.currentTab=currentTab;
            setVisiableView(currentTab);

        }
    }
    private void setVisiableView(int index){
        // Acts only when contentView has at least as many children as there are tabs; e.g. index 1
        // with four children shows child 1 and hides children 0, 2 and 3 with GONE.
        if (contentView!=null&&listView!=null&&contentView.getChildCount()>0&&contentView.getChildCount()>=listView.size()&&index<=contentView.getChildCount()){
            for (int x=0;x<contentView.getChildCount();x++){
                if (x==index){
                    contentView.getChildAt(x).setVisibility(VISIBLE);
                }else{
                    contentView.getChildAt(x).setVisibility(GONE);
                }
            }
        }
    }
    /****
     *
     * @param index tab下标
     * @param number 个数
     * @param isShow 是否显示
     * */
    public void setNumberCount(int index ,int number,boolean isShow){
        // index is a position in listView, so dividers do not shift which tab's badge changes.
        if (listView!=null&&listView.size()>=index){
            View mView=listView.get(index);
            TextView tvCount= (TextView) mView.findViewById(R.id.numCount);
            if (isShow){
                tvCount.setVisibility(VISIBLE);
                tvCount.setText(number+"");
            }else{
                tvCount.setVisibility(GONE);
            }
        }
    }

     /**
      * Takes effect only on the next initTab, since the tab layout is chosen there.
      */
     public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }

    public void setHasCut(boolean hasCut) {
        this.hasCut = hasCut;
    }

    public void setCutColor(int cutColor) {
        this.cutColor = cutColor;
    }
}
