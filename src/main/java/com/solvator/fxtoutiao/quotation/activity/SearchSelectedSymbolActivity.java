/*
 * Lets the user search the quotation manager's symbols by keyword and toggle each match into or
 * out of a copy of the selected-symbol list. initParams builds allSymbols without the hidden
 * symbols, builds the adapter over the searchResults list and takes the copy. filterSymbols relies
 * on allSymbols and the adapter from initParams. Each edit of the search box runs filterSymbols,
 * which refills searchResults in place, sorts it, hands the keyword to the adapter and shows or
 * hides the empty tip. Leaving through the cancel button or back always reports RESULT_OK.
 */
package com.solvator.fxtoutiao.quotation.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.adapter.SearchSelectedSymbolRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 搜索选择品种
 *
 */

public class SearchSelectedSymbolActivity extends BaseActivity {
	
	@BindView(id = R.id.search_editT)
	private EditText searchEdit;
	@BindView(id = R.id.cancel_textV, onclick = true)
	private TextView cancelTextView;
	@BindView(id = R.id.clear_imageV, onclick = true)
	private ImageView clearImage;
	@BindView(id = R.id.empty_tips_textV)
	private TextView emptyTipsView;
	@BindView(id = R.id.result_recyclerV)
	private RecyclerView resultRecycler;
	
	private SearchSelectedSymbolRecyclerAdapter adapter;
	/**
	 * 搜索结果
	 */
	private ArrayList<Symbol> searchResults;
	/**
	 * 所有的品种
	 */
	private ArrayList<Symbol> allSymbols;
	/**
	 * 已定品种
	 */
	private List<Symbol> selectedSymbols;
	
