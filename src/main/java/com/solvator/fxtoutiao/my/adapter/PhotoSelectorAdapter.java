/*
 * Shows photos in a three-column grid where the entry at index 0 is always drawn as a camera tile
 * and every other entry as a thumbnail with a checkbox. The constructor computes one square cell
 * size from the screen width, and getItemView applies those shared layout params to each inflated
 * cell. convertPhoto binds each item: selection state lives on the PhotoModel, checked photos are
 * tinted gray, and the checkbox listener is attached only after a background size check, so files
 * over 10 MB are refused when checked. Clicks and check changes are passed to the listeners set
 * through the setters.
 */
package com.solvator.fxtoutiao.my.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ScreenUtils;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.request2.RequestTransformers;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 照片适配器
 */

public class PhotoSelectorAdapter extends BaseQuickAdapter<PhotoModel, BaseViewHolder> {
    /**
     * Number of columns the cell width is divided into; the same value appears in the spacing
     * subtraction, so one gap fewer than columns is removed.
     */
    public static final int spanCount = 3;

    private OnItemClickListener2 itemClickListener;
    OnCheckedListener checkListener;
    private RecyclerView.LayoutParams itemLayoutParams;
    private int itemWidth;

    public PhotoSelectorAdapter(Activity mActivity, List<PhotoModel> mList) {
        super(R.layout.item_photoselector, mList);
        initItemSize(mActivity);
    }

    public void initItemSize(Activity mActivity) {
        int itemSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // Integer division drops any remainder, e.g. a 1080 px screen with 6 px spacing gives
        // (1080 - 12) / 3 = 356 px per cell.
        itemWidth = (ScreenUtils.getScreenWidth(mActivity) - itemSpacing * (spanCount - 1)) / spanCount;
        //设置网格宽高
        itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth);
        //设置间距
        int itemInterval = DisplayUtils.dip2px(mActivity, 3);
        // Only top and bottom margins are set, 3 dp each; horizontal margins stay 0.
        itemLayoutParams.setMargins(0, itemInterval, 0, itemInterval);

    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View v = super.getItemView(layoutResId, parent);
        // Every cell shares the single params object built in initItemSize, which the constructor
        // runs before any view can be inflated.
        v.setLayoutParams(itemLayoutParams);
        return v;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoModel item) {
        convertPhoto(helper, item);
    }

    protected void convertPhoto(final BaseViewHolder helper, final PhotoModel item) {
        // The position is found by a linear search over mData, so a model that appears twice
        // resolves to its first index, and one not in the list gives -1 and is drawn as a photo.
        final int position = mData.indexOf(item);
        final ImageView ivPhoto = helper.getView(R.id.iv_photo_lpsi);
        final AppCompatCheckBox cbPhoto = helper.getView(R.id.cb_photo_lpsi);
        //第一项显示照相机图标,其余显示图片
        if (position == 0) {
            // A recycled view may still carry the gray tint of a checked photo, so the camera tile
            // clears it first.
            ivPhoto.clearColorFilter();
            GlideApp
                    .with(ivPhoto.getContext())
                    .load(R.mipmap.compose_photograph)
                    .fitCenter()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivPhoto);

            // The camera tile never shows a checkbox, so it cannot be selected.
            cbPhoto.setVisibility(View.GONE);
        } else {
            GlideApp
                    .with(ivPhoto.getContext())
                    .load(item.getOriginalPath())
                    .placeholder(R.mipmap.ic_picture_loading)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(ivPhoto);
            cbPhoto.setVisibility(View.VISIBLE);

            //这里先清除OnCheckedChangeListener对象,防止RecyclerView复用问题
            cbPhoto.setOnCheckedChangeListener(null);
            // The tag records which item this view is bound to now, letting the async size check
            // below see whether the view was rebound before its result arrived.
            cbPhoto.setTag(item);
            // The listener was removed just above, so restoring the saved state here does not
            // report a change to checkListener.
            cbPhoto.setChecked(item.isChecked());
            if (item.isChecked()) {
                ivPhoto.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                ivPhoto.clearColorFilter();
            }

            //利用rx校验图片大小（异步）
            Observable.just(item.getOriginalPath())
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String path) {
                            File file = new File(path);
                            // Size is compared in whole kilobytes: 10,485,760 bytes gives 10240
                            // and is allowed, while 10,486,784 bytes gives 10241 and counts as
                            // large. A missing file counts as not large.
                            return file.exists() && file.length() / 1024 > 10 * 1024;//10MB
                        }
                    })
                    .compose(RequestTransformers.<Boolean>ioToMainLite())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(final Boolean isLargeFile) {
                            // A view scrolled and rebound to another photo ignores this stale
                            // result, so it never gets the previous photo's listener.
                            if (cbPhoto.getTag() != item) {
                                return;
                            }
                            cbPhoto.setOnCheckedChangeListener(
                                    new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Unchecking an oversized photo calls this listener
                                            // again with isChecked false, which takes the else
                                            // branch and reports false to checkListener.
                                            if (isLargeFile && isChecked) {
                                                Toast.makeText(cbPhoto.getContext(), R.string.photoselect_pic_to_large, Toast.LENGTH_LONG).show();
                                                cbPhoto.setChecked(false);
                                            } else {
                                                if (checkListener != null) {
                                                    checkListener.onChecked(buttonView, isChecked, item);
                                                }
                                                // The tint follows the model's flag rather than
                                                // isChecked, so it changes only if checkListener
                                                // updated the PhotoModel.
                                                if (item.isChecked()) {
                                                    ivPhoto.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                                                } else {
                                                    ivPhoto.clearColorFilter();
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // If the size check fails, a load-failure toast is shown and the
                            // checkbox gets no listener for this binding.
                            onLoadError(throwable);
                        }

                        protected void onLoadError(Throwable throwable) {
                            ToastUtil.showLongToast(mContext, mContext.getResources().getString(R.string.img_load_failure));
                        }
                    });
        }

        //点击图片
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position passed on is the one computed when the view was bound.
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public OnCheckedListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(OnCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    public OnItemClickListener2 getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Receives taps on a cell's image together with its bind-time position; index 0 is the camera
     * tile.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, PhotoModel photo);
    }

    /**
     * Receives checkbox changes; the receiver is expected to update the photo's checked flag,
     * which the tint then reads.
     */
    public interface OnCheckedListener {
        void onChecked(CompoundButton buttonView, boolean isChecked, PhotoModel photo);
    }
}
