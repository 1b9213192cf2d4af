/*
 * Shows a paged news feed with pull-to-refresh, load-more, and a date label that follows the list.
 * Refresh resets page to 1 and sets refreshing; load-more clears refreshing and asks for the
 * current page. FirewireNewsPresenter answers with showFirewireNews or showError, which check
 * refreshing to end the matching gesture. showFirewireNews either advances page or sets loadedAll
 * from the server's total page count. While the list scrolls, the label shows the publish date of
 * the first visible item.
 */
package com.solvator.fxtoutiao.news.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.news.adapter.NewExpressAdapter;
import com.solvator.fxtoutiao.news.presenter.FirewireNewsPresenter;
import com.solvator.fxtoutiao.news.model.FirewireNewsList;
import com.solvator.fxtoutiao.util.DateStringUtil;
import com.solvator.fxtoutiao.util.NewDateUtils;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class NewsExpressFragment extends BaseFragment<FirewireNewsPresenter> implements
    FirewireNewsPresenter.FirewireNewsView {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.text_time)
    private TextView timeText;

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private NewExpressAdapter adapter;

    /**
     * True when the last request came from pull-to-refresh. The callbacks read it to decide
     * whether to clear the list and end refresh, or to append and end load-more.
     */
    private boolean refreshing;
    /**
     * Set once a response is for the last reported page. After that, load-more only shows a toast
     * until the next refresh.
     */
    private boolean loadedAll;
    /**
     * Next page to request, counted from 1. It advances only after a response that is not the last
     * page.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    public static NewsExpressFragment newInstance() {
        NewsExpressFragment fragment = new NewsExpressFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsexpress_layout;
    }

    @Override
    protected void initFragmentView(View parentView) {
        removeTitle();
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // When everything is loaded, no request is sent, but the load-more gesture is
                // still closed.
                if (loadedAll) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.load_all),
                        Toast.LENGTH_LONG).show();
                    NewsExpressFragment.this.refreshLayout.finishLoadmore();
                } else {
                    refreshing = false;
                    // Each request asks for 15 items of the current page, the same size that
                    // refresh uses.
                    mPresenter.loadFirewireNews(page, 15);
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // These are reset before the request so showFirewireNews treats the answer as page
                // 1 and replaces the list.
                refreshing = true;
                loadedAll = false;
                page = 1;
                mPresenter.loadFirewireNews(page, 15);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when nothing is shown. The bounds check
                // keeps get(position) inside the adapter data.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                // Cuts the item's publish time down to its date part, which DateStringUtil then
                // formats for the label.
                String dateStr =
                    NewDateUtils.formatYYMMDD_HHDDSS_to_YYMMDD(adapter.getData().get(position).getFirstPubTime());
                timeText.setText(DateStringUtil.stringDate(dateStr));
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        if (adapter == null) {
            adapter = new NewExpressAdapter(null);
        }
        recyclerView.setAdapter(adapter);
        // The label starts on DateStringUtil's default date until data arrives.
        timeText.setText(DateStringUtil.stringDate());
    }

    @Override
    protected void onLoadData() {
        // The first load goes through autoRefresh, so it takes the refresh path and resets paging.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showFirewireNews(JsCommonListResponse<FirewireNewsList> response) {
        // Example with 3 total pages: refresh asks for page 1, and 3 > 1 so page becomes 2.
        // Load-more asks for 2 and page becomes 3. Load-more then asks for 3, and 3 <= 3 sets
        // loadedAll with page left at 3. A total of 0 or 1 sets loadedAll on the first response.
        if (response.getTotalPages() <= page) {
            loadedAll = true;
        } else {
            page++;
        }
        if (!refreshing) {
            refreshLayout.finishLoadmore();
        } else {
            // On refresh, old items are cleared before the new page is added. The label is set
            // from the first new item's publish time when the response has one.
            adapter.getData().clear();
            refreshLayout.finishRefresh();
            if (!response.getList().isEmpty() && !response.getList().get(0).getDetails().isEmpty()) {
                String dateStr = NewDateUtils.formatYYMMDD_HHDDSS_to_YYMMDD(
                    response.getList().get(0).getDetails().get(0).getFirstPubTime());
                timeText.setText(DateStringUtil.stringDate(dateStr));
            }
        }
        // Only the first entry of the response list is used, and its details are appended.
        // notifyDataSetChanged redraws the list for both the clear and the append.
        if (!response.getList().isEmpty()) {
            adapter.addData(response.getList().get(0).getDetails());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable error) {
        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
        // Ends whichever gesture started the request. Paging state is left unchanged, so a retry
        // asks for the same page.
        if (!refreshing) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }
}
