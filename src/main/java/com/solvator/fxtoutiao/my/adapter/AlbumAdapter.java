/*
 * Binds each album entry to a row of the album list: convert hands every item to bindAlbum, which
 * loads the album's recent image with Glide behind a loading placeholder and a cross-fade, shows
 * its name and photo count, and shows the index marker only for the album whose check flag is set.
 */
package com.solvator.fxtoutiao.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.model.AlbumModel;
import com.solvator.fxtoutiaobase.GlideApp;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {
    
    public AlbumAdapter(List<AlbumModel> data) {
        super(R.layout.item_photoselector_album, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumModel item) {
        bindAlbum(helper, item);
    }

    @SuppressLint("SetTextI18n")
    protected void bindAlbum(BaseViewHolder helper, AlbumModel item){
        ImageView ivAlbum = helper.getView(R.id.iv_album_la);
        ImageView ivIndex = helper.getView(R.id.iv_index_la);
        TextView tvName = helper.getView(R.id.tv_name_la);
        TextView tvCount = helper.getView(R.id.tv_count_la);
        // The image view's context serves both the Glide request and the string lookup for the
        // count suffix, so no separate context has to be stored in the adapter.
        Context context = ivAlbum.getContext();

        //相册的第一张图片
        GlideApp.with(context).load(item.getRecent())
                .placeholder(R.mipmap.ic_picture_loading)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivAlbum);
        //相册名
        tvName.setText(item.getName());
        //相册含有的照片数量
        tvCount.setText(item.getCount() + context.getString(R.string.photoselect_few));
        //相册被checkBox选中，代表用户当前选中的相册
        ivIndex.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
    }

}
