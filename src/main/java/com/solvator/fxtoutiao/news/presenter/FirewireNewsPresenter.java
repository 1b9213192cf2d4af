/*
 * Loads one page of the news feed through FirewireNewsApi and passes it to the attached
 * FirewireNewsView. Each loadFirewireNews call subscribes a new BaseSubscriber: on success it
 * casts the result to a JsCommonListResponse of FirewireNewsList and calls showFirewireNews, and
 * on failure it calls showError. Paging state is kept by the caller, not by this presenter.
 */
package com.solvator.fxtoutiao.news.presenter;

import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.news.api.FirewireNewsApi;
import com.solvator.fxtoutiao.news.model.FirewireNewsList;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class FirewireNewsPresenter extends BasePresenter<FirewireNewsApi, FirewireNewsPresenter.FirewireNewsView> {

    @Override
    public void onCreate() {

    }

    /**
     * page and pageSize go to the API as given. NewsExpressFragment passes a page counted from 1
     * and a size of 15.
     */
    public void loadFirewireNews(int page, int pageSize) {
        mApi.fetchFirewireNewsList(page, pageSize).subscribe(new BaseSubscriber(activity) {
            @Override
            public void success(Object o) {
                // Makes an unchecked cast to the generic response type, then forwards to the typed
                // overload.
                success((JsCommonListResponse<FirewireNewsList>) o);
            }

            public void success(JsCommonListResponse<FirewireNewsList> response) {
                mView.showFirewireNews(response);
            }

            @Override
            public void failure(Throwable error) {
                mView.showError(error);
            }
        });
    }

    public interface FirewireNewsView extends BaseView {
        void showFirewireNews(JsCommonListResponse<FirewireNewsList> response);

        void showError(Throwable error);
    }
}
