/*
 * Shows the trader list screen as a pull-to-refresh RecyclerView of TraderAdapter rows, driven by
 * TraderListPresenter through the TraderListView callbacks. onLoadData starts an automatic
 * refresh, and its listener asks the presenter to load the list. The presenter answers with
 * showTraders, which replaces the adapter data, or with showError, which shows a toast. Tapping a
 * row opens TraderDetailActivity with that trader's user id, nickname and current account index.
 */
package com.solvator.fxtoutiao.trader.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.trader.activity.TraderDetailActivity;
import com.solvator.fxtoutiao.trader.adapter.TraderAdapter;
import com.solvator.fxtoutiao.trader.model.TraderModelV2;
import com.solvator.fxtoutiao.trader.presenter.TraderListPresenter;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class TraderFragment extends BaseFragment<TraderListPresenter> implements TraderListPresenter.TraderListView {

    @BindView(id= R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id=R.id.recyclerView)
    private RecyclerView recyclerView;

    private TraderAdapter adapter;

    public static TraderFragment loadTraderList() {
        return new TraderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        mCustomTitle.getLeftIv().setVisibility(View.GONE);
        mCustomTitle.setBackgroundResource(R.color.white);
        mCustomTitle.setTilte(getResources().getString(R.string.tab_trader_top));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; the presenter fetches the list in one request, so
        // load-more stays off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.loadTraderList();
            }
        });
    }

    @Override
    protected void initFragmentParams() {

        // An existing adapter is kept, so running this setup again reuses the current adapter and
        // its data. A new adapter starts with a null list until showTraders fills it.
        if (this.adapter == null)
            adapter = new TraderAdapter(mContext, null);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // All three values come from the adapter's current data at the tapped position;
                // the user id is passed as a string.
                TraderDetailActivity.start(mContext,String.valueOf(adapter.getData().get(position).getUserId()),adapter.getData().get(position).getNickName(),adapter.getData().get(position).getAccountCurrentIndex());
            }
        });
    }

    @Override
    protected void onLoadData() {
        // autoRefresh fires the same OnRefreshListener as a manual pull, so the first load and
        // later refreshes follow one path.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showTraders(List<TraderModelV2> data) {
        // showTraders and showError both call refreshLayout.finishRefresh() first, so every load outcome
        // passes through it.
        refreshLayout.finishRefresh();
        // setNewData replaces the whole list rather than appending, which matches the disabled
        // load-more.
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        refreshLayout.finishRefresh();
        // The error message goes straight into a long toast, and the list keeps whatever rows it
        // showed before.
        ToastUtil.showLongToast(mContext,e.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected boolean isRegisterEvenBus() {
        return false;
    }

    @Override
    protected String getStatisticsTitle() {
        return "外汇头条/交易员";
    }
}
