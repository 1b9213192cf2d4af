/*
 * Base for tab-paged screens: initFragmentView finds the tab bar, which is also the title, the
 * pager and an optional header, and initFragmentParams then builds an adapter and ties the tabs to
 * the pager, so it needs the views found first. The adapter reads the page classes, titles and
 * arguments from the abstract arrays on every call, so a subclass changes pages by changing what
 * those return and calling notifyDataSetChanged. showPosition stores the wanted page, and
 * showPendingPosition applies it once the view state is restored and the adapter has that many
 * pages, retrying on each adapter change.
 */
package com.solvator.fxtoutiao.base;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.tab.TabLayoutTitle;
import com.solvator.fxtoutiaobase.base.BaseFragment;

/**
 * 带标签栏的分页界面：标题栏 TabLayoutTitle（含 TabLayout）、可选的头部、ViewPager。
 * 页面由 getPageTitles / getFragmentClasses / getFragmentArguments 三个数组生成；
 * 数组变了之后调用 pagerAdapter.notifyDataSetChanged() 重新读取。
 */
public abstract class BaseTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    protected TabLayoutTitle tabLayoutTitle;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    /**
     * 已创建的页面，按位置
     */
    protected SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * showPosition 要求的页，界面或页面还没有时先记下
     */
    private int pendingPosition = -1;
    /**
     * True from onViewStateRestored until onDestroyView, so a page is never selected before the
     * pager's restored state is applied, which would replace it.
     */
    private boolean viewAlive;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_tab_layout;
    }

    @Override
    protected void initFragmentView(View rootView) {
        // 标签栏本身就是标题栏
        removeTitle();
        tabLayoutTitle = (TabLayoutTitle) rootView.findViewById(R.id.tab_layout_title);
        tabLayout = tabLayoutTitle.getTabLayout();
        viewPager = (ViewPager) rootView.findViewById(R.id.tab_view_pager);
        View header = getHeaderView();
        if (header != null) {
            ((FrameLayout) rootView.findViewById(R.id.tab_header_layout)).addView(header);
        }
    }

    @Override
    protected void initFragmentParams() {
        // A new adapter starts with no pages, so entries from an earlier view are dropped.
        fragments.clear();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Lets a request for a page that didn't exist yet succeed later: showPosition(3) with two
        // pages stays pending, and once the arrays give four pages and the adapter is notified,
        // page 3 is selected.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showPendingPosition();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(this);
        // Tabs are made from the adapter's titles and rebuilt when the adapter changes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addTabLayoutLayoutListener();
    }

    /**
     * 重建的界面恢复了原来选中的页之后，才选中 showPosition 要求的页
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        viewAlive = true;
        showPendingPosition();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewAlive = false;
    }

    @Override
    protected void onLoadData() {
    }

    /**
     * 选中第 position 页；界面未建好或还没有这一页时，等建好后再选
     */
    public void showPosition(int position) {
        // Only the latest request is kept; a new call replaces an older pending one.
        pendingPosition = position;
        showPendingPosition();
    }

    private void showPendingPosition() {
        // A negative or out-of-range position stays pending rather than being clamped.
        if (viewAlive && pendingPosition >= 0 && pendingPosition < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(pendingPosition);
            // Cleared so a later data change doesn't jump back to this page.
            pendingPosition = -1;
        }
    }

    /**
     * 标签建好后调用（子类重建标签后可再调用），子类在此设置标签的样式
     */
    public void addTabLayoutLayoutListener() {
    }

    protected abstract String[] getPageTitles();

    protected abstract Class[] getFragmentClasses();

    /**
     * 各页的参数，可为 null，其中的项也可为 null
     */
    protected abstract Bundle[] getFragmentArguments();

    /**
     * 标签栏与页面之间的头部，可为 null
     */
    protected abstract View getHeaderView();

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle[] arguments = getFragmentArguments();
            try {
                // Each class needs a public no-argument constructor; a failure ends in
                // IllegalStateException.
                Fragment fragment = (Fragment) getFragmentClasses()[position].newInstance();
                if (arguments != null && arguments[position] != null) {
                    fragment.setArguments(arguments[position]);
                }
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create page " + position, e);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // FragmentPagerAdapter reattaches a fragment it still holds instead of calling
            // getItem, so pages are recorded here to cover both cases.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // 数组变了：页面重新取出
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            Class[] classes = getFragmentClasses();
            // No class array means no pages.
            return classes == null ? 0 : classes.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String[] titles = getPageTitles();
            // Pages past the end of the titles array get a null title.
            return titles == null || position >= titles.length ? null : titles[position];
        }
    }
}
