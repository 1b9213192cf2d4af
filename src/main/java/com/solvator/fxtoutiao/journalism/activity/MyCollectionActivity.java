/*
 * Lists the user's collected posts in a RecyclerView with pull-to-refresh and load-more, fed page
 * by page by JournalismListPresenter. pageIndex, isRefreshing and isAllLoaded carry paging state
 * between the refresh layout callbacks and showList or showError. A refresh resets to page one and
 * replaces the list, while load-more appends. Tapping an item opens JournalismContentActivity with
 * the collect button shown.
 */
package com.solvator.fxtoutiao.journalism.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.journalism.adapter.JournalismAdapter;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.journalism.presenter.JournalismListPresenter;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyCollectionActivity extends BaseActivity<JournalismListPresenter> implements JournalismListPresenter.JournalismListView {

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to request, 1-based; showList advances it only while more pages remain.
     */
    private int pageIndex = 1;
    /**
     * Tells showList and showError whether to finish a refresh (and clear old rows) or a
     * load-more.
     */
    private boolean isRefreshing;
    private boolean isAllLoaded;
    private JournalismAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journalism_layout;
    }

    @Override
    protected void initWidget() {
        mCustomTitle.setTilte(getResources().getString(R.string.my_collection));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (isAllLoaded) {
                    // Once every page has arrived, load-more just shows a toast and closes the
                    // footer without calling the presenter.
                    Toast.makeText(MyCollectionActivity.this,getResources().getString(R.string.load_all), Toast.LENGTH_LONG).show();
                    refreshLayout.finishLoadmore();
                } else {
                    isRefreshing = false;
                    mPresenter.loadMicroBlogs(pageIndex, 15);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                isAllLoaded = false;
                // A refresh starts over from page 1 with the fixed page size of 15.
                pageIndex = 1;
                mPresenter.loadMicroBlogs(pageIndex, 15);
            }
        });
        // Starts the first load through onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initParams() {
        if (adapter == null) {
            adapter = new JournalismAdapter(this, null);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the clicked row in the activity's adapter, not the listener's parameter
                // of the same name.
                JournalismContentActivity.startActivity(MyCollectionActivity.this,
                        (MicroBlogModel) MyCollectionActivity.this.adapter.getData().get(position),true);
            }
        });

    }

    @Override
    public void showList(JsCommonListResponse<MicroBlogModel> response) {
        // With 3 total pages: loading page 1 sets pageIndex to 2, page 2 sets it to 3, and page 3
        // meets totalPages <= pageIndex and marks everything loaded.
        if (response.getTotalPages() <= pageIndex) {
            isAllLoaded = true;
        } else {
            pageIndex++;
        }
        if (!isRefreshing) {
            refreshLayout.finishLoadmore();
        } else {
            // A refresh clears the old rows before the new first page is added.
            adapter.getData().clear();
            refreshLayout.finishRefresh();
        }
        adapter.addData(response.getList());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showError(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        // The matching finish call is still made on error so the refresh or load-more indicator
        // stops.
        if (!isRefreshing) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected String getStatisticsTitle() {
        return "外汇头条/我的/收藏";
    }
}
