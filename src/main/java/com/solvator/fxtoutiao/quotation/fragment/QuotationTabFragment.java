/*
 * Configures a two-page tab pager for one symbol, supplying titles, page classes and per-page
 * arguments through the getters that BaseTabFragment reads. newInstance2 stores the symbol in the
 * arguments. initFragmentView reads it back, hides the title bar's side layouts and stretches the
 * tab strip to screen width. initFragmentParams then fills the arrays and notifies the pager
 * adapter, because the getters return null until then.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.BaseTabFragment;
import com.solvator.fxtoutiao.journalism.fragment.JournalismSingleFragment;
import com.solvator.fxtoutiao.news.fragment.NewsCalendarSingleFragment;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

public class QuotationTabFragment extends BaseTabFragment {

    private String[] tabTitles;
    private Class[] tabClasses;
    private ViewGroup.LayoutParams layoutParams;
    private String symbol;
    private Bundle[] tabArguments;

    public static QuotationTabFragment newInstance2(String symbol) {
        
        Bundle args = new Bundle();
        args.putString("symbol",symbol);
        QuotationTabFragment fragment = new QuotationTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return false;
    }

    @Override
    protected void initFragmentView(View rootView) {
        super.initFragmentView(rootView);
        // Arguments are set only by newInstance2. The symbol must be read here, before
        // initFragmentParams copies it into the first page's bundle.
        symbol = getArguments().getString("symbol");
        tabLayoutTitle.getLeftLayout().setVisibility(View.GONE);
        tabLayoutTitle.getRightLayout().setVisibility(View.GONE);
        tabLayoutTitle.getRight_iv_layout().setVisibility(View.GONE);
        layoutParams = tabLayout.getLayoutParams();
        // The width is the screen width in pixels, so the tab strip spans the whole screen.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        tabLayout.setLayoutParams(layoutParams);
        tabLayoutTitle.setBackgroundResource(R.color.color_f7f7f7);

    }

    @Override
    protected void initFragmentParams() {
        super.initFragmentParams();
        tabTitles = mContext.getResources().getStringArray(R.array.quonews_types);
        // Index i of tabTitles, tabClasses and tabArguments describes the same page, so the three
        // arrays must stay in step.
        tabClasses = new Class[] {JournalismSingleFragment.class, NewsCalendarSingleFragment.class};
        Bundle bundle = new Bundle();
        bundle.putString("symbol",symbol);
        // Only the journalism page receives the symbol; the calendar page gets no arguments.
        tabArguments = new Bundle[]{bundle, null};
        // Makes the pager re-read the getters now that the arrays are filled.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
    }

    @Override
    protected String[] getPageTitles() {
        return tabTitles;
    }

    @Override
    protected Class[] getFragmentClasses() {
        return tabClasses;
    }

    @Override
    protected Bundle[] getFragmentArguments() {
        return tabArguments;
    }


    @Override
    protected View getHeaderView() {
        // No header is shown above the tabs.
        return null;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);
    }

}
