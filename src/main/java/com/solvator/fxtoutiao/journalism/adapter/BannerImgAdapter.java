/*
 * Supplies the banner ViewPager with one image page per MicroBlogModel, loading each page's long
 * blog image through Glide and opening JournalismContentActivity for that model on tap. ImageViews
 * are cached by position in a SparseArray, so a page rebuilt after notifyDataSetChanged reuses its
 * view, and setModels drops cache entries for positions past the end of the new list. Because
 * getItemPosition always reports POSITION_NONE, every data change tears down and re-instantiates
 * all live pages.
 */
package com.solvator.fxtoutiao.journalism.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.journalism.activity.JournalismContentActivity;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerImgAdapter extends PagerAdapter{

    private Context context;
    private int screenWidth;
    private List<MicroBlogModel> models;

    /**
     * Cache of page views keyed by position; entries outlive destroyItem, so one ImageView per
     * position ever shown stays in memory until setModels trims the tail.
     */
    private SparseArray<ImageView> imageViews;

    public BannerImgAdapter(Context context, List<MicroBlogModel> models) {
        this.context = context;
        this.models = models;
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        // A null list is replaced by an empty one so getCount returns 0 instead of throwing.
        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        imageViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 复用已创建过的 ImageView
        ImageView imageView;
        if (imageViews.get(position) != null) {
            imageView = imageViews.get(position);
        }else {
            imageView = new ImageView(context);
            imageViews.put(position, imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is requested at screen width by the banner height dimension in pixels.
        GlideApp.with(context)
                .load(models.get(position).getMBlog().getLongBlogImg())
                .override(screenWidth, context.getResources().getDimensionPixelSize(R.dimen.banner_height))
                .into(imageView);
        ((ViewPager) container).addView(imageView);
        // The listener reads the models field at click time, so after setModels a reused page
        // opens whatever model now sits at its position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JournalismContentActivity.startActivity(context, models.get(position), false);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and recreate every page on notifyDataSetChanged, which is how
        // new images reach pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getMBlog().getLongBlogTitle();
    }

    public void setModels(List<MicroBlogModel> models) {
        // Shrinking from 5 models to 3 removes the cached views at positions 3 and 4; growing
        // keeps every cached view, and new positions get fresh ones on demand.
        if (models.size() < this.models.size()) {
            for (int i = models.size(); i < this.models.size(); i++) {
                this.imageViews.remove(i);
            }
        }
        this.models = models;
        notifyDataSetChanged();
    }

    public List<MicroBlogModel> getModels() {
        return models;
    }

}
