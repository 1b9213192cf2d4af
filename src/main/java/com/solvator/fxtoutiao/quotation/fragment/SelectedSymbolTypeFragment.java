/*
 * Shows one category's symbols in a three-column grid and lets a tap add an unselected symbol to
 * the hosting EditSelectedSymbolActivity. The symbols arrive as a parcelable list in the
 * arguments, and the same list backs the adapter. The host activity can use the public lookups to
 * find a symbol's position and cell view, then redraw that cell or the whole grid. Across these
 * methods, -1 means the symbol was not found.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.activity.EditSelectedSymbolActivity;
import com.solvator.fxtoutiao.quotation.adapter.SelectedSymbolRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.widget.recyleview.helper.OnRecyclerItemGestureDetCallback;
import com.solvator.fxtoutiao.widget.recyleview.itemdecoraton.SpaceItemDecoration;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.networklibrary.util.Logger;

import java.util.ArrayList;

/**
 * <p>
 * 单项分类商品
 */

public class SelectedSymbolTypeFragment extends BaseFragment {

    private ArrayList<Symbol> symbols=new ArrayList<>();
   private SelectedSymbolRecyclerAdapter adapter;
    private static final String SYMBOLS_DATA_KEY = "symbols_data";
    @BindView(id = R.id.recycler_view)
    private RecyclerView recyclerView;

    public static SelectedSymbolTypeFragment newInstance(ArrayList<Symbol> symbols) {

        SelectedSymbolTypeFragment fragment = new SelectedSymbolTypeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(SYMBOLS_DATA_KEY, symbols);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selcetedsymboltype;
    }

    @Override
    protected void initFragmentView(View rootView) {
        removeTitle();
        // A missing list becomes an empty one, so the adapter and the lookups never see null.
        symbols = getArguments().getParcelableArrayList(SYMBOLS_DATA_KEY);
        if (symbols == null) {
            symbols = new ArrayList<>();
        }
        adapter = new SelectedSymbolRecyclerAdapter(symbols);
        // Three columns: for example, position 7 sits in row 2, column 1, counting from zero.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        // Spacing of 5dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(getContext(),5)));
        recyclerView.addOnItemTouchListener(new OnRecyclerItemGestureDetCallback(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes symbols directly, because the adapter was built on
                // this same list.
                Symbol symbol = symbols.get(holder.getAdapterPosition());
                // Tapping a symbol that is already selected does nothing, so it is not added
                // twice. Otherwise the symbol is handed to the host activity, flagged as selected,
                // and its cell redrawn. The cast requires the host to be
                // EditSelectedSymbolActivity.
                if (!symbol.isUserSelected()){
                    ((EditSelectedSymbolActivity)getActivity()).addSymbol(symbol,holder.itemView);
                    symbol.setUserSelected(true);
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected void initFragmentParams() {


    }

    @Override
    protected void onLoadData() {
    }


    /**
     * Matches by equals and copies the given symbol's selected flag onto the stored one before
     * returning its index. For example, a match at position 4 with the flag false unmarks the
     * stored symbol and returns 4, ready to pass to refreshItem.
     */
    public int indexOfSymbol(Symbol symbol) {
        if (symbols != null && symbol != null){
            for (int i=0;i<symbols.size();i++){
                Symbol s = symbols.get(i);
                if (s.equals(symbol)){
                    s.setUserSelected(symbol.isUserSelected());
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Looks the holder up by layout position. It returns null when the index is -1, the view is
     * not built yet, or the cell is not currently laid out.
     */
    public View getItemView(int index) {
        if (recyclerView == null || adapter == null || index == -1){
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(index);
        if (holder != null) {
            return holder.itemView;
        }
        return null;
    }

    public int getFirstVisiblePosition() {
        int first = -1;
        if (recyclerView != null) {
            // The cast holds because initFragmentView installs a GridLayoutManager. The last
            // visible position is only logged.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int last = gridLayoutManager.findLastVisibleItemPosition();
            first = gridLayoutManager.findFirstVisibleItemPosition();

            Logger.log("gridLayoutManager: lastPosition: "+last+" firstPosition: "+first+" ");
        }

        return first;
    }

    public void refreshItem(int index) {
        // Skips -1, so indexOfSymbol's not-found result can be passed straight in.
        if (index != -1){
            adapter.notifyItemChanged(index);
        }
    }


    public void refreshAll() {
        // Rebinds every cell, for example after many selected flags have changed at once.
        adapter.notifyDataSetChanged();
    }
}
