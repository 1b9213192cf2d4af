/*
 * Shows at most one long-blog entry for the symbol passed to newInstance, using the same presenter
 * and view callbacks as the main news list. The symbol travels through the fragment arguments
 * under the key "symbol" and is read back in initFragmentParams. onLoadData then asks the
 * presenter for page 1 of a search on it. Refresh and load-more are disabled and page never
 * changes, so each call to onLoadData repeats the same single request. Favourite changes from the
 * event bus are copied into the list.
 */
package com.solvator.fxtoutiao.journalism.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.event.CollectionEvent;
import com.solvator.fxtoutiao.journalism.activity.JournalismContentActivity;
import com.solvator.fxtoutiao.journalism.adapter.JournalismAdapter;
import com.solvator.fxtoutiao.journalism.presenter.TopicListPresenter;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.widget.DividerLine;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JournalismSingleFragment extends BaseFragment<TopicListPresenter> implements TopicListPresenter.TopicListView {

    @BindView(id = R.id.recyclerView)
    private RecyclerView   recyclerView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout  refreshLayout;
    @BindView(id = R.id.line)
    private DividerLine    dividerLine;

    /**
     * Null or empty until read from the arguments; onLoadData sends no request in that case, so
     * the list stays empty.
     */
    private String         symbol;

    private JournalismAdapter adapter;
    private int    page = 1;

    /**
     * The symbol goes into the arguments rather than a field, which keeps it available when the
     * fragment is recreated from its saved arguments.
     */
    public static JournalismSingleFragment newInstance(String symbol) {
        JournalismSingleFragment fragment = new JournalismSingleFragment();
        Bundle args = new Bundle();
        args.putString("symbol", symbol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journalism_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        // No title bar, divider line, pull-to-refresh or load-more is shown; the list is filled
        // only by the one search in onLoadData.
        removeTitle();
        dividerLine.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void initFragmentParams() {
        if (getArguments() != null) {
            symbol = getArguments().getString("symbol");
        }
        if (adapter == null) {
            adapter = new JournalismAdapter(mContext, null);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                JournalismContentActivity.startActivity(mContext, (MicroBlogModel) JournalismSingleFragment.this.adapter.getData().get(position), true);
            }
        });
    }

    @Override
    protected void onLoadData() {
        if (!TextUtils.isEmpty(symbol)) {
            mPresenter.searchPage(page, 10, symbol);
        }
    }


    /**
     * Left empty because this fragment never asks the presenter for tags.
     */
    @Override
    public void showTags(JsCommonListResponse<MicroBlogModel.MicroBlog> response) {

    }

    @Override
    public void showTagsFailure(Throwable throwable) {
        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showList(JsCommonListResponse<MicroBlogModel> response) {
        // only the first entry that is a long blog is shown
        List<MicroBlogModel> models = new ArrayList<>();
        // Example: if the first entry has no long blog title and the second has a title and long
        // blog id 12, only the second is added; with no such entry an empty list is added and
        // nothing changes on screen.
        for (MicroBlogModel microBlogModel : response.getList()) {
            if (!TextUtils.isEmpty(microBlogModel.getMicroBlog()
                    .getLongBlogTitle())
                    && microBlogModel.getMicroBlog()
                    .getLongBlogId() > 0) {
                models.add(microBlogModel);
                break;
            }

        }
        // Items are appended and never cleared, so a second response would add a second entry.
        adapter.addData(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showListFailure(Throwable throwable) {
        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        // Only the first list item with the event's id gets the new favourite state.
        for (MicroBlogModel datum : adapter.getData()) {
            if (datum.getMBlog()
                    .getId() == event.getId()) {
                datum.setIsFavorites(event.isCollection());
                break;
            }
        }
    }
}
