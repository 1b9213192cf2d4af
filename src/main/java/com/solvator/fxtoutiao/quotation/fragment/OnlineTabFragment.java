/*
 * Hosts the quotation tabs in a ViewPager, with one OnlineFragment per tab and a symbol type in
 * each tab's arguments. setupViewPager builds four parallel arrays (titles, fragment classes,
 * arguments and tracking names) from the symbolTypes string array. It keeps the first (selected)
 * tab every time, and keeps the other tabs only when QuotationManager has symbols of the mapped
 * type; the base class reads the arrays through the getters. Setup runs in onLoadData if the
 * manager is already loaded, and again on SymbolLoadSuccessEvent. Price events go only to the
 * current page's fragment, and only while the pager is not being swiped.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.base.BaseTabFragment;
import com.solvator.fxtoutiao.event.SymbolLoadSuccessEvent;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.model.PriceEventResponse;
import com.solvator.fxtoutiaobase.statistics.StatisticsManager;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示多个行情界面
 */

public class OnlineTabFragment extends BaseTabFragment {

    /**
     * Argument key read by OnlineFragment; -1 stands for the user's selected list.
     */
    public static final String KEY_SYMBOL_TYPE = "symbol_type";

    private String[] tabTitles;
    private Class[] tabClasses;
    private Bundle[] tabArgs;
    private String[] tabTrackNames;
    private ViewGroup.LayoutParams layoutParams;
    private QuotationManager symbolManager;
    /**
     * Kept up to date by the page-change listener; price events are dropped while a swipe is in
     * progress.
     */
    private boolean pageIdle = true;

    /**
     * Returns a new instance with no arguments; nothing else is set up.
     */
    public static OnlineTabFragment setupTabBarHeight() {
        OnlineTabFragment fragment = new OnlineTabFragment();

        return fragment;
    }

    @Override
    protected void initFragmentView(View view) {
        super.initFragmentView(view);
        tabLayoutTitle.getLeftLayout().setVisibility(View.GONE);
        tabLayoutTitle.getRightLayout().setVisibility(View.GONE);
        tabLayoutTitle.getRight_iv_layout().setVisibility(View.GONE);
        layoutParams = tabLayout.getLayoutParams();
        // Stretches the tab strip to the full screen width.
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        tabLayout.setLayoutParams(layoutParams);
        tabLayoutTitle.setBackgroundResource(R.color.color_f7f7f7);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageIdle = (state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }


    @Override
    protected void initFragmentParams() {
        super.initFragmentParams();
        // onLoadData and setupViewPager use this manager, so they depend on it being assigned here
        // first.
        symbolManager = QuotationManager.getInstance();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears the existing fragments first so the pager is rebuilt from the new arrays. Title index
     * 1 maps to type 1, 2 to type 5, 3 to type 3 and 4 to type 2. If type 5 has no symbols, index
     * 2 is skipped and four tabs remain, so later page positions shift down by one. Titles past
     * index 4 are ignored.
     */
    private void setupViewPager() {
        fragments.clear();
        tabTitles = getActivity().getResources().getStringArray(R.array.symbolTypes);
        List<String> tabTitleList = new ArrayList<>();
        List<Class> tabClassList = new ArrayList<>();
        List<Bundle> tabArgList = new ArrayList<>();
        List<String> tabTracksList = new ArrayList<>();

        for (int i = 0; i < tabTitles.length; i++) {
            Bundle args = new Bundle();
            if (i == 0) {
                tabTitleList.add(tabTitles[i]);
                tabTracksList.add("外汇头条/行情/自选");
                tabClassList.add(OnlineFragment.class);
                args.putInt(KEY_SYMBOL_TYPE, -1);
                tabArgList.add(args);

            } else if (i == 1) {
                if (symbolManager.getSymbolsByType(1) != null &&
                        symbolManager.getSymbolsByType(1).size() > 0) {

                    args.putInt(KEY_SYMBOL_TYPE, 1);
                    tabTitleList.add(tabTitles[i]);
                    tabTracksList.add("外汇头条/行情/外汇");
                    tabClassList.add(OnlineFragment.class);
                    tabArgList.add(args);
                }
            } else if (i == 2) {
                if (symbolManager.getSymbolsByType(5) != null &&
                        symbolManager.getSymbolsByType(5).size() > 0) {
                    args.putInt(KEY_SYMBOL_TYPE, 5);
                    tabTitleList.add(tabTitles[i]);
                    tabTracksList.add("外汇头条/行情/贵金属");
                    tabClassList.add(OnlineFragment.class);
                    tabArgList.add(args);
                }
            } else if (i == 3) {
                if (symbolManager.getSymbolsByType(3) != null &&
                        symbolManager.getSymbolsByType(3).size() > 0) {

                    args.putInt(KEY_SYMBOL_TYPE, 3);
                    tabTitleList.add(tabTitles[i]);
                    tabTracksList.add("外汇头条/行情/原油");
                    tabClassList.add(OnlineFragment.class);
                    tabArgList.add(args);
                }
            } else if (i == 4) {
                if (symbolManager.getSymbolsByType(2) != null &&
                        symbolManager.getSymbolsByType(2).size() > 0) {
                    args.putInt(KEY_SYMBOL_TYPE, 2);
                    tabTitleList.add(tabTitles[i]);
                    tabTracksList.add("外汇头条/行情/指数");
                    tabClassList.add(OnlineFragment.class);
                    tabArgList.add(args);
                }
            }
        }

        // Each kept tab adds to all four lists together, so the arrays stay the same length and
        // aligned by page position.
        tabTitles = new String[tabTitleList.size()];
        tabTrackNames = new String[tabTracksList.size()];
        tabClasses = new Class[tabClassList.size()];
        tabArgs = new Bundle[tabArgList.size()];
        tabTitles = tabTitleList.toArray(tabTitles);
        tabTrackNames = tabTracksList.toArray(tabTrackNames);
        tabClasses = tabClassList.toArray(tabClasses);
        tabArgs = tabArgList.toArray(tabArgs);

        // Makes the pager read the new arrays through the getters.
        pagerAdapter.notifyDataSetChanged();
        addTabLayoutLayoutListener();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // If the manager is not loaded yet, setup waits for SymbolLoadSuccessEvent.
        if (symbolManager.isLoaded()) {
            setupViewPager();
        }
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
        return tabArgs;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // tabTrackNames is null until setupViewPager runs. The visibility check keeps screens from
        // being tracked while this fragment is hidden.
        if (tabTrackNames != null) {
            if (getUserVisibleHint()) {
                StatisticsManager.getInstance().trackViewScreen(tabTrackNames[tab.getPosition()]);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        super.onTabReselected(tab);
    }

    @Override
    protected boolean isRegisterEvenBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSymbolLoadSuccess(SymbolLoadSuccessEvent event) {
        setupViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onPriceEvent(PriceEventResponse response) {

        if (!pageIdle)
            return;
        // Every page is an OnlineFragment, so the cast holds; the event is handed to the current
        // page's public onPriceEvent.
        if (fragments != null && fragments.get(viewPager.getCurrentItem()) != null) {
            OnlineFragment fragment = (OnlineFragment)
                    fragments.get(viewPager.getCurrentItem());
            fragment.onPriceEvent(response);
        }
    }
}
