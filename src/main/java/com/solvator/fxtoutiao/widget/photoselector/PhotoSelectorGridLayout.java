/*
 * Shows chosen photos as thumbnail cells in a grid, followed by an add cell that is kept last
 * while there is room. Tapping the add cell opens PhotoSelectorActivity with the current
 * selection, the capacity and the request code. The host activity must pass its result into
 * onActivityResult, which rebuilds the cells from the returned list. Every add or delete first
 * removes the add cell, changes the photo cells, then calls checkSelectPictureImageView to append
 * it again if the grid is not full. The listener is then told the selection size. setRequestCode
 * must be called before the add cell is tapped.
 */
package com.solvator.fxtoutiao.widget.photoselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.activity.PhotoSelectorActivity;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

import java.util.ArrayList;

public class PhotoSelectorGridLayout extends GridLayout {
    /**
     * 最多图片选择
     * */
    private int MAX_COUNT = 4;
    /**
     * 图片view的间隔（单位 dp）
     * */
    private final int ITEM_MARGIN = 5;
    /**
     * -1 means unset; tapping the add cell throws while it still holds this value.
     */
    private int requestCode = -1;

    /**
     * 选择添加图片
     * */
    private PictureImageView selectPictureImageView;
    /**
     * 选择的图片集合
     * */
    private ArrayList<PhotoModel> mSelectPhotos;
    /**
     * 图片选择改变回调
     * */
    private OnPhotoSelectedStateChangeListener mOnPhotoSelectedStateChangeListener;

    public PhotoSelectorGridLayout(Context context) {
        this(context,null);
    }

