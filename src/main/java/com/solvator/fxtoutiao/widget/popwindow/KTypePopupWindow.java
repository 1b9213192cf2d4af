/*
 * A popup listing chart indicator options taken from the ktypes names and the ktypes_icons
 * resources, each row with an icon and a selected mark. Items are addressed by position: 0 maps to
 * MACD, 1 to RSI, 2 is the BOLL toggle, and 3 to 5 are the MA5, MA10 and MA20 toggles. A tap flips
 * that item's flag, derives a KBaseChart.KLineType from the current flags, stores all flags
 * through FlagCache as a comma-separated string and passes the type to the SelectItemListener.
 * Saved flags are restored inside init before the adapter is built.
 */
package com.solvator.fxtoutiao.widget.popwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.CommonAdapter;
import com.solvator.fxtoutiao.base.adapter.ViewHolder;
import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.widget.chart.KBaseChart;
import com.solvator.fxtoutiao.widget.popwindow.model.KTypePopModel;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class KTypePopupWindow extends PopupWindow {

    private Context mContext;
    private static final String SELECTSTATE = "selectstate";
    private View mPopView;

    private ListView listView;
    private CommonAdapter<KTypePopModel> mAdapter;
    private List<KTypePopModel> datas;
    private String[] typeNames;

    public KTypePopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init(){
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.popwindows_ktype_layout, null, true);
        setContentView(mPopView);

        setWidth(DisplayUtils.dip2px(mContext,200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.popwindow_right2));

        datas = new ArrayList<KTypePopModel>();
        typeNames=mContext.getResources().getStringArray(R.array.ktypes);
        TypedArray array = mContext.getResources().obtainTypedArray(R.array.ktypes_icons);
        // One model is made per name, and its icon comes from the same index; a missing icon entry
        // gives resource id 0.
        for (int i=0;i<typeNames.length;i++){
            KTypePopModel model=new KTypePopModel();
            model.setName(typeNames[i]);
            model.setIcon(array.getResourceId(i, 0));
            datas.add(model);
        }
        // A TypedArray must be recycled once its ids have been read.
        array.recycle();

        //初始化选中状态
        initDatasSelectState();
        // This runs after initDatasSelectState, because that method writes flags into datas by
        // index.
        listView = (ListView) mPopView.findViewById(R.id.listview);
        //设置适配器
        mAdapter = new CommonAdapter<KTypePopModel>(mContext,datas,R.layout.popwindown_ktype_listview_item) {
            @Override
            public void convert(ViewHolder holder, KTypePopModel pop, int position) {
            ImageView flag = (ImageView) holder.getView(R.id.img_flag);
            TextView name= (TextView) holder.getView(R.id.name);
            ImageView select = (ImageView) holder.getView(R.id.img_select);

            name.setText(pop.getName());
            if (pop.isSelect()) {
                select.setVisibility(View.VISIBLE);
                name.setTextColor(this.mContext.getResources().getColor(R.color.symbol_text_color));
            } else {
                select.setVisibility(View.INVISIBLE);
                name.setTextColor(this.mContext.getResources().getColor(R.color.color_666666));
            }
            flag.setImageResource(pop.getIcon());
        }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //选中状态取反
                boolean isSelect = !datas.get(i).isSelect();
                datas.get(i).setSelect(isSelect);
                KBaseChart.KLineType klineType=null;
                // Index 0 and index 1 each toggle on their own. Every other index goes through the
                // overlay branch, which rebuilds a combined BOLL/MA type from all the overlay
                // flags.
                if (i == 0) {
                    klineType = getKLineType(0);
                }else if(i ==1){
                    klineType = getKLineType(1);
                }else {//点击均线 boll
                    klineType = getKLineType(2);
                    // For overlay items the listener always receives true, because the type
                    // already encodes which overlays remain. For example, turning off the last MA
                    // while BOLL is off yields NONE together with true.
                    isSelect=true;
                }
                // Saving runs before the listener, so the stored string already includes this tap.
                saveSelectState();
                if (selectItemListener!=null) {
                    selectItemListener.selectItem(klineType,isSelect);
                }
                // Redraws the rows so the select icon and the text color follow the flipped flag.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 按名称更新选中状态
     * @param select 选中
     */
    private void setItemSelect(String name,boolean select){
        for (KTypePopModel model:datas){
            if (model.getName().equals(name)) {
                model.setSelect(select);
                break;
            }
        }

    }

    /**
     * An input of 0 gives MACD and 1 gives RSI. Any other value checks BOLL (index 2) and whether
     * any of MA5, MA10 or MA20 is on: both give KMAANDBOLL, BOLL alone gives KBOLL, MA alone gives
     * KMA, and neither gives NONE. For example, BOLL off with MA10 on gives KMA.
     */
    private KBaseChart.KLineType getKLineType(int klineType){
        KBaseChart.KLineType type = KBaseChart.KLineType.NONE;
        if (klineType == 0) {
            type = KBaseChart.KLineType.MACD;
        } else if(klineType == 1){
            type = KBaseChart.KLineType.RSI;
        }else {
            if (isShowBoll()) { //显示boll
                if (getShowMA5() || getShowMA10() || getShowMA20()) { //显示ma
                    type = KBaseChart.KLineType.KMAANDBOLL;
                }else {//不显示ma
                    type = KBaseChart.KLineType.KBOLL;
                }

            }else {//不显示boll
                if (getShowMA5() || getShowMA10() || getShowMA20()) { //显示ma
                    type = KBaseChart.KLineType.KMA;
                }else {//不显示ma
                    type = KBaseChart.KLineType.NONE;
                }
            }
        }
        return type;
    }

    /**
     * 读取保存的选中状态
     */
    private void initDatasSelectState(){
        boolean[] selects = getSelectState();
        // The saved string must not have more entries than datas has items. A shorter string
        // leaves the remaining items false.
        for (int i=0;i < selects.length;i++){
            datas.get(i).setSelect(selects[i]);
        }
    }

    /**
     * These accessors read indexes 2 to 5 directly, so datas must hold at least six items.
     */
    public boolean getShowMA5(){
        return datas.get(3).isSelect();
    }

    public boolean getShowMA10(){
        return datas.get(4).isSelect();
    }

    public boolean getShowMA20(){
        return datas.get(5).isSelect();
    }

    public boolean isShowBoll(){
        return datas.get(2).isSelect();
    }

    /**
     * 保存选中状态
     */
    public void saveSelectState(){
        // Builds the flags joined by commas with no trailing comma; the flags true, false, true
        // become "true,false,true".
        String value = "";
        for (int i=0;i<datas.size();i++) {
            if (i == datas.size()-1) {
                value += datas.get(i).isSelect();
            }else {
                value += datas.get(i).isSelect()+",";
            }

        }
        FlagCache.setString(mContext,SELECTSTATE,value);
    }

    //未保存过时全部不选中
    public boolean[] getSelectState(){
        boolean[] selects = new boolean[datas.size()];
        String state = FlagCache.getString3(mContext, SELECTSTATE);
        // A null from the cache leaves every flag false.
        if (state == null) {
            for (int i=0;(i<selects.length);i++) {
                selects[i] = false;
            }
        }else {
            String[] states = state.split(",");
            for (int i=0;(i<states.length);i++) {
                // Boolean.valueOf is true only for "true", ignoring case, so any other text reads
                // as false.
                selects[i] = Boolean.valueOf(states[i]);
            }
        }
        return selects;
    }

    /**
     * Optional; when it is null, taps still toggle and save the flags but notify no one.
     */
    private SelectItemListener selectItemListener;
    public interface SelectItemListener{
        void selectItem(KBaseChart.KLineType klineType, boolean isSelect);
    }
    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }
}
