/*
 * Loads the trader list for TraderListView in one request. loadTraderList calls getTraderList with
 * the fixed class-level platform, sort field and sort order plus literal paging arguments. It maps
 * the response to its items list and hands that list to showTraders, or hands any error to
 * showError. The request is bound to the DESTROY lifecycle event.
 */
package com.solvator.fxtoutiao.trader.presenter;

import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.trader.api.TraderApi;
import com.solvator.fxtoutiao.trader.model.TraderModelV2;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

import java.util.List;

import rx.functions.Func1;

public class TraderListPresenter extends BasePresenter<TraderApi,TraderListPresenter.TraderListView> {

    /**
     * These static values are shared by every instance, are not reassigned in this class, and are
     * passed to each getTraderList call.
     */
    private static String platform = "fm";
    private static String sortOrder = "desc";
    private static String sortField = "ProfitFactor";

    @Override
    public void onCreate() {

    }

    public void loadTraderList(){
        mApi.getTraderList(platform, null, 1, 45, 30, sortField, sortOrder, null)
                .compose(this.<JsCommonListResponse<TraderModelV2>>bindUntilEvent(BasePresenter.ActivityLifeCycleEvent.DESTROY))
                .map(new Func1<JsCommonListResponse<TraderModelV2>, List<TraderModelV2>>() {
                    @Override
                    public List<TraderModelV2> call(JsCommonListResponse<TraderModelV2> response) {
                        // Only the items list is passed on; the rest of the response is dropped.
                        return response.getItems();
                    }
                })
                .subscribe(new BaseSubscriber<List<TraderModelV2>>(activity) {
                    @Override
                    public void success(List<TraderModelV2> models) {
                        mView.showTraders(models);
                    }

                    @Override
                    public void failure(Throwable e) {
                        mView.showError(e);
                    }
                });
    }


    public interface TraderListView extends BaseView {

        void showTraders(List<TraderModelV2> models);

        void showError(Throwable e);
    }
}
