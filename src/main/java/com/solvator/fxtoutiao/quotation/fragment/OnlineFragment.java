/*
 * Shows one quotation tab: a vertical list of symbols whose type comes from the arguments, where
 * -1 means the user's selected symbols. loadSymbols takes the list from QuotationManager by type,
 * falls back to its cache, and switches between the list and an "add" view; it runs again on
 * SymbolLoadSuccessEvent. Price updates reach this class through the parent tab, which calls the
 * public onPriceEvent. That method redraws a changed row only if it is visible and the list is
 * idle, and when scrolling stops the visible range is redrawn so dropped updates are caught up.
 * Clicks pass through a tracking aspect.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.event.OrderTypeDataChangeDeal;
import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.activity.EditSelectedSymbolActivity;
import com.solvator.fxtoutiao.quotation.activity.SymbolGraphActivity;
import com.solvator.fxtoutiao.quotation.adapter.OnlineOrderRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情
 */

public class OnlineFragment extends BaseFragment {

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.add_layout, onclick = true)
    private View addLayout;

    private List<Symbol> symbols;

    private QuotationManager symbolManager;
    private OnlineOrderRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * False while the list is dragged or settling; onPriceEvent drops updates until it is true
     * again.
     */
    private boolean isIdle = true;

    /**
     * -1 both when the arguments ask for the selected list and when there are no arguments.
     */
    private int symbolType = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        symbolManager = QuotationManager.getInstance();
        if (getArguments() != null) {
            symbolType = getArguments().getInt(OnlineTabFragment.KEY_SYMBOL_TYPE, -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        removeTitle();
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SymbolGraphActivity.launch(mContext, symbols.get(position));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isIdle = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isIdle = true;

                        // Rebinds every visible row after scrolling, because price updates were
                        // ignored while not idle. With rows 3 to 9 visible, the range starts at 3
                        // with a count of 7.
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        int lastVisible = layoutManager.findLastVisibleItemPosition();
                        adapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1);

                        break;
                }
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        loadSymbols();
    }

    /**
     * On the first call the adapter is built while `symbols` is still null; setNewData then
     * supplies the real list.
     */
    private void loadSymbols() {
        if (adapter == null)
            adapter = new OnlineOrderRecyclerAdapter(getActivity(), symbols);

        symbols = symbolManager.getSymbolsByType(symbolType);

        if (symbols == null) {
            symbols = symbolManager.getCachedSymbols(symbolType);
        }

        adapter.setNewData(symbols);
        // A type tab (type ≥ 0) always shows the list, even when empty; only the selected tab
        // falls back to the add view.
        if ((symbols != null && symbols.size() > 0) || symbolType >= 0) {
            showListView();
        } else {
            showEmptyView();
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLoadData() {

    }

    // Join point of onClick for the click tracking aspect
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds once, in the static initializer, the static description of onClick that each click's
     * join point is made from.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("OnlineFragment.java", OnlineFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.solvator.fxtoutiao.quotation.fragment.OnlineFragment", "android.view.View", "v", "", "void"), 143);
    }

    /**
     * The finally block passes every click to the tracking aspect, even if the normal handling
     * throws. Any throwable is then rethrown unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                super.onClick(v);
                switch (v.getId()) {
                    case R.id.add_layout:
                        EditSelectedSymbolActivity.start(mContext);
                        break;
                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void showEmptyView() {
        addLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void showListView() {
        addLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the index of the first symbol with the same offer symbol, or -1. The caller must
     * make sure `symbols` is not null.
     */
    private int indexOfSymbol(PriceEventResponse response) {
        int index = -1;
        for (int i = 0; i < symbols.size(); i++) {
            if (TextUtils.equals(symbols.get(i).getOffersymb(), response.getOffersymb())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    /**
     * Not an event-bus subscriber; OnlineTabFragment forwards events here. A row redraws only
     * while the list is idle and the row lies between the first and last visible positions.
     */
    public void onPriceEvent(PriceEventResponse response) {
        if (!isIdle)
            return;
        if (symbols == null)
            return;
        int index = indexOfSymbol(response);
        if (adapter != null && index >= 0 && index >= layoutManager.findFirstVisibleItemPosition() && index <= layoutManager.findLastVisibleItemPosition())
            adapter.notifyItemChanged(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderTypeChanged(OrderTypeDataChangeDeal event) {
        // Only the selected tab (-1) reloads its list from QuotationManager, but every tab redraws
        // all rows below.
        if (event.getType() == symbolType && symbolType == -1) {
            symbols = QuotationManager.getInstance().getSelectedSymbols();
            adapter.setNewData(symbols);
            if (symbols != null && symbols.size() > 0) {
                showListView();
            } else {
                showEmptyView();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSymbolLoadSuccess(SymbolLoadSuccessEvent event) {
        // Runs the same load as the first setup, so the tab can leave the empty view once data
        // arrives.
        loadSymbols();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter, which is erased, lets a checked Throwable escape without
        // a throws clause. The declared return type lets callers write `throw rethrow(...)`.
        throw (T) thrown;
    }
}
