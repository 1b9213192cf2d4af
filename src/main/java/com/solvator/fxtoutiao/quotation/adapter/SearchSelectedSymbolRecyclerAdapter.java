/*
 * Shows each search result as two lines, the broker symbol name at 16sp over the Chinese name at
 * 12sp, with matches of the current keyword colored orange. The icon is the add or remove drawable
 * according to the symbol's user-selected flag. Tapping the icon only passes the symbol to the
 * listener, which is expected to flip the flag and refresh the row. The keyword must be set before
 * the list is redrawn, because binding reads it.
 */
package com.solvator.fxtoutiao.quotation.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.model.Symbol;

import java.util.List;

public class SearchSelectedSymbolRecyclerAdapter extends BaseQuickAdapter {

	/**
	 * Null until setKeyword is called; highlighting is skipped while it is null or empty.
	 */
	private String keyword;
	private OnSymbolClickListener listener;
	
	public interface OnSymbolClickListener {
		void onSymbolClick(Symbol symbol);
	}
	
	public SearchSelectedSymbolRecyclerAdapter(List<Symbol> dates) {
		super(R.layout.item_search_selected_symbol, dates);
	}

	@Override
	protected void convert(BaseViewHolder holder, Object item) {
		bindSymbol(holder, (Symbol) item);
	}

	protected void bindSymbol(BaseViewHolder holder, final Symbol symbol) {
		holder.setText(R.id.symbol_name_textV, highlightText(symbol.getBrokeIdSymbolName(), symbol.getChineseName()));
		// The icon comes only from the flag, so a change to the flag shows after the row is
		// rebound.
		holder.setImageResource(R.id.symbol_status_imageV, symbol.isUserSelected() ? R.drawable.symbol_sub : R.drawable.symbol_add);
		holder.getView(R.id.symbol_status_imageV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if (listener != null) listener.onSymbolClick(symbol);
			}
		});
	}
	
	/**
	 * 高亮显示关键词
	 * 
	 * @param title 品种名，较大字号
	 * @param subTitle 中文名，较小字号
	 * @return 带样式的文本
	 */
	private CharSequence highlightText(String title, String subTitle) {
		// Empty names become one space, so each span below covers a non-empty range and the label
		// keeps two lines.
		if (TextUtils.isEmpty(title)) {
			title = " ";
		}
		if (TextUtils.isEmpty(subTitle)) {
			subTitle = " ";
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(title);
		sb.append("\n");
		sb.append(subTitle);
		sb.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span starts subTitle.length() before the end. For example, a 6-character
		// title and a 2-character subtitle give length 9, 16sp on 0 to 6 and 12sp on 7 to 9.
		sb.setSpan(new AbsoluteSizeSpan(12, true), sb.length() - subTitle.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!TextUtils.isEmpty(keyword) && title.toUpperCase().contains(keyword.toUpperCase())) {
			// The scan finds the first match with case ignored at i 0. Once i passes the end of
			// the last match, it searches again from i with the title and keyword as given. For
			// "USDUSD" and "USD", spans cover 0 to 3 and then 3 to 6.
			for (int i = 0, lastMatchIndex = -1; i < title.length(); i++) {
				if (i == 0) {
					lastMatchIndex = title.toUpperCase().indexOf(keyword.toUpperCase());
					if (lastMatchIndex == -1) continue;
					ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color_orange));
					sb.setSpan(fcs, lastMatchIndex, keyword.length() + lastMatchIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (i >= keyword.length() + lastMatchIndex) {
					lastMatchIndex = title.indexOf(keyword, i);
					if (lastMatchIndex == -1) break;
					ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color_orange));
					sb.setSpan(fcs, lastMatchIndex, keyword.length() + lastMatchIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		if (!TextUtils.isEmpty(keyword) && subTitle.contains(keyword)) {
			// offset is the title length plus one for the newline, so subtitle matches are shifted
			// into the subtitle's part of the builder.
			for (int i = 0, lastMatchIndex = -1, offset = title.length() + 1; i < subTitle.length(); i++) {
				if (i == 0) {
					// Subtitle matches use plain indexOf, so here the case of letters must agree.
					lastMatchIndex = subTitle.indexOf(keyword);
					if (lastMatchIndex == -1) continue;
					ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color_orange));
					sb.setSpan(fcs, offset + lastMatchIndex, keyword.length() + lastMatchIndex + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (i >= keyword.length() + lastMatchIndex) {
					lastMatchIndex = subTitle.indexOf(keyword, i);
					if (lastMatchIndex == -1) break;
					ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color_orange));
					sb.setSpan(fcs, offset + lastMatchIndex, keyword.length() + lastMatchIndex + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sb;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	/**
	 * Read by highlightText during binding, so it has to be set before the adapter is notified.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public OnSymbolClickListener getListener() {
		return listener;
	}

	public void setListener(OnSymbolClickListener listener) {
		this.listener = listener;
	}

}
