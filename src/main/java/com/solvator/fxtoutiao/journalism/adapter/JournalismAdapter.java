/*
 * Binds each MicroBlogModel into a list row with an optional rounded image, the report time, a
 * title with highlight markup removed, and a row of tags. The row layout shifts with the image:
 * with no image URL the image is hidden and the left margins drop to zero. The tag row gets
 * whatever width remains after fixed padding, the image and the measured time text. Tags come from
 * the blog's semicolon-separated tag string and are shown through the nested TagAdapter, which is
 * created once per row and refreshed with setData on later binds.
 */
package com.solvator.fxtoutiao.journalism.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.BaseTagAdapter;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.widget.TagLayout;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 快讯列表适配器
 */
public class JournalismAdapter extends BaseQuickAdapter<MicroBlogModel, BaseViewHolder> {

    /**
     * Built once in the constructor and applied to every image load, carrying a RoundedCorners
     * transform with a 3 pixel radius.
     */
    private RequestOptions requestOptions;

    private int screenWidth;

    /**
     * Opening tag removed from the title text together with the closing span tag, leaving only the
     * plain title.
     */
    private String highlightTag = "<span class=\"highlight\">";

    public JournalismAdapter(Context context, @Nullable List<MicroBlogModel> data) {
        super(R.layout.item_journalism_list_layout, data);
        screenWidth = ScreenUtils.getScreenWidth(context);
        requestOptions = new RequestOptions();
        requestOptions.optionalTransform(new RoundedCorners(3));
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroBlogModel item) {
        ImageView imageView = helper.getView(R.id.img);
        LinearLayout layout = helper.getView(R.id.time_tag_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        TextView title = helper.getView(R.id.title);
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // Stays 0 when there is no image, so the tag width calculation below gives that space to
        // the tags.
        int imgWidth = 0;
        // Both margins are set in each branch because rows are recycled; a row that last showed an
        // image would otherwise keep its 20dp offset.
        if (!TextUtils.isEmpty(item.getMBlog().getLongBlogImg())) {
            GlideApp.with(mContext)
                    .load(item.getMBlog().getLongBlogImg())
                    .apply(requestOptions)
                    .into(imageView);
            imgWidth = (int) mContext.getResources().getDimension(R.dimen.jour_img_width);
            layoutParams.leftMargin = DisplayUtils.dp2px(mContext, 20);
            titleLayoutParams.leftMargin = DisplayUtils.dp2px(mContext, 20);
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
            titleLayoutParams.leftMargin = 0;
        }
        layout.setLayoutParams(layoutParams);
        title.setLayoutParams(titleLayoutParams);
        TextView time = helper.getView(R.id.time);
        time.setText(item.getReportTimeStr());
        title.setText(item.getMicroBlog().getLongBlogTitleBiz().replaceAll(highlightTag, "").replaceAll("</span>", ""));
        // Measures the time text with UNSPECIFIED specs so getMeasuredWidth returns its natural
        // width before layout has run.
        time.measure(View
                .MeasureSpec.makeMeasureSpec(0,View
                .MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        // For example, on a 1080 px screen at density 3 (65dp = 195 px), with a 300 px image and a
        // 150 px time text, the tags get 1080 - 195 - 300 - 150 = 435 px.
        int tagMaxWidth = screenWidth
                - DisplayUtils.dp2px(mContext, 65) - imgWidth - time.getMeasuredWidth();
        TagLayout tagLayout = helper.getView(R.id.tagLayout);
        tagLayout.setMaxWidth(tagMaxWidth);
        // "a;b" gives [a, b]; an empty tag string gives one empty entry, since String.split
        // returns a single empty element for empty input.
        List<String> tagNames = Arrays.asList(item.getMBlog().getTags().split(";"));
        // A recycled row keeps its tag adapter and only swaps the data, so no new adapter is made
        // on each bind.
        if (tagLayout.getAdapter() == null) {
            tagLayout.setAdapter(new TagAdapter(mContext, tagNames));
        } else {
            tagLayout.getAdapter().setData(tagNames);
        }
    }

    static class TagAdapter extends BaseTagAdapter<String> {

        public TagAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(View parent, View convertView, int position, boolean isSelected) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity context; a recycled convertView is reused as is and only its text
            // is replaced.
            convertView = convertView == null ? ((Activity)context).getLayoutInflater().inflate(R.layout.item_journalism_tag_item, null) :
                    convertView;
            TextView tagName = convertView.findViewById(R.id.textview);
            tagName.setText(datas.get(position));
            return convertView;
        }

    }

}
