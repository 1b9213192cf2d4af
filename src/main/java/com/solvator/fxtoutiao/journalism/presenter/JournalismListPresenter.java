/*
 * Requests one page of collection blogs through mApi.getMyCollectionBlogs and hands the whole
 * response to showList, or the error to showError. The subscription is bound to the DESTROY
 * lifecycle event, and mView must be attached before a response arrives.
 */
package com.solvator.fxtoutiao.journalism.presenter;

import com.solvator.fxtoutiao.journalism.api.MicroBlogApi;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class JournalismListPresenter extends BasePresenter<MicroBlogApi, JournalismListPresenter.JournalismListView> {
    @Override
    public void onCreate() {

    }

    public interface JournalismListView extends BaseView {

        void showList(JsCommonListResponse<MicroBlogModel> response);

        void showError(Throwable e);

    }

    /**
     * pageIndex and pageSize go to the API unchanged, with no checking here, so callers choose the
     * page base and size.
     */
    public void loadMicroBlogs(int pageIndex, int pageSize) {
        mApi.getMyCollectionBlogs(pageIndex, pageSize)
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
                        mView.showError(t);
                    }
                });
    }
}