	public static void start(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, SearchSelectedSymbolActivity.class), requestCode);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_selected_symbol;
	}

	@Override
	protected void initWidget() {
		removeTitle();
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// INVISIBLE keeps the clear icon's space in the layout, so the search box does not
				// shift as the icon appears and disappears.
				clearImage.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Broker names are also uppercased before matching, so that match ignores case;
				// Chinese names are matched as stored against the uppercased keyword.
				String keyword = s.toString().toUpperCase();
				filterSymbols(keyword);
			}
		});
		
		String tips0 = getString(R.string.search_symbol_empty_tips0);
		String tips1 = getString(R.string.search_symbol_empty_tips1);
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(tips0);
		sb.append("\n");
		sb.append(tips1);
		// The 17sp span covers only the first tip.
		sb.setSpan(new AbsoluteSizeSpan(17, true), 0, tips0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小 true表示单位是sp
		// The +1 skips the newline. For example, a 5-character first tip puts the newline at index
		// 5, and 12sp then runs from index 6 to the end.
		sb.setSpan(new AbsoluteSizeSpan(12, true), tips0.length() + 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		emptyTipsView.setText(sb);
		
	}

	@Override
	protected void initParams() {
		// The adapter keeps this list object, so later searches must clear and refill it rather
		// than assign a new list.
		searchResults = new ArrayList<>();
		resultRecycler.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SearchSelectedSymbolRecyclerAdapter(searchResults);
		adapter.setListener(new SearchSelectedSymbolRecyclerAdapter.OnSymbolClickListener() {
			@Override
			public void onSymbolClick(Symbol symbol) {
				// 标记用户自选
				symbol.setUserSelected(!symbol.isUserSelected());
				// The row is found by indexOf on the current results, so only the toggled row is
				// redrawn with its new icon.
				adapter.notifyItemChanged(searchResults.indexOf(symbol));
				// Toggles go into this screen's copy of the selected list. They are skipped if that list is null.
				if (selectedSymbols != null)
					if (symbol.isUserSelected()) {
						selectedSymbols.add(symbol);
					} else {
						// remove drops the first element that equals the symbol.
						selectedSymbols.remove(symbol);
					}
			}
		});
		resultRecycler.setAdapter(adapter);
		
		allSymbols = new ArrayList<Symbol>();
		// Map iteration order does not matter here, because every search result is sorted before
		// it is shown.
		Map<String, Symbol> symbolMap = QuotationManager.getInstance().getSymbolMap();
		for (Symbol symbol : symbolMap.values()) {
			if (!shouldHideSymbol(symbol)) {
				allSymbols.add(symbol);
			}
		}
		
		// A copy: the edit screen merges the toggles into its own list, which then differs from the
		// manager's and is saved when the edit screen is left.
		selectedSymbols = QuotationManager.getInstance().getSelectedSymbols() == null ? null : new ArrayList<>(QuotationManager.getInstance().getSelectedSymbols());
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel_textV:
			// Routed through onBackPressed so that cancelling also sets the result.
			onBackPressed();
			break;
		case R.id.clear_imageV:
			// Setting empty text fires the watcher, which empties the results and hides the empty
			// tip.
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 是否隐藏品种
	 */
	private boolean shouldHideSymbol(Symbol symbol) {
		// Symbols of insType 2 or 7 are hidden only when no user is logged in or the user is a
		// demo user; all other symbols are always listed.
		return (symbol.getInsType().intValue() == 2 || symbol.getInsType().intValue() == 7) && (!UserManager.getInstance().isLogin() || UserManager.getInstance().isDemo());
	}
	
	/**
	 * 处理搜索无结果的情况，显示或隐藏提示语
	 */
	private void updateEmptyTips(String keyword) {
		if (searchResults != null) {
			// The tip shows only for a non-empty keyword with no matches; an empty box shows
			// neither results nor tip.
			if (searchResults.size() == 0 && !TextUtils.isEmpty(keyword)) {
				emptyTipsView.setVisibility(View.VISIBLE);
			} else {
				emptyTipsView.setVisibility(View.INVISIBLE);
			}
		}
	}

	

	@Override
	public void onBackPressed() {
		// The result must be set before super finishes the activity, or the caller would not
		// receive it.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	/**
	 * 过滤品种
	 */
	private void filterSymbols(String keyword) {
		searchResults.clear();
		for (Symbol symbol : allSymbols) {
			// An empty keyword stops at once, so the cleared list stays empty instead of listing
			// every symbol.
			if (TextUtils.isEmpty(keyword)) break;
			// && binds tighter than ||, so each name is checked for being non-empty before its own
			// contains test.
			if (!TextUtils.isEmpty(symbol.getChineseName()) && symbol.getChineseName().contains(keyword)
					|| !TextUtils.isEmpty(symbol.getBrokeIdSymbolName()) && symbol.getBrokeIdSymbolName().toUpperCase().contains(keyword)) {
				searchResults.add(symbol);
			}
		}
		// Results are ordered by broker symbol name. Symbols whose name is empty are placed first.
		Collections.sort(searchResults, new Comparator<Symbol>() {

			@Override
			public int compare(Symbol s1, Symbol s2) {
				boolean empty1 = TextUtils.isEmpty(s1.getBrokeIdSymbolName());
				boolean empty2 = TextUtils.isEmpty(s2.getBrokeIdSymbolName());
				// Two empty names compare as equal; one empty name sorts before any non-empty one.
				if (empty1 || empty2) return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
				// String.compareTo orders by character code, so "EURUSD" sorts before "GBPUSD" and
				// uppercase letters sort before lowercase.
				return s1.getBrokeIdSymbolName().compareTo(s2.getBrokeIdSymbolName());
			}
		});
		// The keyword must be set before the refresh, because the adapter reads it while binding
		// rows to highlight matches.
		adapter.setKeyword(keyword);
		adapter.notifyDataSetChanged();
		
		updateEmptyTips(keyword);
	}

	@Override
	protected String getStatisticsTitle() {
		return "\u5916\u6c47\u5934\u6761/\u884c\u60c5/\u641c\u7d22\u54c1\u79cd";
	}

}
