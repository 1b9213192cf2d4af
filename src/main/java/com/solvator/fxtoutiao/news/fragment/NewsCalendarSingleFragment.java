/*
 * Shows the financial calendar for one fixed day in a compact form: a single calendar data item as
 * the header and no groups. onLoadData asks FinancialCalendarPresenter directly for the date in
 * calendar, and the presenter calls back showFinancialCalendar or showError. Pull-to-refresh and
 * load-more are both disabled, so the requested day is the one current when the fragment was
 * created.
 */
package com.solvator.fxtoutiao.news.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.adapter.SecondaryListAdapter;
import com.solvator.fxtoutiao.news.adapter.NewsCalendarAdapter;
import com.solvator.fxtoutiao.news.presenter.FinancialCalendarPresenter;
import com.solvator.fxtoutiao.news.model.FinancialCalendarDataModel;
import com.solvator.fxtoutiao.news.model.FinancialCalendarReponseData;
import com.solvator.fxtoutiao.util.DateUtils;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsCalendarSingleFragment extends BaseFragment<FinancialCalendarPresenter> implements
    FinancialCalendarPresenter.FinancialCalendarView {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private NewsCalendarAdapter adapter;

    /**
     * Set once when the fragment is constructed and never changed, so every load asks for that
     * same day.
     */
    private Calendar calendar = Calendar.getInstance();

    public static NewsCalendarSingleFragment newInstance() {
        NewsCalendarSingleFragment fragment = new NewsCalendarSingleFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscalendar_single_layout;
    }

    @Override
    protected void initFragmentView(View parentView) {
        removeTitle();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both gestures are off and nothing in this class calls autoRefresh, so this listener does
        // nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        if (adapter == null) {
            adapter = new NewsCalendarAdapter(mContext, null, null);
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLoadData() {
        // Requests directly, without autoRefresh, because refresh is disabled in this fragment.
        mPresenter.loadFinancialCalendar(DateUtils.formatData(calendar.getTimeInMillis()));
    }

    @Override
    public void showFinancialCalendar(FinancialCalendarReponseData response) {
        // For example, groups [null, [], [x,y]] give [x]. If no group has items, the header list
        // stays empty.
        List<FinancialCalendarDataModel> financialCalendarData = new ArrayList<>();
        if (response.getFinancialCalendarData() != null && response.getFinancialCalendarData().size() > 0) {
            // Only the first entry of the first non-empty group is shown
            for (List<FinancialCalendarDataModel> dataModels : response.getFinancialCalendarData()) {
                if (dataModels != null && dataModels.size() > 0) {
                    financialCalendarData.add(dataModels.get(0));
                    break;
                }
            }
        }

        SecondaryListAdapter.HeaderData<FinancialCalendarDataModel> bigStateBodyData = new SecondaryListAdapter.HeaderData<>(
            financialCalendarData);

        // The group list is empty, so the adapter gets only the header section and none of the
        // three titled groups that NewsCalendarFragment adds.
        List<SecondaryListAdapter.GroupData> smallStateBodyData = new ArrayList<>();

        adapter.setGroupsWithHeader(smallStateBodyData, bigStateBodyData);
        // Scrolls back to the first row once new data is set.
        recyclerView.smoothScrollToPosition(0);

    }


    @Override
    public void showError(Throwable error) {
        // Shows the error message. The adapter is not touched, so the list keeps its previous
        // content.
        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEvenBus() {
        // Returns false, unlike NewsCalendarFragment. This class has no @Subscribe method to
        // receive events.
        return false;
    }
}
