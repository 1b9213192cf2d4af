/*
 * Loads local photos and albums for the photo picker and hands them to the view. onCreate builds
 * the LocalPhotoLoader that all three loads use, so it must run before any of them. Each load
 * wraps one loader query in a map, passes it through the ioToMainLite transformer, and drops it
 * once the activity is destroyed. A failure shows a load-failure toast and leaves the view
 * unchanged.
 */
package com.solvator.fxtoutiao.my.presenter;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.LocalPhotoLoader;
import com.solvator.fxtoutiao.my.api.FeedbackMvpApi;
import com.solvator.fxtoutiao.my.model.AlbumModel;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.request2.RequestTransformers;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PhotoListPresenter extends BasePresenter<FeedbackMvpApi, PhotoListPresenter.PhotoListView>  {
    private LocalPhotoLoader photoLoader;

    @Override
    public void onCreate() {
        // Loads started before this line would hit a null loader inside map, which ends in the
        // error callback and its toast.
        photoLoader = new LocalPhotoLoader(activity);
    }

    public void loadPhotos(){
        // The dummy value only triggers the chain; the query runs inside map so it executes under
        // the transformer's schedulers, whereas an argument to just would be evaluated right away
        // on the calling thread.
        Observable.just(new Object())
                .map(new Func1<Object, List<PhotoModel>>() {
                    @Override
                    public List<PhotoModel> call(Object o) {
                        // Queries every local photo, with no album filter.
                        return photoLoader.queryPhotos();
                    }
                })
                .compose(RequestTransformers.<List<PhotoModel>>ioToMainLite())
                .compose(this.<List<PhotoModel>>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new Action1<List<PhotoModel>>() {
                    @Override
                    public void call(List<PhotoModel> photos) {
                        mView.showPhotos(photos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    protected void onLoadFailed(Throwable throwable) {
                        // Only a toast is shown; showPhotos is not called, so any list already on
                        // screen stays as it was.
                        ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.img_load_failure));
                    }
                });
    }

    /**
     * Same chain as loadPhotos, but the query is limited to the album with the given bucket id,
     * and the result replaces the shown photos through showPhotos.
     */
    public void searchPhotos(String bucketId){
        Observable.just(bucketId)
                .map(new Func1<String, List<PhotoModel>>() {
                    @Override
                    public List<PhotoModel> call(String bucketId) {
                        return photoLoader.queryPhotosInBucket(bucketId);
                    }
                })
                .compose(RequestTransformers.<List<PhotoModel>>ioToMainLite())
                .compose(this.<List<PhotoModel>>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new Action1<List<PhotoModel>>() {
                    @Override
                    public void call(List<PhotoModel> photos) {
                        mView.showPhotos(photos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    protected void onLoadFailed(Throwable throwable) {
                        ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.img_load_failure));
                    }
                });
    }

    public void loadAlbums() {
        Observable.just(new Object())
                .map(new Func1<Object, List<AlbumModel>>() {
                    @Override
                    public List<AlbumModel> call(Object o) {
                        // Unlike the photo queries, the album query is given the activity.
                        return photoLoader.queryAlbums(activity);
                    }
                })
                .compose(RequestTransformers.<List<AlbumModel>>ioToMainLite())
                .compose(this.<List<AlbumModel>>bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new Action1<List<AlbumModel>>() {
                    @Override
                    public void call(List<AlbumModel> albums) {
                        mView.showAlbums(albums);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadFailed(throwable);
                    }

                    protected void onLoadFailed(Throwable throwable) {
                        // As with the photo loads, a failure leaves the album list untouched.
                        ToastUtil.showLongToast(activity, activity.getResources().getString(R.string.img_load_failure));
                    }
                });
    }

    /**
     * Both callbacks arrive after the transformer's thread switch, and only while the activity has
     * not been destroyed.
     */
    public interface PhotoListView extends BaseView{
        void showPhotos(List<PhotoModel> photos);
        void showAlbums(List<AlbumModel> albums);
    }
}
