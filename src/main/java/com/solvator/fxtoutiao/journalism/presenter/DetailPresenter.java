/*
 * Loads one micro blog by id and sends a collect request for one, passing each outcome to the
 * attached DetailView. Both requests go through mApi, are bound to the DESTROY lifecycle event
 * with bindUntilEvent, and report through a BaseSubscriber built with the presenter's activity.
 * Each success or failure calls exactly one view method. The view must be attached before a
 * response arrives, since the callbacks call mView directly.
 */
package com.solvator.fxtoutiao.journalism.presenter;

import com.solvator.fxtoutiao.journalism.api.MicroBlogApi;
import com.solvator.fxtoutiao.journalism.model.CollectionModel;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class DetailPresenter extends BasePresenter<MicroBlogApi, DetailPresenter.DetailView> {

    @Override
    public void onCreate() {

    }

    public interface DetailView extends BaseView {
        void loadContentSuccess(MicroBlogModel microBlogModel);

        void loadContentFailure(Throwable e);

        void collectionSuccess(CollectionModel collectionModel);

        void collectionFailure(Throwable e);
    }

    /**
     * Success delivers the fetched model to loadContentSuccess, and any error goes to
     * loadContentFailure.
     */
    public void loadContent (int microBlogId) {
        mApi.getBlogById(microBlogId)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<MicroBlogModel>(activity) {

                    @Override
                    public void success(MicroBlogModel microBlogModel) {
                        handleSuccess(microBlogModel);
                    }

                    public void handleSuccess(MicroBlogModel microBlogModel) {
                        mView.loadContentSuccess(microBlogModel);
                    }

                    @Override
                    public void failure(Throwable t) {
                        mView.loadContentFailure(t);
                    }
                });
    }

    /**
     * The CollectionModel from collectBlog is passed unchanged to collectionSuccess; errors go to
     * collectionFailure.
     */
    public void collect (int mbid) {
        mApi.collectBlog(mbid)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<CollectionModel>(activity) {
                    @Override
                    public void success(CollectionModel collectionModel) {
                        handleSuccess(collectionModel);
                    }

                    public void handleSuccess(CollectionModel collectionModel) {
                        mView.collectionSuccess(collectionModel);
                    }

                    @Override
                    public void failure(Throwable t) {
                        mView.collectionFailure(t);
                    }
                });
    }
}
