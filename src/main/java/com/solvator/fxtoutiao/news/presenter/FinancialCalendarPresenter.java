/*
 * Loads the financial calendar for one date string through FinancialCalendarApi and passes the
 * result to the attached FinancialCalendarView. Each call subscribes a new BaseSubscriber, which
 * forwards success to showFinancialCalendar and failure to showError.
 */
package com.solvator.fxtoutiao.news.presenter;

import com.solvator.fxtoutiao.news.api.FinancialCalendarApi;
import com.solvator.fxtoutiao.news.model.FinancialCalendarReponseData;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

public class FinancialCalendarPresenter extends BasePresenter<FinancialCalendarApi, FinancialCalendarPresenter.FinancialCalendarView> {

    @Override
    public void onCreate() {

    }

    public void loadFinancialCalendar(String date) {
        mApi.fetchFinancialNews(date).subscribe(new BaseSubscriber(activity) {
            @Override
            public void success(Object o) {
                // Casts the untyped result to the calendar response and hands it to the typed
                // overload below.
                success((FinancialCalendarReponseData) o);
            }

            public void success(FinancialCalendarReponseData response) {
                mView.showFinancialCalendar(response);
            }

            @Override
            public void failure(Throwable error) {
                mView.showError(error);
            }
        });
    }

    /**
     * Implemented by NewsCalendarFragment and NewsCalendarSingleFragment, which receive the
     * results of loadFinancialCalendar through it.
     */
    public interface FinancialCalendarView extends BaseView {
        void showFinancialCalendar(FinancialCalendarReponseData response);

        void showError(Throwable error);
    }
}
