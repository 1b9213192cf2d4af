/*
 * Drives a topic screen with three requests through mApi: a page of blogs for a category, a list
 * of hot recommended MicroBlog entries delivered as tags, and a keyword search page. Each request
 * is bound to the DESTROY lifecycle event and routed through a BaseSubscriber built with the
 * presenter's activity. Category pages and search pages both land in showList and showListFailure,
 * so the view gets no marker telling it which request a page came from and must track that itself.
 * Tags use their own pair of callbacks.
 */
package com.solvator.fxtoutiao.journalism.presenter;

import com.solvator.fxtoutiao.journalism.api.MicroBlogApi;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class TopicListPresenter extends BasePresenter<MicroBlogApi, TopicListPresenter.TopicListView> {

    @Override
    public void onCreate() {

    }

    public interface TopicListView extends BaseView {
        void showList(JsCommonListResponse<MicroBlogModel> model);

        void showListFailure(Throwable e);

        void showTags(JsCommonListResponse<MicroBlogModel.MicroBlog> response);

        void showTagsFailure(Throwable e);
    }

    /**
     * Success passes the full list response to showList, and failure passes the error to
     * showListFailure.
     */
    public void loadPage(int categoryId, int pageIndex, int pageSize) {
        mApi.getCategoryBlogs(categoryId, pageIndex, pageSize)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<JsCommonListResponse<MicroBlogModel>>(activity) {

                    @Override
                    public void success(JsCommonListResponse<MicroBlogModel> response) {
                        handleSuccess(response);
                    }

                    public void handleSuccess(JsCommonListResponse<MicroBlogModel> response) {
                        mView.showList(response);
                    }

                    @Override
                    public void failure(Throwable t) {
                        mView.showListFailure(t);
                    }
                });
    }

    /**
     * Takes no paging arguments; the response holds MicroBlog entries rather than full models and
     * is passed to showTags as is.
     */
    public void loadTags() {
        mApi.getHotRecommendBlogs()
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<JsCommonListResponse<MicroBlogModel.MicroBlog>>(activity) {

                    @Override
                    public void success(JsCommonListResponse<MicroBlogModel.MicroBlog> response) {
                        handleSuccess(response);
                    }

                    public void handleSuccess(JsCommonListResponse<MicroBlogModel.MicroBlog> response) {
                        mView.showTags(response);
                    }

                    @Override
                    public void failure(Throwable t) {
                        mView.showTagsFailure(t);
                    }
                });
    }

    /**
     * The keyword goes to getPinzhongBlogs unchanged; results share showList with loadPage, so a
     * category page and a search page in flight together can reach the view in either order.
     */
    public void searchPage(int pageIndex, int pageSize, String keyword) {
        mApi.getPinzhongBlogs(pageIndex, pageSize, keyword)
                .compose(bindUntilEvent(ActivityLifeCycleEvent.DESTROY))
                .subscribe(new BaseSubscriber<JsCommonListResponse<MicroBlogModel>>(activity) {

                    @Override
                    public void success(JsCommonListResponse<MicroBlogModel> response) {
                        handleSuccess(response);
                    }

                    public void handleSuccess(JsCommonListResponse<MicroBlogModel> response) {
                        mView.showList(response);
                    }

                    @Override
                    public void failure(Throwable t) {
                        mView.showListFailure(t);
                    }
                });
    }
}
