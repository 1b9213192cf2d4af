/*
 * Reads images from the device MediaStore for a photo picker. queryPhotos and queryPhotosInBucket
 * return image paths newest first. They skip files of 10240 bytes or less and any path that
 * contains "gif". queryAlbums builds an "all photos" entry plus one entry per bucket, with counts
 * and cover paths. Each method opens its own cursor through the shared ContentResolver and closes
 * it before it returns.
 */
package com.solvator.fxtoutiao.my;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.model.AlbumModel;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取手机内部保存的图片文件
 */
public class LocalPhotoLoader {
  private ContentResolver contentResolver;

  //过滤10K以下的图片
  public static final int MIN_IMAGE_SIZE = 10 * 1024;

  public LocalPhotoLoader(Context context) {
    this.contentResolver = context.getContentResolver();
  }

  /**
   * The rows are sorted by DATE_ADDED ascending. The loop then starts at the last row and walks
   * backward, so the list runs from newest to oldest. An empty result or a null cursor gives an
   * empty list, never null.
   */
  public List<PhotoModel> queryPhotos() {
    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
    Cursor cursor = contentResolver.query(mImageUri, projection, null, null,
        MediaStore.Images.Media.DATE_ADDED);
    List<PhotoModel> photoList;
    // On a fresh cursor, moveToNext moves to the first row and returns false only when there are
    // no rows, so this also tests for an empty result.
    if (cursor != null && cursor.moveToNext()) {
      photoList = new ArrayList<>();
      cursor.moveToLast();
      do {
        long imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        // This check is strict: an image of exactly 10240 bytes is skipped here, while queryAlbums
        // counts it.
        if (imageSize > MIN_IMAGE_SIZE) {
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
          //不显示gif格式的图片
          if (path != null && !path.contains("gif")) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setOriginalPath(path);
            photoList.add(photoModel);
          }
        }
      } while (cursor.moveToPrevious());
    } else {
      photoList = new ArrayList<>();
    }
    if (cursor != null) {
      cursor.close();
    }
    return photoList;
  }

  /**
   * No sort order is given, so the "last" row that starts the walk depends on the provider's
   * default order. The first entry in the list is the recent-photos album. Its cover is the path
   * of that last row, even if that row fails the size check. Its count grows for every image that
   * passes the size check. Bucket albums follow, in the order they are first met while walking
   * backward. For example, with 5KB, 20KB (Camera) and 30KB (Screenshots) images, the counts are:
   * recent 2, Camera 1, Screenshots 1.
   */
  public List<AlbumModel> queryAlbums(Context context) {
    List<AlbumModel> albumList = new ArrayList<>();
    Map<String, AlbumModel> bucketMap = new HashMap<>();

    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE};
    Cursor cursor = contentResolver.query(mImageUri, projection, null, null, null);
    if (cursor != null && cursor.moveToNext()) {
      cursor.moveToLast();
      // Built with a count of 0 and the flag true; increaseCount inside the loop raises the count.
      AlbumModel albumModel = new AlbumModel(context.getResources().getString(R.string.photoselect_recent_photos),
          0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), true);
      albumList.add(albumModel);
      do {
        // Only the size filter applies here, not the gif filter used by the photo queries, so an
        // album count can be higher than the number of photos queryPhotosInBucket returns for it.
        int imageSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        if (imageSize >= MIN_IMAGE_SIZE) {
          albumModel.increaseCount();
          String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
          // HashMap accepts a null key, so images with no bucket name are grouped together under a
          // null name.
          if (bucketMap.keySet().contains(bucketName)) {
            bucketMap.get(bucketName).increaseCount();
          } else {
            // A new bucket starts at count 1 for the current image, and this image's path becomes
            // the bucket's cover.
            AlbumModel bucketAlbum = new AlbumModel(bucketName, 1,
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            bucketMap.put(bucketName, bucketAlbum);
            albumList.add(bucketAlbum);
          }
        }
      } while (cursor.moveToPrevious());
    } else {
      albumList = new ArrayList<>();
    }
    if (cursor != null) {
      cursor.close();
    }
    return albumList;
  }

  /**
   * Uses the same walk and the same filters as queryPhotos, but the query keeps only rows whose
   * BUCKET_DISPLAY_NAME equals bucketName. The value is bound as a selection argument, not joined
   * into the SQL.
   */
  public List<PhotoModel> queryPhotosInBucket(String bucketName) {
    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
    Cursor cursor = contentResolver.query(mImageUri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
        new String[]{bucketName}, MediaStore.Images.Media.DATE_ADDED);
    List<PhotoModel> photoList;
    if (cursor != null && cursor.moveToNext()) {
      photoList = new ArrayList<>();
      cursor.moveToLast();
      do {
        long imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        if (imageSize > MIN_IMAGE_SIZE) {
          String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
          //不显示gif格式的图片
          if (path != null && !path.contains("gif")) {
            PhotoModel photoModel = new PhotoModel();
            photoModel.setOriginalPath(path);
            photoList.add(photoModel);
          }
        }
      } while (cursor.moveToPrevious());
    } else {
      photoList = new ArrayList<>();
    }
    if (cursor != null) {
      cursor.close();
    }
    return photoList;
  }
}
