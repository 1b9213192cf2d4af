/*
 * Binds a list of FirewireNewsModel rows in two layouts chosen by each item's getItemType. Type 0
 * shows three figures, a star rating and parsed label/symbol pairs, and type 1 shows HTML-derived
 * text with a nation label. convert hands every row to bindItem, which a subclass may override.
 * Both branches share one date-header rule: this row's DateUtils.formatData result is compared
 * with the previous row's in mData, so the header appears once per run of equal dates.
 */
package com.solvator.fxtoutiao.news.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.news.model.FirewireNewsModel;
import com.solvator.fxtoutiao.util.DateUtils;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class NewExpressAdapter extends BaseMultiItemQuickAdapter<FirewireNewsModel, BaseViewHolder> {
    public NewExpressAdapter(List<FirewireNewsModel> data) {
        super(data);
        // Only types 0 and 1 get layouts, and bindItem sends every type other than 0 down the type
        // 1 path, so a new type needs a layout here and its own branch there.
        addItemType(0,R.layout.item_newsexpress_delivery_list);
        addItemType(1,R.layout.item_newsexpress_delivery_simple_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirewireNewsModel item) {
        // All binding goes through bindItem, so a subclass that overrides it is still called for
        // each row.
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, FirewireNewsModel item) {
        String updateTime = item.getUpdateTime();
        if (item.getItemType() == 0){
            helper.setText(R.id.tv_time,updateTime);
            helper.setText(R.id.tv_name,item.getTitle());
            double curr = item.getCurr();
            // Each figure and its label are hidden when the value is exactly 0. Positive values
            // get a plus sign and others a leading space, and %s prints the double as
            // Double.toString does: 1.5 gives "+1.5%" and -0.3 gives " -0.3%".
            helper.setGone(R.id.tv_real,curr!=0);
            helper.setGone(R.id.tv_real_value,curr!=0);
            helper.setText(R.id.tv_real_value,String.format(curr>0?"+%s%%":" %s%%",curr));
            double pred = item.getPred();
            helper.setText(R.id.tv_predict_value,String.format(pred>0?"+%s%%":" %s%%",pred));
            helper.setGone(R.id.tv_predict,pred!=0);
            helper.setGone(R.id.tv_predict_value,pred!=0);
            double prev = item.getPrev();
            helper.setText(R.id.tv_last_value,String.format(prev>0?"+%s%%":" %s%%",prev));
            helper.setGone(R.id.tv_last,prev!=0);
            helper.setGone(R.id.tv_last_value,prev!=0);
            RatingBar rb_rating = helper.getView(R.id.rb_rating);
            rb_rating.setRating(item.getStarLevel());
            // A star level of exactly 3 picks the highlighted icon, and every other level,
            // including 0, gets the plain one.
            helper.setImageResource(R.id.iv_img,item.getStarLevel()==3?R.mipmap.icon_datagraph:R.mipmap.icon_datagraph1);
            // The date header shows only when this row's formatted date differs from the previous
            // row's. Position 0 always hides it.
            if (helper.getLayoutPosition()>0){
                String currentTimeFormat = DateUtils.formatData(item.getUpdateTime());
                // mData at layoutPosition - 1 is the previous data item only while no header view
                // sits before the rows.
                String preTimeFormat = DateUtils.formatData(mData.get(helper.getLayoutPosition()-1).getUpdateTime());
                helper.setGone(R.id.ll_date,!TextUtils.equals(currentTimeFormat,preTimeFormat));
                helper.setText(R.id.tv_date,currentTimeFormat);
            }else {
                helper.setGone(R.id.ll_date,false);
            }
            // goodType holds whitespace-separated tokens, each a two-character label followed by a
            // symbol. A label must equal the liduo string (green) or the likong string (red);
            // otherwise the whole text is shown unstyled in tv_symbol3_value with both containers
            // hidden.
            String goodType = item.getGoodType();
            if (TextUtils.isEmpty(goodType)){
                helper.setGone(R.id.ll_container1,false);
                helper.setGone(R.id.ll_container2,false);
                helper.setGone(R.id.tv_symbol3_value,true);
            }else if (goodType.indexOf(" ")>0&&goodType.trim().split("\\s+").length>=2){
                String[] split = goodType.split("\\s+");
                String symbol1 = split[0];
                String symbol2 = split[1];
                // substring(0, 2) needs each of the two tokens to be at least two characters long.
                String value1 = symbol1.substring(0, 2);
                String value2 = symbol2.substring(0, 2);
                helper.setGone(R.id.ll_container1,true);
                helper.setText(R.id.tv_symbol1_value,value1);
                helper.setText(R.id.tv_symbol1,symbol1.substring(2));
                helper.setGone(R.id.ll_container2,true);
                helper.setText(R.id.tv_symbol2_value,value2);
                helper.setText(R.id.tv_symbol2,symbol2.substring(2));
                helper.setGone(R.id.tv_symbol3_value,false);
                if (TextUtils.equals(value1, mContext.getString(R.string.liduo))) {
                    helper.setTextColor(R.id.tv_symbol1,ContextCompat.getColor(mContext, R.color.color_green));
                    helper.setBackgroundRes(R.id.tv_symbol1_value, R.drawable.shape_online_tx_green);
                } else if (TextUtils.equals(value1, mContext.getString(R.string.likong))) {
                    helper.setTextColor(R.id.tv_symbol1,ContextCompat.getColor(mContext, R.color.color_red));
                    helper.setBackgroundRes(R.id.tv_symbol1_value, R.drawable.shape_online_tx_red);
                }else {
                    helper.setGone(R.id.ll_container1,false);
                    helper.setGone(R.id.ll_container2,false);
                    helper.setGone(R.id.tv_symbol3_value,true);
                    helper.setText(R.id.tv_symbol3_value,goodType);
                }
                // This check runs even after the first label fell back, so an unknown label in
                // either token leaves the plain fallback showing; a known second label then only
                // recolours hidden views.
                if (TextUtils.equals(value2, mContext.getString(R.string.liduo))) {
                    helper.setTextColor(R.id.tv_symbol2,ContextCompat.getColor(mContext, R.color.color_green));
                    helper.setBackgroundRes(R.id.tv_symbol2_value, R.drawable.shape_online_tx_green);
                } else if (TextUtils.equals(value2, mContext.getString(R.string.likong))) {
                    helper.setTextColor(R.id.tv_symbol2,ContextCompat.getColor(mContext, R.color.color_red));
                    helper.setBackgroundRes(R.id.tv_symbol2_value, R.drawable.shape_online_tx_red);
                }else {
                    helper.setGone(R.id.ll_container1,false);
                    helper.setGone(R.id.ll_container2,false);
                    helper.setGone(R.id.tv_symbol3_value,true);
                    helper.setText(R.id.tv_symbol3_value,goodType);
                }
            }else {
                // A single token, or text with a leading space, ends up here. Only container2 is
                // used, with a label of up to two characters and the remaining symbol.
                helper.setGone(R.id.ll_container1,false);
                helper.setGone(R.id.ll_container2,true);
                helper.setGone(R.id.tv_symbol3_value,false);
                // Math.min covers texts shorter than two characters: "X" gives label "X" and an
                // empty symbol.
                String value = goodType.substring(0, Math.min(2, goodType.length()));
                helper.setText(R.id.tv_symbol2_value,value);
                helper.setText(R.id.tv_symbol2,goodType.substring(value.length()));
                if (TextUtils.equals(value, mContext.getString(R.string.liduo))) {
                    helper.setTextColor(R.id.tv_symbol2,ContextCompat.getColor(mContext, R.color.color_green));
                    helper.setBackgroundRes(R.id.tv_symbol2_value, R.drawable.shape_online_tx_green);
                } else if (TextUtils.equals(value, mContext.getString(R.string.likong))) {
                    helper.setTextColor(R.id.tv_symbol2,ContextCompat.getColor(mContext, R.color.color_red));
                    helper.setBackgroundRes(R.id.tv_symbol2_value, R.drawable.shape_online_tx_red);
                }else {
                    helper.setGone(R.id.ll_container1,false);
                    helper.setGone(R.id.ll_container2,false);
                    helper.setGone(R.id.tv_symbol3_value,true);
                    helper.setText(R.id.tv_symbol3_value,goodType);
                }
            }
        }else {
            helper.setText(R.id.tv_time,updateTime);
            // The title is parsed as an HTML fragment, and each div's plain text becomes one line.
            // For example, "<div>A</div><div><b>B</b></div>" becomes "A<br>B", which Html.fromHtml
            // shows as two lines; text() drops tags inside a div.
            Elements els = Jsoup.parseBodyFragment(item.getTitle()).select("div");
            StringBuilder sb = new StringBuilder();
            if (els != null && els.size()>0){
                for (int i = 0; i < els.size()-1; i++) {
                    sb.append(els.get(i).text());
                    sb.append("<br>");
                }
                sb.append(els.get(els.size() - 1).text());
            }else {
                // With no div at all, the raw title reaches Html.fromHtml unchanged, so its own
                // markup is rendered.
                sb.append(item.getTitle());
            }
            helper.setText(R.id.tv_name, Html.fromHtml(sb.toString()));
            helper.setText(R.id.tv_area,item.getNation());
            helper.setImageResource(R.id.iv_img,item.getStarLevel()==3?R.mipmap.icon_information:R.mipmap.icon_information1);
            // Same date-header rule as the type 0 branch; change both copies together.
            if (helper.getLayoutPosition()>0){
                String currentTimeFormat = DateUtils.formatData(item.getUpdateTime());
                String preTimeFormat = DateUtils.formatData(mData.get(helper.getLayoutPosition()-1).getUpdateTime());
                helper.setGone(R.id.ll_date,!TextUtils.equals(currentTimeFormat,preTimeFormat));
                helper.setText(R.id.tv_date,currentTimeFormat);
            }else {
                helper.setGone(R.id.ll_date,false);
            }
        }

    }

}