    public PhotoSelectorGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PhotoSelectorGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PhotoSelectorGridLayout);
        ta.recycle();

        // Column and row counts come from the attributes read by the GridLayout constructor, so
        // they are known here.
        MAX_COUNT = getColumnCount() * getRowCount();
        // Puts the add cell into the still-empty grid, so it shows before any photo is chosen.
        checkSelectPictureImageView();
    }

    /**
     * 图片选择返回结果，需要activity把result传递
     * */
    public void onActivityResult(int resultCode, Intent data) {
        // Only a value equal to the code from setRequestCode is handled; any other call returns
        // without change.
        if(resultCode == requestCode) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    // The whole selection is replaced by the list from the intent; the old cells
                    // are not merged with it.
                    mSelectPhotos = PhotoSelectorActivity.getPhotosFromIntent(data);
                    if (mSelectPhotos != null) {
                        // This clears the add cell too. Each addChildPictureImage call then goes
                        // through addPicture, which notifies the listener once per photo with the
                        // full new count, and once more below.
                        this.removeAllViews();
                        // 重新显示图片
                        for (PhotoModel photoModel : mSelectPhotos) {
                            addChildPictureImage(photoModel);
                        }
                        // Restores the add cell even when the returned list is empty.
                        checkSelectPictureImageView();
                        perfromPhotoSelectedStateChange();

                    }
                }
            }
        }
    }

    /**
     * 增加选择的子图片
     */
    public void addChildPictureImage(PhotoModel photoModel) {
        PictureImageView child = new PictureImageView(getContext());
        child.setPictureImage(photoModel.getOriginalPath());
        // The model is kept as the tag so delectPicture can later find, uncheck and remove it from
        // the selection.
        child.setTag(photoModel);
        child.setLayoutParams(getItemDefaultLayoutParams());
        addPicture(child);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only the add cell's image size is recomputed here; it reads the grid's own margins from
        // getLayoutParams at this point.
        selectPictureImageView.updataPictureImageViewLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void checkSelectPictureImageView(){
        // Removing first and appending afterwards keeps the add cell after all photo cells.
        removeSelectPicture(); // 选择添加图片view，最后加上（为最后==选择框）

        if(selectPictureImageView == null) {
            // 初始化一个选择添加图片view
            selectPictureImageView = new PictureImageView(getContext());
            selectPictureImageView.getPictureImageView().setImageResource(R.mipmap.suggestion_feedback_selectpic);
            selectPictureImageView.getPictureImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(requestCode == -1){
                        throw new RuntimeException("requestCode is not init. setRequestCode() method must be taked first!");
                    }
                    PhotoSelectorActivity.start(
                            getContext(),
                            getSelectedPhotos(),
                            MAX_COUNT,
                            requestCode);
                }
            });

            // 此处，仅显示占位背景图片，隐藏删除按钮
            selectPictureImageView.getDelectImageView().setVisibility(GONE);
        }

        /**
         * 判断是否需要重新添加选择图片view,如果选择的照片数少于最大数，则添加选择view
         * */
        if(getChildCount() < MAX_COUNT) {
            selectPictureImageView.setLayoutParams(getItemDefaultLayoutParams());
            addView(selectPictureImageView);
        }
    }

    /**
     * 删除选择添加图片view
     * */
    private void removeSelectPicture(){
        if(hasSelectPicture()) {
            removeView(selectPictureImageView);
        }
    }

    @NonNull
    private LayoutParams getItemDefaultLayoutParams() {
        // 外层间隔
        int margin = DisplayUtils.dip2px(getContext(), ITEM_MARGIN);
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        return layoutParams;
    }

    /**
     * 删除图片
     * */
    private void delectPicture(View view){
        // Relies on the view's tag being the PhotoModel set by addChildPictureImage and on
        // mSelectPhotos being non-null; removal from the list is by equals.
        removeSelectPicture();
        PhotoModel tag = (PhotoModel) view.getTag();
        tag.setChecked(false);
        mSelectPhotos.remove(tag);
        removeView(view);
        checkSelectPictureImageView();

        perfromPhotoSelectedStateChange();
    }

    /**
     * 添加图片
     * */
    private void addPicture(PictureImageView view){
        // Only views change here; mSelectPhotos is replaced only in onActivityResult.
        removeSelectPicture();
        addView(view);
        checkSelectPictureImageView();

        perfromPhotoSelectedStateChange();
    }

    /**
     * 刷新监听器信息
     * */
    private void perfromPhotoSelectedStateChange() {
        if(mOnPhotoSelectedStateChangeListener != null) {
            // The count comes from mSelectPhotos, which must be non-null whenever a listener is
            // set.
            mOnPhotoSelectedStateChangeListener.onPhotoSelectedStateChangeListener(mSelectPhotos.size());
        }
    }

    /**
     * 判断是否有添加图片view
     * */
    private boolean hasSelectPicture(){
        if(selectPictureImageView != null) {
            for (int i = 0; i < getChildCount(); i++) {
                // Compares by identity, scanning every child.
                if (getChildAt(i) == selectPictureImageView) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One grid cell: a square centre-cropped image with a 20dp delete icon in its top-right
     * corner.
     */
    public class PictureImageView extends FrameLayout {

        private ImageView pictureImageView;
        private ImageView delectImageView;

        public PictureImageView(@NonNull Context context) {
            this(context,null);
        }

        public PictureImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs,0);
        }

        @SuppressLint("RtlHardcoded")
        public PictureImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            pictureImageView = new ImageView(context);
            pictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image size is fixed at construction, before the cell is attached, using the
            // grid's state at that moment.
            updataPictureImageViewLayoutParams();

            addView(pictureImageView);
            int margin2 = DisplayUtils.dip2px(context, 2);
            int contentWidth20 = DisplayUtils.dip2px(context, 20);

            delectImageView = new ImageView(context);
            delectImageView.setImageResource(R.mipmap.suggestion_feedback_deselect);
            delectImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            delectImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this cell and its model from the grid's selection.
                    delectPicture(PictureImageView.this);
                }
            });

            LayoutParams paramObject = new LayoutParams(contentWidth20, contentWidth20);
            paramObject.gravity = Gravity.RIGHT | Gravity.TOP;
            // In pixels: 4dp left, 2dp top, 2dp right, 4dp bottom.
            paramObject.setMargins(margin2*2, margin2, margin2, margin2*2);
            delectImageView.setLayoutParams(paramObject);
            addView(delectImageView);
        }

        private void updataPictureImageViewLayoutParams(){
            Context context = getContext();
            int itemMargin = DisplayUtils.dip2px(context, ITEM_MARGIN);
            // Uses the screen width, not the grid's measured width. For example, a 1080px screen
            // with no padding and 4 columns gives 270. With no grid margins and 5dp equal to 15px,
            // subtracting twice the item margin leaves a 240px square.
            int contentWidth = (ScreenUtils.getScreenWidth(context)
                    - PhotoSelectorGridLayout.this.getPaddingLeft()
                    - PhotoSelectorGridLayout.this.getPaddingRight())
                    / PhotoSelectorGridLayout.this.getColumnCount();
            int childWith = 0; // 外层左右边距之和

            if(PhotoSelectorGridLayout.this.getLayoutParams() instanceof MarginLayoutParams){
                MarginLayoutParams layoutParams = (MarginLayoutParams) PhotoSelectorGridLayout.this.getLayoutParams();
                // The grid's full left plus right margin is taken from each column's share, not
                // divided among the columns.
                childWith = layoutParams.leftMargin + layoutParams.rightMargin;
            }
            contentWidth = contentWidth - childWith - itemMargin * 2;
            LayoutParams imgViewParamObject = new LayoutParams(contentWidth, contentWidth);

            pictureImageView.setLayoutParams(imgViewParamObject);
        }

        public ImageView getPictureImageView() {
            return pictureImageView;
        }

        public ImageView getDelectImageView() {
            return delectImageView;
        }

        public void setPictureImage(String imagePath) {
            Glide.with(getContext()).load(imagePath).into(pictureImageView);
        }
    }

    public interface OnPhotoSelectedStateChangeListener{
        void onPhotoSelectedStateChangeListener(int selected);
    }

    public ArrayList<PhotoModel> getSelectedPhotos() {
        // When nothing has been selected, a new empty list is returned, so changes a caller makes
        // to it are not kept; otherwise the live list is returned.
        if(mSelectPhotos == null)
            return new ArrayList<>();
        return mSelectPhotos;
    }

    public OnPhotoSelectedStateChangeListener getOnPhotoSelectedStateChangeListener() {
        return mOnPhotoSelectedStateChangeListener;
    }

    public void setOnPhotoSelectedStateChangeListener(OnPhotoSelectedStateChangeListener mOnPhotoSelectedStateChangeListener) {
        this.mOnPhotoSelectedStateChangeListener = mOnPhotoSelectedStateChangeListener;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
