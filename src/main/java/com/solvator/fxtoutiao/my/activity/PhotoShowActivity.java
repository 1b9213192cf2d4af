/*
 * Shows a list of photos full screen in a swipeable pager. In check mode with a maximum count, it
 * also lets the user check or uncheck the current photo. readIntentExtras stores the launch
 * values, and initParams uses them to build the pager and, in check mode, the checkbox and page
 * listeners. The selection is kept in selectedPhotos together with each photo's checked flag, and
 * back returns it with RESULT_OK under KEY_RESULT_PHOTOS. Each page loads its image and separately
 * checks the file size, flagging oversized pages so they cannot be newly checked.
 */
package com.solvator.fxtoutiao.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.ActivityTools;
import com.solvator.fxtoutiao.util.AnimationUtil;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.request2.RequestTransformers;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 图片预览和选择
 */
public class PhotoShowActivity extends BaseActivity {
    /**
     * Intent keys shared by both start methods, readIntentExtras and the result readers.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_IS_CHECK_VIEW = "isCheckView";
    private static final String KEY_MAX_COUNT = "max_count";
    private static final String KEY_SELECT_PHOTOS = "select_photos";
    private static final String KEY_RESULT_PHOTOS = "result_photos";

    private int currentPosition; //当前显示的图片索引
    private ArrayList<PhotoModel> images; //显示的图片集合
    private ArrayList<PhotoModel> selectedPhotos; //已选的图片，返回时需要
    private int maxCount; //需选择的图片最大数
    private ImagePagerAdapter pagerAdapter;

    @BindView(id = R.id.photo_viewP)
    private ViewPager viewPager;

    @BindView(id = R.id.bottombar_relativeL)
    private RelativeLayout bottomBar;

    @BindView(id = R.id.bottombar_checkB)
    private AppCompatCheckBox checkBox;

    @BindView(id = R.id.bottombar_number_textV)
    private TextView numberText;

    private boolean isCheckView = false;  //是否带选择

    /**
     * @param context
     * @param isCheckView 是否带选择
     * @param maxCount    最多能选择的图片档数
     */
    public static void start(Activity context, int frontPosition, boolean isCheckView,
                             int maxCount, ArrayList<PhotoModel> images, ArrayList<PhotoModel> selectedImage, int requestcode) {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        intent.putExtra(KEY_POSITION, frontPosition);
        intent.putExtra(KEY_IS_CHECK_VIEW, isCheckView);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        // The explicit selection is passed, so readIntentExtras uses it as given.
        intent.putParcelableArrayListExtra(KEY_SELECT_PHOTOS, selectedImage);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * 显示已选中的图片
     *
     * @param context
     * @param frontPosition
     * @param isCheckView
     * @param maxCount
     * @param images
     * @param requestcode
     */
    public static void startWithoutSelection(Activity context, int frontPosition, boolean isCheckView, int maxCount,
                                             ArrayList<PhotoModel> images, int requestcode) {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        intent.putExtra(KEY_POSITION, frontPosition);
        intent.putExtra(KEY_IS_CHECK_VIEW, isCheckView);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        // KEY_SELECT_PHOTOS is left out, so readIntentExtras rebuilds the selection from the
        // images whose checked flag is set.
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * Reads the list finishWithResult stores.
     */
    public static ArrayList<PhotoModel> getResultPhotos(Intent data) {
        return data.getExtras().getParcelableArrayList(KEY_RESULT_PHOTOS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_show_layout;
    }

    @Override
    protected void initWidget() {
        // Intent values are stored in fields here; initParams builds the views from them.
        readIntentExtras();
    }

    @Override
    protected void initParams() {
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page the caller asked for.
        viewPager.setCurrentItem(currentPosition);
        updateTitle();
        bottomBar.setVisibility(isCheckView ? View.VISIBLE : View.GONE);

        // Selection controls are wired only in check mode when a max count was given; the key's
        // default of -1 leaves them off.
        if (isCheckView == true && maxCount != -1) {
            bottomBar.setVisibility(View.VISIBLE);
            updateBottomBar();

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = viewPager.getCurrentItem();
                    PhotoModel photo = images.get(position);
                    // Limits apply only when adding a photo not yet selected. A page the size
                    // check flagged is refused, while a page whose check has not finished reads
                    // false from tooLargePages and is allowed.
                    if (!selectedPhotos.contains(photo) && isChecked) {
                        if (checkMaxReached()) {
                            buttonView.setChecked(false);
                            return;
                        } else if (pagerAdapter.tooLargePages.get(position)) {
                            Toast.makeText(buttonView.getContext(), R.string.photoselect_pic_to_large, Toast.LENGTH_LONG).show();
                            buttonView.setChecked(false);
                            return;
                        }
                    }
                    // selectPhoto and unselectPhoto do nothing when the photo is already in or
                    // already out of the list. So the repeat event fired when updateBottomBar sets
                    // the checkbox again changes nothing.
                    if (isChecked) {
                        selectPhoto(photo);
                    } else {
                        unselectPhoto(photo);
                    }
                    updateBottomBar();
                }
            });
            // 切换时重设CheckBox状态
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The checkbox is reset from the new page's checked flag, which fires the
                    // listener above with a state that already matches.
                    currentPosition = position;
                    updateTitle();
                    updateBottomBar();
                }
            });
        }
    }

    /**
     * Position defaults to 0, check mode to false and maxCount to -1.
     */
    public void readIntentExtras() {
        currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        isCheckView = getIntent().getBooleanExtra(KEY_IS_CHECK_VIEW, false);
        maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, -1);
        selectedPhotos = getIntent().getParcelableArrayListExtra(KEY_SELECT_PHOTOS);
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
            // 从已选中的图片中获取
            if (images != null) {
                for (PhotoModel photoModel : images) {
                    if (photoModel.isChecked()) {
                        selectedPhotos.add(photoModel);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not cancel: it always returns the current selection with RESULT_OK, so the
        // caller's preview branch runs on every exit this way.
        finishWithResult();
    }

    void finishWithResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_RESULT_PHOTOS, selectedPhotos);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Acts only when the photo is in the list by equals, and clears the flag on the object passed
     * in.
     */
    void unselectPhoto(PhotoModel photo) {
        if (selectedPhotos.contains(photo)) {
            photo.setChecked(false);
            selectedPhotos.remove(photo);
        }
    }

    void selectPhoto(PhotoModel photo) {
        if (!selectedPhotos.contains(photo)) {
            photo.setChecked(true);
            selectedPhotos.add(photo);
        }
    }

    private void updateTitle() {
        // One-based position and total; e.g. page index 0 of 12 images fills the string with 1 and
        // 12.
        mCustomTitle.setTilte(getString(R.string.photoselect_photo_show_number,
                currentPosition + 1, images.size()
        ));
    }

    private void updateBottomBar() {
        // The checkbox copies the current page's flag only when there is at least one image, since
        // get on an empty list would throw.
        numberText.setText(getString(R.string.photoselect_selected_number, selectedPhotos.size(), maxCount));
        if (images.size() > 0) {
            checkBox.setChecked(images.get(viewPager.getCurrentItem()).isChecked());
        }
    }

    /**
     * Flips the fullscreen state and slides the title out or back; the bottom bar follows only in
     * check mode.
     */
    public void toggleFullScreen() {
        if (ActivityTools.isFullScreen(this)) {
            ActivityTools.setFullscreen(this, false);
            new AnimationUtil(getApplicationContext(), R.anim.translate_up_to_down_current)
                    .setLinearInterpolator().startAnimation(mCustomTitle);
            mCustomTitle.setVisibility(View.VISIBLE);

            if (isCheckView) {
                new AnimationUtil(getApplicationContext(), R.anim.translate_up_current)
                        .setLinearInterpolator().startAnimation(bottomBar);
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            ActivityTools.setFullscreen(this, true);
            new AnimationUtil(getApplicationContext(), R.anim.translate_down_to_up_current)
                    .setLinearInterpolator().startAnimation(mCustomTitle);
            mCustomTitle.setVisibility(View.GONE);

            if (isCheckView) {
                new AnimationUtil(getApplicationContext(), R.anim.translate_down)
                        .setLinearInterpolator().startAnimation(bottomBar);
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否已达到最大选择数，达到时给出提示
     */
    private boolean checkMaxReached() {
        boolean reached = false;
        // Example: maxCount 9 with 9 selected returns true after a toast.
        if (selectedPhotos.size() >= maxCount) {
            Toast.makeText(this, String.format(getString(R.string.photoselect_max_img_limit_reached), maxCount), Toast.LENGTH_SHORT).show();
            reached = true;
        }
        return reached;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Per-position result of the file size check; positions not yet checked read false.
         */
        final SparseBooleanArray tooLargePages = new SparseBooleanArray();

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView cover = new ImageView(container.getContext());
            container.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The original path feeds both the image load and the size check.
            String imgUrl = images.get(position).getOriginalPath();

            if (!TextUtils.isEmpty(imgUrl)) {
                GlideApp.with(PhotoShowActivity.this).load(imgUrl).placeholder(R.mipmap.ic_picture_loading).into(cover);
            }

            // 图片过大提示
            Observable.just(imgUrl)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // A null path makes the File constructor throw NullPointerException,
                            // which reaches the error handler below.
                            File file = new File(s);
                            // Whole KiB must exceed 10240. Example: 10,485,760 bytes gives 10240
                            // and is not flagged; 10,486,784 bytes gives 10241 and is. A missing
                            // file counts as not too large.
                            return file.exists() && file.length() / 1024 > (10 * 1024);
                        }
                    })
                    .compose(RequestTransformers.<Boolean>ioToMainLite())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isToLarge) {
                            // Each page keeps the result of its own check.
                            tooLargePages.put(position, isToLarge);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed size check shows the load failure toast and leaves the
                            // page's flag as it was.
                            ToastUtil.showLongToast(PhotoShowActivity.this, getResources().getString(R.string.img_load_failure));
                        }
                    });

            // Tapping the image toggles fullscreen and the bars.
            cover.setOnClickListener(new View.OnClickListener() { // 隐藏和显示标题栏
                @Override
                public void onClick(View v) {
                    toggleFullScreen();
                }
            });
            return cover;
        }
    }
}
