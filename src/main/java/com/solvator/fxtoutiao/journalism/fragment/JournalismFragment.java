/*
 * Shows the main news list with a banner header, driving a TopicListPresenter and getting its
 * results back through the TopicListView callbacks. Pull-to-refresh and load-more both call the
 * presenter. showList and showListFailure then finish whichever indicator started the request,
 * using isRefreshing to tell the two apart, while page and isAllLoaded track paging. Banner items
 * come from showTags and list items from showList, and favourite changes posted on the event bus
 * are copied into both.
 */
package com.solvator.fxtoutiao.journalism.fragment;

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
import com.solvator.fxtoutiao.journalism.adapter.BannerImgAdapter;
import com.solvator.fxtoutiao.journalism.adapter.JournalismAdapter;
import com.solvator.fxtoutiao.journalism.presenter.TopicListPresenter;
import com.solvator.fxtoutiao.journalism.model.MicroBlogModel;
import com.solvator.fxtoutiao.model.JsCommonListResponse;
import com.solvator.fxtoutiao.widget.viewpager.BannerViewPager;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JournalismFragment extends BaseFragment<TopicListPresenter> implements TopicListPresenter.TopicListView {

    @BindView(id = R.id.recyclerView)
    private RecyclerView     recyclerView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout    refreshLayout;

    private BannerImgAdapter bannerAdapter;
    private BannerViewPager  bannerViewPager;
    private JournalismAdapter  adapter;

    /**
     * True while the pending list request came from pull-to-refresh; showList then replaces the
     * list instead of appending to it, and the matching indicator is finished.
     */
    private boolean          isRefreshing;
    /**
     * Set once the server reports no pages beyond the current one; load-more then only shows a
     * toast until the next refresh clears it.
     */
    private boolean          isAllLoaded;
    /**
     * Next page to request, starting at 1 and advanced only after a successful response that has
     * more pages.
     */
    private int      page = 1;

    public static JournalismFragment newInstance() {
        return new JournalismFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_journalism_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        mCustomTitle.getLeftIv().setVisibility(View.GONE);
        mCustomTitle.setBackgroundResource(R.color.white);
        mCustomTitle.setTilte(getResources().getString(R.string.tab_journalism));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // load more
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // When everything is loaded, the indicator must still be finished here, because no
                // request is made that would finish it.
                if (isAllLoaded) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.load_all), Toast.LENGTH_LONG).show();
                    JournalismFragment.this.refreshLayout.finishLoadmore();
                } else {
                    // Cleared so that showList appends this page rather than clearing the list,
                    // which it would do if an earlier refresh had left the flag set.
                    isRefreshing = false;
                    mPresenter.loadPage(page, 15, 5);
                }
            }

            // pull to refresh
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting both paging fields restarts from page 1 and lets load-more work again
                // after the list reached its end; tags are reloaded so the banner refreshes too.
                isRefreshing = true;
                isAllLoaded = false;
                page = 1;
                mPresenter.loadTags();
                mPresenter.loadPage(page, 15, 5);
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        // The null checks keep the adapter and banner across view rebuilds, so loaded data
        // survives; onDestroyView detaches the banner so it can be added as a header again here.
        if (adapter == null) {
            adapter = new JournalismAdapter(mContext, null);
        }
        if (bannerAdapter == null) {
            bannerAdapter = new BannerImgAdapter(mContext, null);
        }
        if (bannerViewPager == null) {
            bannerViewPager = new BannerViewPager(mContext);
        }

        adapter.addHeaderView(bannerViewPager);
        recyclerView.setAdapter(adapter);

        bannerViewPager.setAdapter(bannerAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                JournalismContentActivity.startActivity(mContext, (MicroBlogModel) JournalismFragment.this.adapter.getData().get(position), true);
            }
        });

    }

    @Override
    protected void onLoadData() {
        mPresenter.loadTags();
        refreshLayout.autoRefresh();
    }


    @Override
    public void showTags(JsCommonListResponse<MicroBlogModel.MicroBlog> response) {
        // An empty tag list leaves the banner as it was, without starting auto scroll.
        if (response.getList().size() > 0) {
            bannerViewPager.setVisibility(View.VISIBLE);
            // only blogs with a banner image are shown in the banner
            List<MicroBlogModel> models = new ArrayList<>();
            for (MicroBlogModel.MicroBlog microBlog : response.getList()) {
                if (!TextUtils.isEmpty(microBlog.getLongBlogImg())) {
                    MicroBlogModel model = new MicroBlogModel();
                    model.setMBlog(microBlog);
                    models.add(model);
                }
            }

            bannerAdapter.setModels(models);
            bannerViewPager.startAutoScroll();
        }

    }

    @Override
    public void showTagsFailure(Throwable throwable) {
        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showList(JsCommonListResponse<MicroBlogModel> response) {
        // Example: with 3 total pages, loading page 1 moves page to 2 and page 2 moves it to 3;
        // the response for page 3 sets isAllLoaded, since 3 <= 3, and leaves page at 3.
        if (response.getTotalPages() <= page) {
            isAllLoaded = true;
        } else {
            page++;
        }

        if (!isRefreshing) {
            refreshLayout.finishLoadmore();
        } else {
            // A refresh replaces the whole list, so old items are dropped before the new page is
            // added.
            adapter.getData().clear();

            refreshLayout.finishRefresh();
        }
        adapter.addData(response.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showListFailure(Throwable throwable) {
        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
        // On failure page is left unchanged, so the next load-more asks for the same page again.
        if (!isRefreshing) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the retained banner from the header and the header layout from the list, so both
        // can be attached again when the view is rebuilt.
        if(adapter!=null && bannerViewPager!=null){
            adapter.removeHeaderView(bannerViewPager);
            recyclerView.removeView(adapter.getHeaderLayout());
        }

    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Override
    protected String getStatisticsTitle() {
        return "外汇头条/要闻";
    }

    /**
     * A favourite change made elsewhere is copied into both lists. The banner entries are separate
     * MicroBlogModel objects built in showTags, so they need their own update. Each loop stops
     * at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionEvent(CollectionEvent event) {
        for (MicroBlogModel datum : adapter.getData()) {
            if (datum.getMBlog()
                    .getId() == event.getId()) {
                datum.setIsFavorites(event.isCollection());
                break;
            }
        }
        for (MicroBlogModel datum : bannerAdapter.getModels()) {
            if (datum.getMBlog()
                    .getId() == event.getId()) {
                datum.setIsFavorites(event.isCollection());
                break;
            }
        }
    }
}
