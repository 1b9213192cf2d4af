/*
 * Shows a three-column grid of symbols and opens the chart screen for a tapped cell. The list
 * comes from the fragment arguments set by newInstance, unless updateData has already supplied
 * one. Price events on the event bus are matched to a cell by offer symbol, and only that cell is
 * re-bound; the event's data is not stored here.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.activity.SymbolGraphActivity;
import com.solvator.fxtoutiao.quotation.adapter.MarketQuotationRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情界面
 */

public class MarketQuotationFragment extends BaseFragment {

    private static final String KEY_DATAS = "datas";
    private MarketQuotationRecyclerAdapter adapter;
    private ArrayList<Symbol> symbols;

    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * The list is put in the arguments bundle rather than a field, so Android can re-create the
     * fragment from its arguments.
     */
    public static MarketQuotationFragment newInstance(ArrayList<Symbol> symbols) {
        MarketQuotationFragment fragment = new MarketQuotationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_DATAS, symbols);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_quotation_layout;
    }

    @Override
    protected void initFragmentView(View view) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.offsetChildrenHorizontal(DisplayUtils.dp2px(mContext, 5.0F));
        layoutManager.offsetChildrenVertical(DisplayUtils.dp2px(mContext, 5.0F));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every cell a 5dp gap on its left.
                outRect.left = DisplayUtils.dp2px(mContext, 5.0F);
            }
        });
    }

    @Override
    protected void initFragmentParams() {
        removeTitle();
        // Reads the arguments only when no list is present yet, so a list passed to updateData
        // earlier is not overwritten.
        if (symbols == null)
            symbols = getArguments().getParcelableArrayList(KEY_DATAS);
        adapter = new MarketQuotationRecyclerAdapter(mContext, symbols);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // `position` indexes `symbols`, which must be the same list the adapter shows for
                // the tap to open the right symbol.
                SymbolGraphActivity.launch(mContext, symbols.get(position));
            }
        });
    }

    /**
     * `adapter` is null until initFragmentParams runs, so calling this earlier fails at
     * setNewData.
     */
    public void updateData(ArrayList<Symbol> symbols) {
        this.symbols = symbols;
        adapter.setNewData(symbols);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority subscribers of the same event.
     * Only the first symbol whose offer symbol matches is redrawn; if nothing matches, nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onPriceEvent(PriceEventResponse response) {
        int index = -1;
        if (symbols != null && symbols.size() > 0) {
            for (int i = 0; i < symbols.size(); i++) {
                if (TextUtils.equals(symbols.get(i).getOffersymb(), response.getOffersymb())) {
                    index = i;
                    break;
                }
            }
        }

        if (adapter != null && index != -1) {
            adapter.notifyItemChanged(index);
        }

    }
}
