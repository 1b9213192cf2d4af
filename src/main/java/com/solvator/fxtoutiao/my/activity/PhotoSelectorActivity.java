/*
 * Lets the user pick up to a maximum number of local photos from a grid, switch albums, take a new
 * picture or open a full-screen preview, then returns the chosen list to the caller. The presenter
 * delivers lists through showPhotos and showAlbums, and showPhotos puts a placeholder at index 0
 * for the camera tile and restores the preselection from the launching intent. The selection lives
 * in selectedPhotos. Each path that changes it (checkbox, preview result, camera) ends in
 * updateChecked, updateNumber or finishWithResult, which keep the grid and counter in step with
 * it. Results go back under KEY_PHOTOS and are read by getPhotosFromIntent.
 */
package com.solvator.fxtoutiao.my.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.adapter.AlbumAdapter;
import com.solvator.fxtoutiao.my.adapter.PhotoSelectorAdapter;
import com.solvator.fxtoutiao.my.presenter.PhotoListPresenter;
import com.solvator.fxtoutiao.my.model.AlbumModel;
import com.solvator.fxtoutiao.util.AnimationUtil;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片选择
 */
public class PhotoSelectorActivity extends BaseActivity<PhotoListPresenter> implements PhotoListPresenter.PhotoListView {
    /**
     * Intent keys for the maximum count and the preselected list; start writes them, and
     * initWidget and showPhotos read them back.
     */
    public static final String EXTRA_KEY_MAX = "KEY_MAX";
    public static final String EXTRA_PARAMETER = "PARAMETER";
    /**
     * Display name of the all-photos album, filled from resources in initWidget; an album click
     * whose name equals it reloads every photo instead of searching by name.
     */
    public static String recentPhotosName = null;
    private static final String KEY_PHOTOS = "photos";
    /**
     * Request codes that onActivityResult uses to tell a camera return from a preview return.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PREVIEW = 2;

    @BindView(id = R.id.back_imageV, onclick = true)
    private ImageView backImage;

    @BindView(id = R.id.title_imageV)
    private ImageView titleImage;

    @BindView(id = R.id.sure_textV, onclick = true)
    private TextView sureText;

    @BindView(id = R.id.bottombar_preview_textV, onclick = true)
    private TextView previewText;

    @BindView(id = R.id.bottombar_number_textV)
    private TextView numberText;

    @BindView(id = R.id.title_textV)
    private TextView titleText;

    @BindView(id = R.id.title_relativeL, onclick = true)
    private RelativeLayout titleLayout;

    @BindView(id = R.id.select_dir_relativeL, onclick = true)
    private RelativeLayout dirLayout;

    @BindView(id = R.id.select_photos_recyclerV)
    private RecyclerView photosRecycler;

    @BindView(id = R.id.select_dir_recyclerV)
    private RecyclerView dirRecycler;

    /**
     * Upper bound on selections, read from the intent with a default of 9 when the caller passes
     * none.
     */
    private int maxCount;
    /**
     * Created lazily by getSelectedPhotos and replaced each time showPhotos runs, so use
     * getSelectedPhotos wherever it may not exist yet.
     */
    private ArrayList<PhotoModel> selectedPhotos;
    /**
     * Grid backing list; once showPhotos has run, index 0 is the camera placeholder, which is why
     * grid positions are shifted by one elsewhere.
     */
    private ArrayList<PhotoModel> photos;
    private ArrayList<AlbumModel> albums;
    private PhotoSelectorAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * MediaStore row created by openCamera for the camera to write into; kept so a cancelled
     * capture can delete it.
     */
    private Uri cameraUri;

