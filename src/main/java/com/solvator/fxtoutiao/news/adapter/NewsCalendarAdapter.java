/*
 * Feeds a two-level list to the SecondaryListAdapter base: text group titles, each with
 * FinancialEventModel sub-rows, plus header rows built from FinancialCalendarDataModel items. The
 * bind methods read the groups and mHeaders fields, and setGroups and setGroupsWithHeader also
 * pass the same lists to the base class, so data should be replaced through them to keep both in
 * step. Every header position indexes the items of the first stored HeaderData. Expanding a group
 * flips its arrow, and sub-row clicks reach the bindSubItem hook, which is empty here.
 */
package com.solvator.fxtoutiao.news.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.SecondaryListAdapter;
import com.solvator.fxtoutiao.news.model.FinancialCalendarDataModel;
import com.solvator.fxtoutiao.news.model.FinancialEventModel;
import com.solvator.fxtoutiaobase.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class NewsCalendarAdapter extends SecondaryListAdapter {

    /**
     * The constructor replaces a null list with an empty one, but setGroups stores whatever it is
     * given.
     */
    private List<SecondaryListAdapter.GroupData<String, FinancialEventModel>> groups;
    /**
     * Holds zero or one HeaderData: the constructor adds chartModel only when it is non-null, and
     * setGroupsWithHeader clears the list before adding.
     */
    private List<SecondaryListAdapter.HeaderData<FinancialCalendarDataModel>> mHeaders;
    private Context context;

    public NewsCalendarAdapter(Context context, List<SecondaryListAdapter.GroupData<String, FinancialEventModel>> data, HeaderData<FinancialCalendarDataModel> chartModel) {
        this.context = context;
        this.groups = data;
        if (this.groups == null) {
            groups = new ArrayList<>();
        }
        mHeaders = new ArrayList<>();
        if (chartModel!=null){
            mHeaders.add(chartModel);
        }
    }

    /**
     * Stores the list for the binders here and passes it to setGroupData for the base class.
     */
    public void setGroups(List<GroupData<String, FinancialEventModel>> dataList) {
        this.groups = dataList;
        setGroupData(groups);
    }

    /**
     * Takes a raw List and assigns it to the typed groups field unchecked, so the elements must be
     * GroupData<String, FinancialEventModel> or binding fails with a ClassCastException.
     */
    public void setGroupsWithHeader(List dataList, HeaderData<FinancialCalendarDataModel> item) {
        mHeaders.clear();
        mHeaders.add(item);
        this.groups = dataList;
        setGroupAndHeaderData(groups, mHeaders);
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscalendar_group_layout,
                parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateSubItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newscalendar_sub_layout,
                parent, false);
        return new SubItemViewHolder(view);
    }

    /**
     * Header rows reuse item_newsexpress_delivery_list, the layout NewExpressAdapter uses for type
     * 0 rows, which is why HeaderViewHolder finds symbol and container views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newsexpress_delivery_list,
                parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupItemViewHolder) holder).titleText.setText(groups.get(position).getGroupItem());
    }

    @Override
    public void onBindSubItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        SubItemViewHolder subHolder = (SubItemViewHolder) holder;
        FinancialEventModel financialEvent
                = groups.get(groupPosition).getSubItems().get(childPosition);
        // An empty or null time shows "------" instead of a blank.
        subHolder.timeText.setText(TextUtils.isEmpty(financialEvent.getFinancialTime()) ? "------" :
                financialEvent.getFinancialTime());
        subHolder.nameText.setText(financialEvent.getFinancialEvent());
        subHolder.areaText.setText(financialEvent.getArea());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes the first header's items, so mHeaders must not be empty and position
        // must be below that list's size when a header row is bound.
        FinancialCalendarDataModel financialCalendarChartModel
                = mHeaders.get(0).getItems().get(position);

        HeaderViewHolder chartHolder = (HeaderViewHolder) holder;

        // Colours and visibility are set on every bind, so a recycled holder always gets red
        // real-value text and a hidden ll_container.
        chartHolder.realText.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        chartHolder.realValueText.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        chartHolder.container.setVisibility(View.GONE);

        chartHolder.timeText.setText(TextUtils.isEmpty(financialCalendarChartModel.getTime()) ? "------" :
                financialCalendarChartModel.getTime());
        chartHolder.nameText.setText(financialCalendarChartModel.getContent());
        // A missing current value shows the waiting string, while missing predicted and previous
        // values show "------".
        chartHolder.realValueText.setText(TextUtils.isEmpty(financialCalendarChartModel.getCurrentValue()) ?
                context.getResources().getString(R.string.waiting) : financialCalendarChartModel.getCurrentValue());
        chartHolder.predictValueText.setText(TextUtils.isEmpty(financialCalendarChartModel.getPredict()) ? "------" :
                financialCalendarChartModel.getPredict());
        chartHolder.lastValueText.setText(TextUtils.isEmpty(financialCalendarChartModel.getPrevious()) ? "------" :
                financialCalendarChartModel.getPrevious());
        // Weightiness must be an integer string; null or empty text counts as 0, and non-numeric
        // text throws NumberFormatException. Level 3 selects the highlighted placeholder.
        int weightiness = TextUtils.isEmpty(financialCalendarChartModel.getWeightiness()) ? 0
                : Integer.parseInt(financialCalendarChartModel.getWeightiness());
        chartHolder.ratingBar.setRating(weightiness);
        int resId = weightiness == 3
                ? R.mipmap.icon_datagraph : R.mipmap.icon_datagraph1;
        GlideApp.with(context).load("file:///android_asset/country_icon/icon_country_"
                + financialCalendarChartModel.getCountryCode() + ".png")
                .placeholder(resId).into(chartHolder.icon);
    }

    /**
     * This adapter binds nothing for extra rows.
     */
    @Override
    public void onBindExtraViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onGroupExpand(Boolean isExpand, Object holder, int groupPosition) {
        bindGroupArrow(isExpand, (GroupItemViewHolder) holder, groupPosition);
    }

    @Override
    public void onSubItemClick(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindSubItem((SubItemViewHolder) holder,groupPosition,childPosition);

    }

    /**
     * Empty hook that onSubItemClick calls with the clicked sub-row; a subclass overrides it to
     * react to clicks.
     */
    public void bindSubItem(SubItemViewHolder holder, int groupPosition, int childPosition){}

    /**
     * A collapsed group shows the top arrow image and an expanded group shows the down arrow
     * image.
     */
    public void bindGroupArrow(Boolean isExpand, GroupItemViewHolder holder, int groupPosition) {
        if (!isExpand) {
            holder.arrowIcon.setImageResource(R.mipmap.trader_details_icon_arrow_top);
        } else {
            holder.arrowIcon.setImageResource(R.mipmap.trader_details_icon_arrow_down);
        }
    }

    /**
     * Holders keep package-private view references found once in the constructor, so binders avoid
     * repeated findViewById calls.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView arrowIcon;

        public GroupItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.text_name);
            arrowIcon = view.findViewById(R.id.img_arrow);
        }
    }

    /**
     * icon, dateLayout and dateText are looked up but never written by onBindSubItemViewHolder.
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        ImageView icon;
        LinearLayout dateLayout;
        TextView dateText;
        TextView areaText;

        public SubItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            timeText = view.findViewById(R.id.tv_time);
            icon = view.findViewById(R.id.iv_img);
            dateLayout = view.findViewById(R.id.ll_date);
            dateText = view.findViewById(R.id.tv_date);
            areaText = view.findViewById(R.id.tv_area);
        }
    }

    /**
     * Covers every view of the shared row layout; onBindHeaderViewHolder sets only time, name, the
     * three values, colours, rating, icon and ll_container visibility.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        ImageView icon;
        RatingBar ratingBar;
        TextView lastValueText;
        TextView lastText;
        TextView predictValueText;
        TextView predictText;
        TextView realValueText;
        TextView realText;
        LinearLayout dateLayout;
        TextView dateText;
        TextView symbol1Text;
        TextView symbol1ValueText;
        TextView symbol2Text;
        TextView symbol2ValueText;
        TextView symbol3ValueText;
        LinearLayout container1;
        LinearLayout container2;
        LinearLayout container;
        public HeaderViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            timeText = view.findViewById(R.id.tv_time);
            icon = view.findViewById(R.id.iv_img);
            ratingBar = view.findViewById(R.id.rb_rating);
            lastValueText = view.findViewById(R.id.tv_last_value);
            lastText = view.findViewById(R.id.tv_last);
            predictValueText = view.findViewById(R.id.tv_predict_value);
            predictText = view.findViewById(R.id.tv_predict);
            realValueText = view.findViewById(R.id.tv_real_value);
            realText = view.findViewById(R.id.tv_real);
            dateLayout = view.findViewById(R.id.ll_date);
            dateText = view.findViewById(R.id.tv_date);
            symbol1Text = view.findViewById(R.id.tv_symbol1);
            symbol1ValueText = view.findViewById(R.id.tv_symbol1_value);
            symbol2Text = view.findViewById(R.id.tv_symbol2);
            symbol2ValueText = view.findViewById(R.id.tv_symbol2_value);
            symbol3ValueText = view.findViewById(R.id.tv_symbol3_value);
            container1 = view.findViewById(R.id.ll_container1);
            container2 = view.findViewById(R.id.ll_container2);
            container = view.findViewById(R.id.ll_container);
        }
    }

}
