/*
 * Binds each trader row to the item_trader_list_layout view. convert hands every item to bindItem,
 * which does four things: it loads a round avatar through Glide from a URL built from the upload
 * host and user id, sets the nickname and order-count texts, shows the biz point, and colours the
 * biz point green or red by its sign.
 */
package com.solvator.fxtoutiao.trader.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.trader.model.TraderModelV2;
import com.solvator.fxtoutiaobase.BaseCore;
import com.solvator.fxtoutiaobase.GlideApp;

import java.util.List;

public class TraderAdapter extends BaseQuickAdapter<TraderModelV2,BaseViewHolder> {


    private RequestOptions options;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TraderModelV2 traderModelV2) {
        bindItem(baseViewHolder,traderModelV2);
    }

    /**
     * The context argument is not stored; bindItem uses the base adapter's mContext instead.
     * TraderFragment passes a null list here before any data arrives.
     */
    public TraderAdapter(Context context, @Nullable List<TraderModelV2> data) {
        super(R.layout.item_trader_list_layout, data);
    }

    protected void bindItem(BaseViewHolder viewHolder, TraderModelV2 traderModel) {
        ImageView imageView = viewHolder.getView(R.id.img);
        TextView textView = viewHolder.getView(R.id.roi_number);
        // Example: a user id of 42 gives the upload host followed by Avata/42/164/164.
        String url = BaseCore.helper().getUploadHost() + "Avata/" + traderModel.getUserId() +
                "/164/164";
        // The same default header drawable is the placeholder while loading and the fallback on
        // error, and circleCropTransform makes the avatar round.
        GlideApp.with(mContext).load(url)
                .error(R.drawable.header_default)
                .placeholder(R.drawable.header_default).apply(RequestOptions.circleCropTransform())
                .into(imageView);
        viewHolder.setText(R.id.name,traderModel.getNickName());
        viewHolder.setText(R.id.trader_number,traderModel.getOrders()+mContext.getResources().getString(R.string.order_description));
        textView.setText(traderModel.getBizPoint()+mContext.getString(R.string.dot));
        double value = 0;
        // If the biz point string does not parse, the exception is printed and value stays 0, so
        // the text is coloured green like any non-negative value; "-3.5" parses to -3.5 and turns
        // red.
        try {
            value = Double.valueOf(traderModel.getBizPoint());
        }catch (Exception ex){
            ex.printStackTrace();
        }

        textView.setTextColor(value >= 0 ? ContextCompat.getColor(mContext,R.color.color_green)
                : ContextCompat.getColor(mContext,R.color.color_red));
    }


}