    /**
     * @param photosSelected 已选图片
     * @param max  最大值
     */
    public static void start(Context context, ArrayList<PhotoModel> photosSelected, int max, int requestCode) {
        Intent intent = new Intent(context, PhotoSelectorActivity.class);
        // The preselected list goes in as a parcelable list, and the result comes back under
        // KEY_PHOTOS as one too. The put and get calls on each side must stay paired.
        intent.putParcelableArrayListExtra(EXTRA_PARAMETER, photosSelected);
        intent.putExtra(EXTRA_KEY_MAX, max);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the list finishWithResult stores; pass the result intent of a request started with
     * start.
     */
    public static ArrayList<PhotoModel> getPhotosFromIntent(Intent intent) {
        return intent.getExtras().getParcelableArrayList(KEY_PHOTOS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photoselector;
    }

    @Override
    protected void initParams() {
        // do nothing
    }

    @Override
    protected void initWidget() {
        removeTitle();
        recentPhotosName = getResources().getString(R.string.photoselect_recent_photos);

        maxCount = getIntent().getIntExtra(EXTRA_KEY_MAX, 9);

        albums = new ArrayList<>();
        photos = new ArrayList<>();

        // 显示图片列表
        photoAdapter = new PhotoSelectorAdapter(this, photos);
        photosRecycler.setAdapter(photoAdapter);
        // Three columns; position 0 is the camera tile.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photosRecycler.setLayoutManager(gridLayoutManager);
        photosRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading pauses only while a finger drags the list and resumes for any other
                // state, including settling and idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 滚动时图片停止加载
                    Glide.with(PhotoSelectorActivity.this).pauseRequests();
                } else {
                    Glide.with(PhotoSelectorActivity.this).resumeRequests();
                }
            }
        });
        photoAdapter.setCheckListener(new PhotoSelectorAdapter.OnCheckedListener() {

            @Override
            public void onChecked(CompoundButton buttonView, boolean isChecked, PhotoModel photo) {
                // Count before this change. Example: with 3 selected and maxCount 9, checking a
                // photo sends 4 to updateNumber; with maxCount 3 the check is reverted and 3 is
                // shown.
                int number = getSelectedPhotos().size();
                if (isChecked) {
                    if (checkMaxReached(number)) {
                        photo.setChecked(false);
                        buttonView.setChecked(false);
                    } else {
                        photo.setChecked(true);
                        number++;
                        selectPhoto(photo);
                    }
                } else {
                    photo.setChecked(false);
                    number--;
                    unselectPhoto(photo);
                }
                updateNumber(number);
            }
        });
        photoAdapter.setItemClickListener(new PhotoSelectorAdapter.OnItemClickListener2() {

            @Override
            public void onItemClick(int position, PhotoModel photo) {
                // Index 0 is the camera tile. Other positions are shifted down by one because the
                // list passed to the preview omits that tile, so grid position 5 opens preview
                // page 4.
                if (position == 0) {
                    openCamera();
                } else {
                    PhotoShowActivity.start(PhotoSelectorActivity.this, position - 1, true, maxCount, getPhotosExcludingCamera(), getSelectedPhotos(), REQUEST_PREVIEW);
                }
            }
        });

        // 显示专辑列表
        albumAdapter = new AlbumAdapter(albums);
        dirRecycler.setAdapter(albumAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dirRecycler.setLayoutManager(linearLayoutManager);

        dirRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumModel albumModel = albums.get(position);
                // 更新状态，刷新列表
                for (int i = 0; i < albums.size(); i++) {
                    albums.get(i).setCheck(i == position);
                }
                albumAdapter.notifyDataSetChanged();
                // 隐藏文件夹列表
                hideDirPanel();
                titleText.setText(albumModel.getName());

                // 显示专辑下的图片
                if (albumModel.getName().equals(recentPhotosName)) {
                    mPresenter.loadPhotos();
                } else {
                    mPresenter.searchPhotos(albumModel.getName());
                }
            }
        });

        // Photos arrive through showPhotos and albums through showAlbums.
        mPresenter.loadPhotos();
        mPresenter.loadAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies check marks and the counter from the current selection whenever the screen
        // returns to the foreground.
        updateChecked(getSelectedPhotos());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            // A Uri in the result data is used when present; otherwise the row passed as
            // EXTRA_OUTPUT in openCamera is used.
            Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
            if (uri == null && cameraUri != null) {
                uri = cameraUri;
            }
            // The new shot is added as checked, and the screen closes at once with the whole
            // selection. If no path can be resolved, nothing is added and the screen stays open.
            String path = getPathFromUri(getApplicationContext(), uri);
            if (!TextUtils.isEmpty(path)) {
                PhotoModel photoModel = new PhotoModel(path);
                photoModel.setChecked(true);
                selectedPhotos.add(photoModel);
                finishWithResult();
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // 更新选中图片
            ArrayList<PhotoModel> result = PhotoShowActivity.getResultPhotos(data);
            for (PhotoModel photo : photos) {
                for (PhotoModel selectedPhoto : selectedPhotos) {
                    if (photo.equals(selectedPhoto)) {
                        selectedPhotos.remove(selectedPhoto);
                        break;
                    }
                }
            }
            selectedPhotos.addAll(result);
            updateChecked(selectedPhotos);
        } else if (requestCode == REQUEST_CAPTURE && cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the album panel first when it is open; only a second back leaves the screen.
        if (dirLayout.getVisibility() == View.VISIBLE) {
            hideDirPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == previewText) {
            openPreview();
        } else if (v == sureText) {
            finishWithResult();
        } else if (v == titleLayout) {
            toggleDirPanel();
        } else if (v == dirLayout) { // 关闭专辑列表
            if (dirLayout.getVisibility() == View.VISIBLE) {
                hideDirPanel();
            }
        }
    }

    /**
     * Removes the first entry equal to the given photo and stops, so the list is not iterated
     * after it has changed.
     */
    private void unselectPhoto(PhotoModel photoModel) {
        for (PhotoModel photo : selectedPhotos) {
            if (photo.equals(photoModel)) {
                selectedPhotos.remove(photoModel);
                break;
            }
        }
    }

    /**
     * Adds the photo only if no equal entry exists, so repeated check events create no duplicates.
     */
    private void selectPhoto(PhotoModel photoModel) {
        for (PhotoModel photo : selectedPhotos) {
            if (photo.equals(photoModel)) {
                return;
            }
        }
        selectedPhotos.add(photoModel);
    }

    /**
     * Clears each grid photo's flag, then sets it again for those equal to a selected entry and
     * copies that entry's time tag. The counter shows the size of the list passed in. Does nothing
     * while photos is null.
     */
    private void updateChecked(ArrayList<PhotoModel> selectedPhotos) {
        if (photos != null) {
            for (PhotoModel photoModel : photos) {
                photoModel.setChecked(false);
                for (PhotoModel selectPhoto : selectedPhotos) {
                    if (selectPhoto.equals(photoModel)) {
                        photoModel.setChecked(true);
                        photoModel.setTimeTag(selectPhoto.getTimeTag());
                    }
                }
            }
            photoAdapter.notifyDataSetChanged();
            updateNumber(selectedPhotos.size());
        }
    }

    /**
     * 判断是否已达到最大选择数，达到时给出提示
     */
    private boolean checkMaxReached(int selectedNumber) {
        boolean reached = false;
        // Example: maxCount 9 with 9 already selected gives true plus a toast; 8 gives false and
        // no toast.
        if (selectedNumber >= maxCount) {
            Toast.makeText(PhotoSelectorActivity.this, String.format(getString(R.string.photoselect_max_img_limit_reached), maxCount), Toast.LENGTH_SHORT).show();
            reached = true;
        }
        return reached;
    }

    private ArrayList<PhotoModel> getSelectedPhotos() {
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        return selectedPhotos;
    }


    private void openCamera() {
        // The camera adds one photo, so it is blocked once the limit is reached.
        if (checkMaxReached(getSelectedPhotos().size())) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new image row titled with the current time is inserted into external MediaStore
        // storage, and its Uri is handed to the camera as the output target.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, timeStamp);
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, false);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads this list with getPhotosFromIntent.
        bundle.putParcelableArrayList(KEY_PHOTOS, getSelectedPhotos());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openPreview() {
        // Previews only the selected photos, starting at the first. No separate selection list is
        // passed, so the preview builds one from the photos' checked flags.
        PhotoShowActivity.startWithoutSelection(this, 0, true, maxCount, getSelectedPhotos(), REQUEST_PREVIEW);
    }

    private void toggleDirPanel() {
        // Only GONE counts as closed; any other visibility hides the panel.
        if (dirLayout.getVisibility() == View.GONE) {
            showDirPanel();
        } else {
            hideDirPanel();
        }
    }

    private void showDirPanel() {
        dirLayout.setVisibility(View.VISIBLE);
        dirRecycler.setVisibility(View.VISIBLE);
        new AnimationUtil(getApplicationContext(), R.anim.translate_up_to_down_current).setLinearInterpolator().startAnimation(dirRecycler);
        titleImage.setImageResource(R.mipmap.photoselector_icon_arrow_top);
    }

    private void hideDirPanel() {
        // animations
        new AnimationUtil(getApplicationContext(), R.anim.translate_down_to_up_current).setLinearInterpolator().startAnimation(dirRecycler);
        new AnimationUtil(getApplicationContext(), R.anim.translate_down_to_up_background).setLinearInterpolator().startAnimation(dirLayout);
        dirRecycler.setVisibility(View.GONE);
        dirLayout.setVisibility(View.GONE);
        titleImage.setImageResource(R.mipmap.photoselector_icon_arrow_down);
    }

    private void updateNumber(int number) {
        // Fills the counter string with the selected count and maxCount, e.g. 2 and 9; preview is
        // enabled only while at least one photo is selected.
        numberText.setText(getString(R.string.photoselect_selected_number, number, maxCount));
        previewText.setEnabled(number > 0);
    }

    /**
     * 从uri获取图片路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // Queries only the MediaStore DATA column for the Uri and reads the first row; returns
        // null when the resolver gives no cursor.
        String path = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            cursor.moveToNext();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    @Override
    public void showPhotos(List<PhotoModel> photoModels) {
        // Each list from the presenter resets the selection to the one the caller passed in the
        // launch intent, or to empty when none was passed.
        selectedPhotos = getIntent().getParcelableArrayListExtra(EXTRA_PARAMETER);
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }

        photos.clear();
        // getPhotosExcludingCamera and the item click handler both assume this placeholder sits at
        // index 0.
        photos.add(new PhotoModel());
        photos.addAll(photoModels);    // 拍照入口+图片

        updateChecked(selectedPhotos);
        // The grid jumps back to the top for each new list.
        photosRecycler.smoothScrollToPosition(0);
    }

    @Override
    public void showAlbums(List<AlbumModel> albumModels) {
        // Refills the same list object the adapter was built with, so the adapter sees the new
        // albums.
        albums.clear();
        albums.addAll(albumModels);
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Copy of the grid list without the camera placeholder. It relies on showPhotos having run,
     * since remove(0) on an empty copy throws IndexOutOfBoundsException.
     */
    public ArrayList<PhotoModel> getPhotosExcludingCamera() {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.addAll(this.photos);
        photos.remove(0);
        return photos;
    }
}
