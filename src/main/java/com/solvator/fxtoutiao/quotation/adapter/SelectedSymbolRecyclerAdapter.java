/*
 * Shows a list of Symbol items as two-line labels, with the symbol code over the Chinese name, and
 * reorders that same list when an item is dragged. Both constructors keep the list given to the
 * base adapter as `symbols`, so the swaps in onMove and the item notifications act on one shared
 * list. When the list becomes empty, an EmptyModel placeholder stands in for it: onItemRemoved and
 * toggleEmptyPlaceholder add one, and onItemInserted and toggleEmptyPlaceholder remove it from
 * index 0. The `selectable` flag picks between selected/normal styling and focus styling.
 */
package com.solvator.fxtoutiao.quotation.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.widget.recyleview.helper.RecyclerItemTouchHelperCallback;

import java.util.Collections;
import java.util.List;

/**
 * 用户已添加品种适配器
 */

public class SelectedSymbolRecyclerAdapter extends BaseQuickAdapter
        implements RecyclerItemTouchHelperCallback.ItemTouchAdapter {

    /**
     * Stays true for the one-argument constructor; only the two-argument constructor can turn it
     * off.
     */
    private boolean selectable = true;
    /**
     * The same list instance the base adapter displays, so changes made here through
     * Collections.swap, add and remove show up in the adapter's data.
     */
    private List<Symbol> symbols;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSymbol(helper, (Symbol) item);
    }

    public SelectedSymbolRecyclerAdapter(List data) {
        super(R.layout.item_selectedsymbol, data);
        this.symbols = data;
    }

    public SelectedSymbolRecyclerAdapter(List<Symbol> data, boolean selectable) {
        super(R.layout.item_selectedsymbol, data);
        this.symbols = data;
        this.selectable = selectable;
    }

    /**
     * A real symbol always gets its text. A placeholder is drawn blank with the empty background
     * only when not selectable. A placeholder in a selectable adapter gets no text here and is
     * styled by isUserSelected like any other item.
     */
    protected void bindSymbol(BaseViewHolder helper, Symbol item) {
        TextView symbolTextV = helper.getView(R.id.symbol_textV);

        boolean isEmpty = false;
        if (!(item instanceof EmptyModel)) {
            setSymbolText(symbolTextV, item.getBrokeIdSymbolName(),
                    item.getChineseName());
        } else if (item instanceof EmptyModel && !selectable) {
            setSymbolText(symbolTextV, " ", " ");
            symbolTextV.setBackgroundResource(R.drawable.symbol_selected_bg_empty);
            isEmpty = true;
        }

        if (selectable) {
            if (item.isUserSelected()) {
                applySelectedStyle(symbolTextV);
            } else {
                applyNormalStyle(symbolTextV);
            }
        } else {
            // Keeps the empty background set above; applying the focus style would replace it.
            if (!isEmpty) {
                applyFocusStyle(symbolTextV);
            }
        }
    }

    private void applySelectedStyle(TextView v) {
        v.setBackgroundResource(R.drawable.symbol_selected_bg_alpha);
        v.setTextColor(
                v.getContext().getResources().getColor(R.color.color_999999));
    }

    private void applyNormalStyle(TextView v) {
        v.setBackgroundResource(R.drawable.symbol_selected_bg_normal);
        v.setTextColor(v.getContext().getResources().getColor(R.color.color_333333));
    }

    private void applyFocusStyle(TextView v) {
        v.setBackgroundResource(R.drawable.symbol_selected_bg_focus);
        v.setTextColor(
                v.getContext().getResources().getColor(R.color.main_color_orange));
    }

    /**
     * Blank inputs become a single space so each line has at least one character to carry its
     * span. For "EURUSD" and a four-character name, the text is "EURUSD\n" plus the name, 11
     * chars: 12dip covers 0–6, the newline at 6 gets no span, and 10dip covers 7–11.
     */
    public static void setSymbolText(TextView textV, String symbolStr, String
            chineseStr) {
        if (TextUtils.isEmpty(chineseStr))
            chineseStr = " ";
        if (TextUtils.isEmpty(symbolStr))
            symbolStr = " ";
        //创建一个Span
        SpannableString english = new SpannableString(symbolStr + "\n"
                + chineseStr);
        //设置字体大小（true表示单位为dip）
        english.setSpan(new AbsoluteSizeSpan(12, true), 0,
                symbolStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        english.setSpan(new AbsoluteSizeSpan(10, true),
                symbolStr.length() + 1,
                english.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textV.setText(english);
    }

    /**
     * Shifts the item one step at a time with adjacent swaps, so the items in between keep their
     * order. Moving 4 to 1 swaps (4,3), (3,2), (2,1): the item lands at 1 and the old items 1–3
     * move down to 2–4. With equal positions no swap runs, but the move is still notified.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {

        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(symbols, i, i - 1);
            }
        } else if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(symbols, i, i + 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSelected(RecyclerView.ViewHolder holder) {
    }

    /**
     * 对滑动状态改变的响应
     *
     * @param holder 当前拖拽的Item
     * @param x      当前滑动的x值
     * @param y      当前滑动的y值
     */
    @Override
    public void onDraging(RecyclerView.ViewHolder holder, float x, float y) {

    }

    /**
     * 对拖拽结束的响应
     *
     * @param holder 改变动画的条目
     */
    @Override
    public void onFinishDrag(RecyclerView.ViewHolder holder) {

    }

    /**
     * The caller must already have removed the element from `symbols`; this method only notifies
     * the adapter. Emptying the list inserts the placeholder and redraws everything instead of
     * animating the removal.
     */
    public void onItemRemoved(int liPos) {

        //handle empty
        if (symbols.size() == 0) {
            symbols.add(new EmptyModel());
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(liPos);
        }
    }

    /**
     * The caller must already have added the item. Index 0 is read directly, so the list must not
     * be empty. If the placeholder is at index 0, it is removed and the whole list redraws.
     */
    public void onItemInserted(int liPos) {

        if (symbols.get(0) instanceof EmptyModel) {
            symbols.remove(0);
            notifyDataSetChanged();
        } else {
            notifyItemInserted(liPos);
        }
    }

    /**
     * Adds or removes the placeholder to match the list's current contents, then always does a
     * full redraw, even if nothing changed.
     */
    public void toggleEmptyPlaceholder() {

        if (symbols.size() > 0 && symbols.get(0) instanceof EmptyModel) {
            symbols.remove(0);
        } else if (symbols.size() == 0) {
            symbols.add(new EmptyModel());
        }

        notifyDataSetChanged();

    }

    /**
     * A marker type that binding and placeholder handling recognise only through instanceof; it
     * adds no fields.
     */
    public static class EmptyModel extends Symbol {

    }
}
