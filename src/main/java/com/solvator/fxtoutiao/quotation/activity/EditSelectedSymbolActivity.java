/*
 * Lets the user edit their list of selected quote symbols: a three-column grid of the current
 * picks sits above a tabbed pager of category fragments. Tapping a grid cell removes that symbol
 * and clears its user-selected flag. addSymbol appends a symbol the caller passes in. Both paths
 * launch a temporary copy of the cell that flies between the grid and the category tabs. The
 * shared selectedSymbols list is handed to the grid adapter, and typeFragments indexes line up
 * with tab positions. Leaving with Back posts the final list on the EventBus.
 */
package com.solvator.fxtoutiao.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.event.OrderTypeDataChange;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.adapter.SelectedSymbolRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.fragment.SelectedSymbolTypeFragment;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiao.util.VibratorUtil;
import com.solvator.fxtoutiao.widget.CustomTabLayoutV2;
import com.solvator.fxtoutiao.widget.recyleview.helper.OnRecyclerItemGestureDetCallback;
import com.solvator.fxtoutiao.widget.recyleview.helper.RecyclerItemTouchHelperCallback;
import com.solvator.fxtoutiao.widget.recyleview.itemdecoraton.SpaceItemDecoration;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditSelectedSymbolActivity extends BaseActivity {

    private final int lastTypeIndex = 5;
    @BindView(id = R.id.tipsleft_textV)
    private TextView tipsLeftText;

    @BindView(id = R.id.tipsright_textV)
    private TextView tipsRightText;

    @BindView(id = R.id.sectlected_recyclerV)
    private RecyclerView selectedRecycler;
    @BindView(id = R.id.symboltitle_customTabL)
    private CustomTabLayoutV2 symbolTabLayout;
    @BindView(id = R.id.symbolselected_viewP)
    private ViewPager symbolViewPager;

    @BindView(id = R.id.background_relativeL)
    private RelativeLayout backgroundLayout;

    private SelectedSymbolRecyclerAdapter adapter;
    /**
     * Current picks, in grid order; the same list object is handed to the adapter, and may hold
     * only the adapter's EmptyModel placeholder.
     */
    private ArrayList<Symbol> selectedSymbols;
    /**
     * Symbols of type 0, which back the optional custom tab at index 0 of typeFragments.
     */
    private ArrayList<Symbol> userSymbols;
    /**
     * One fragment per visible tab, in tab order, so a tab position is also an index here.
     */
    private List<SelectedSymbolTypeFragment> typeFragments;
    private static final int SPAN_COUNT = 3;
    /**
     * Pixel height the grid is pinned to once 15 or more symbols are selected; 0 means not yet
     * measured.
     */
    private int fullRecyclerHeight;
    private SpaceItemDecoration spaceDecoration;

    /**
     * onActivityResult reacts to every result the same way, without checking this code or the
     * result code.
     */
    private static final int REQUEST_CODE_SEARCH = 1;

    private SymbolFlyAnimator flyAnimator;

    public static void start(Context context){
        Intent mIntent = new Intent(context, EditSelectedSymbolActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_select_symbol;
    }

    @Override
    protected void initWidget() {
        mCustomTitle.setTitle(getResources().getString(R.string.edit_selected_symbol_type));
        mCustomTitle.setRightImage(R.mipmap.icon_scear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchSelectedSymbolActivity.start(EditSelectedSymbolActivity.this, REQUEST_CODE_SEARCH);
            }
        });
    }

    /**
     * Order matters: the grid must exist before updateTips and toggleEmptyPlaceholder use
     * selectedSymbols and the adapter, and initTypeTabs fills userSymbols and typeFragments, which
     * later lookups rely on.
     */
    @Override
    protected void initParams() {
        initSelectedRecycler();
        initTypeTabs();
        updateTips();
        adapter.toggleEmptyPlaceholder();
        initFlyAnimator();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While no pinned height has been captured, each focus change retries the measurement.
        if (fullRecyclerHeight == 0) {
            updateRecyclerHeight();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A lone placeholder is dropped first, so that symbols picked during search are not added
        // next to it.
        if (isSelectedEmpty()) selectedSymbols.clear();
        // Re-syncs the list with the user-selected flags in QuotationManager's symbol map, then
        // redoes height, tips and every tab's rows.
        refreshSelectedSymbols();
        adapter.toggleEmptyPlaceholder();
        updateRecyclerHeight();
        updateTips();
        for (SelectedSymbolTypeFragment typeFragment : typeFragments) {
            typeFragment.refreshAll();
        }
    }

    @Override
    public void onBackPressed() {
        // Publishes the edited list before the activity finishes.
        postTypeDataChange();
        super.onBackPressed();
    }

    private void postTypeDataChange() {
        // Posts the current list with -1 as the first constructor argument.
        EventBus.getDefault().post(new OrderTypeDataChange(-1, selectedSymbols));
    }

    private void initFlyAnimator() {
        flyAnimator = new SymbolFlyAnimator(backgroundLayout);
    }

    private void initSelectedRecycler() {
        selectedSymbols = new ArrayList<>();
        selectedSymbols.addAll(loadDefaultSymbols());
        // A drag can change the row count, so the height rule is re-run when one finishes.
        adapter = new SelectedSymbolRecyclerAdapter(selectedSymbols, false) {
            @Override
            public void onFinishDrag(RecyclerView.ViewHolder viewHolder) {
                super.onFinishDrag(viewHolder);
                updateRecyclerHeight();
            }
        };
        selectedRecycler.addItemDecoration(getSpaceDecoration());
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        selectedRecycler.setAdapter(adapter);
        selectedRecycler.setHasFixedSize(false);
        // Newly added cells stay invisible until their 500 ms add animation ends, which matches
        // the 500 ms flight of the copy that lands on that cell.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public void onAddStarting(RecyclerView.ViewHolder item) {
                item.itemView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAddFinished(RecyclerView.ViewHolder item) {
                item.itemView.setVisibility(View.VISIBLE);
            }
        };
        itemAnimator.setAddDuration(500);
        selectedRecycler.setItemAnimator(itemAnimator);
        // Drags never start from the touch helper's own gestures; the long-click handler below
        // starts them explicitly.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(new RecyclerItemTouchHelperCallback(adapter));
        touchHelper.attachToRecyclerView(selectedRecycler);
        selectedRecycler.addOnItemTouchListener(new OnRecyclerItemGestureDetCallback(selectedRecycler) {

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A list holding only the placeholder cannot be reordered.
                if (!isSelectedEmpty()) {
                    touchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(EditSelectedSymbolActivity.this, 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                removeSelectedSymbol(vh);
            }
        });
    }

    /**
     * True for an empty list, or for a list whose single entry is the adapter's placeholder, e.g.
     * [EmptyModel] -> true, [EmptyModel, X] -> false.
     */
    private boolean isSelectedEmpty() {
        return selectedSymbols.size() == 0 || (selectedSymbols.size() == 1 && selectedSymbols.get(0) instanceof SelectedSymbolRecyclerAdapter.EmptyModel);
    }

    @NonNull
    private SpaceItemDecoration getSpaceDecoration() {
        if (spaceDecoration == null) {
            spaceDecoration = new SpaceItemDecoration(DisplayUtils.dp2px(this, 5.0f));
        }
        return spaceDecoration;
    }

    private void initTypeTabs() {
        // Titles are indexed in tab order: custom, forex, precious metal, crude oil, indices.
        String[] typeTitles = {getString(R.string.custom_type),
                getString(R.string.forex),
                getString(R.string.precious_metal),
                getString(R.string.crude_oil),
                getString(R.string.indices)};
        final List<String> tabTitles = new ArrayList<>();
        ArrayList<Symbol> foreignSymbols;
        ArrayList<Symbol> preciousMetalSymbols;
        ArrayList<Symbol> foodSymbols;
        ArrayList<Symbol> stockSymbols;
        typeFragments = new ArrayList<>();
        foreignSymbols = loadSymbolsByType(1);
        preciousMetalSymbols = loadSymbolsByType(5);
        foodSymbols = loadSymbolsByType(3);
        stockSymbols = loadSymbolsByType(2);
        userSymbols = loadSymbolsByType(0);
        // Tabs are added only for non-empty categories, in the order above, so tab positions shift
        // with the data. For example, with no custom tab and no precious-metal symbols, index 1 is
        // the crude-oil tab.
        if (shouldShowCustomTab()) {
            tabTitles.add(typeTitles[0]);
            SelectedSymbolTypeFragment typeFragment = SelectedSymbolTypeFragment.newInstance(userSymbols);
            typeFragments.add(typeFragment);
        }
        if (foreignSymbols != null && foreignSymbols.size() != 0) {
            tabTitles.add(typeTitles[1]);
            SelectedSymbolTypeFragment typeFragment = SelectedSymbolTypeFragment.newInstance(foreignSymbols);
            typeFragments.add(typeFragment);
        }
        if (preciousMetalSymbols != null && preciousMetalSymbols.size() != 0) {
            tabTitles.add(typeTitles[2]);
            SelectedSymbolTypeFragment typeFragment = SelectedSymbolTypeFragment.newInstance(preciousMetalSymbols);
            typeFragments.add(typeFragment);
        }
        if (foodSymbols != null && foodSymbols.size() != 0) {
            tabTitles.add(typeTitles[3]);
            SelectedSymbolTypeFragment typeFragment = SelectedSymbolTypeFragment.newInstance(foodSymbols);
            typeFragments.add(typeFragment);
        }
        if (stockSymbols != null && stockSymbols.size() != 0) {
            tabTitles.add(typeTitles[4]);
            SelectedSymbolTypeFragment typeFragment = SelectedSymbolTypeFragment.newInstance(stockSymbols);
            typeFragments.add(typeFragment);
        }
        FragmentStatePagerAdapter viewPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Served from typeFragments, whose size always equals tabTitles because both lists
                // grow together.
                return typeFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };
        symbolViewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps every tab's fragment alive, which the lookups and
        // refreshItem calls on non-visible tabs depend on.
        symbolViewPager.setOffscreenPageLimit(typeFragments.size());
        symbolTabLayout.setTabMode(TabLayout.MODE_FIXED);
        symbolTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        symbolTabLayout.setupWithViewPager(symbolViewPager);
    }

    /**
     * Copies the manager's selected symbols into a fresh list, or returns an empty one when the
     * manager has none.
     */
    private ArrayList<Symbol> loadDefaultSymbols() {
        ArrayList<Symbol> symbolList = new ArrayList<>();
        List<Symbol> selectedSymbols = QuotationManager.getInstance().getSelectedSymbols();
        if (selectedSymbols != null) {
            symbolList.addAll(selectedSymbols);
        }
        return symbolList;
    }

    private ArrayList<Symbol> refreshSelectedSymbols() {
        // temp is the field itself, so the list is edited in place; the returned reference is the
        // same object.
        ArrayList<Symbol> temp = selectedSymbols;
        for (Symbol symbol : QuotationManager.getInstance().getSymbolMap().values()) {
            // Membership uses Symbol equality. Newly flagged symbols are appended at the end, in
            // the map's iteration order.
            boolean contains = temp.contains(symbol);
            if (symbol.isUserSelected()) {
                if (!contains) {
                    temp.add(symbol);
                }
            } else {
                if (contains) {
                    temp.remove(symbol);
                }
            }
        }
        return temp;
    }

    /**
     * Never returns null: a missing category yields an empty list.
     */
    private ArrayList<Symbol> loadSymbolsByType(int type) {
        ArrayList<Symbol> symbolList = new ArrayList<>();
        List<Symbol> foreignSymbols = QuotationManager.getInstance().getSymbolsByType(type);
        if (foreignSymbols != null) {
            symbolList.addAll(foreignSymbols);
        }
        return symbolList;
    }

    public void updateTips() {
        // With nothing selected, only the plain-style hint is shown; otherwise a bold heading plus
        // a second hint.
        if (isSelectedEmpty()) {
            SpannableString leftText = new SpannableString(getString(R.string.edit_selected_symbol_tips0));
            leftText.setSpan(new StyleSpan(Typeface.NORMAL), 0, leftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsLeftText.setText(leftText);
            tipsRightText.setText("");
        } else {
            SpannableString leftText = new SpannableString(getString(R.string.edit_selected_symbol_tips2));
            leftText.setSpan(new StyleSpan(Typeface.BOLD), 0, leftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsLeftText.setText(leftText);
            tipsRightText.setText(getString(R.string.edit_selected_symbol_tips1));
        }
    }

    private void removeSelectedSymbol(RecyclerView.ViewHolder vh) {
        // The animation runs before removal because animateRemoveToTab reads the symbol at this
        // position for its text and tab lookup.
        int position = vh.getLayoutPosition();
        animateRemoveToTab(position, vh.itemView);
        selectedSymbols.get(position).setUserSelected(false);
        selectedSymbols.remove(position);
        updateTips();
        // The adapter is notified only after the shared list has changed, and the height rule then
        // sees the new count.
        adapter.onItemRemoved(position);
        updateRecyclerHeight();
    }

    private void animateRemoveToTab(int position, View itemView) {
        // Returns {tabIndex, itemIndex} or {-1, -1}; nothing flies or refreshes when the symbol is
        // in no category tab.
        int[] tabItemPos = findSymbolPosition(selectedSymbols.get(position));
        if (tabItemPos.length == 2 && tabItemPos[0] != -1 && tabItemPos[1] != -1) {
            TabLayout tabLayout = symbolTabLayout.getTabLayout();
            // Geometry is read from the fragment of the tab currently showing, even when the
            // target tab is another one.
            SelectedSymbolTypeFragment typeFragment = typeFragments.get(tabLayout.getSelectedTabPosition());
            int targetTypeIndex = tabItemPos[0];
            int targetItemIndex = tabItemPos[1];
            String symbolCode = selectedSymbols.get(position).getBrokeIdSymbolName();
            String symbolName = selectedSymbols.get(position).getChineseName();
            // If the target tab is showing, the copy flies to the symbol's own cell; otherwise it
            // flies to that tab's header.
            if (tabLayout.getSelectedTabPosition() == targetTypeIndex) {
                flyAnimator.startFlyAnimation(flyAnimator.getTabItemLocation(symbolTabLayout.getTabLayoutChildViewAtPosition(targetTypeIndex),typeFragment, targetItemIndex),
                        flyAnimator.getScreenLocation(itemView),
                        itemView,symbolCode,symbolName);
            } else if (tabLayout.getTabAt(targetTypeIndex) != null) {
                flyAnimator.startFlyAnimation(flyAnimator.getTabLocation(symbolTabLayout.getTabLayoutChildViewAtPosition(targetTypeIndex),typeFragment),
                        flyAnimator.getScreenLocation(itemView),
                        itemView,symbolCode,symbolName);
            }
            typeFragments.get(targetTypeIndex).refreshItem(targetItemIndex);
            // The same symbol may also appear in the custom tab, so that row is refreshed too.
            if (shouldShowCustomTab()) {
                int selectIndex = typeFragments.get(0).indexOfSymbol(selectedSymbols.get(position));
                if (selectIndex != -1) {
                    typeFragments.get(0).refreshItem(selectIndex);
                }
            }
        }
    }

    private boolean shouldShowCustomTab() {
        // Evaluated at every call, including the login state. It must agree with initTypeTabs for
        // index 0 to mean the custom tab.
        return userSymbols != null && userSymbols.size() > 0 && UserManager.getInstance().isLogin();
    }

    public void addSymbol(Symbol symbol, View itemView) {
        symbol.setUserSelected(true);
        selectedSymbols.add(symbol);
        // The new symbol always lands last, so its index is size - 1 (e.g. 7 symbols -> position
        // 6).
        int position = selectedSymbols.size() - 1;
        adapter.onItemInserted(selectedSymbols.size() - 1);
        updateTips();
        updateRecyclerHeight();
        selectedRecycler.smoothScrollToPosition(position);
        // The target is computed after the insert, so getLastItemLocation sees the new last cell.
        flyAnimator.startFlyAnimation(flyAnimator.getLastItemLocation(selectedRecycler), flyAnimator.getScreenLocation(itemView), itemView, symbol.getBrokeIdSymbolName(), symbol.getChineseName());
        if (shouldShowCustomTab()) {
            // With the custom tab showing, the symbol's row in its category tab is refreshed; from
            // any other tab, its row in the custom tab is refreshed.
            if (symbolTabLayout.getTabLayout().getSelectedTabPosition() == 0) {
                int[] tabItemPos = findSymbolPosition(symbol);
                if (tabItemPos.length == 2 && tabItemPos[0] != -1 && tabItemPos[1] != -1) {
                    typeFragments.get(tabItemPos[0]).refreshItem(tabItemPos[1]);
                }
            } else {
                int selectIndex = typeFragments.get(0).indexOfSymbol(symbol);
                if (selectIndex != -1) {
                    typeFragments.get(0).refreshItem(selectIndex);
                }
            }

        }
    }

    // From 15 selected symbols on, the list keeps a fixed height and scrolls
    private void updateRecyclerHeight() {
        // hasFixedSize doubles as the marker for 'height already pinned', so pinning and unpinning
        // each happen once per crossing of 15.
        if (selectedSymbols.size() >= 15) {
            if (!selectedRecycler.hasFixedSize()) {
                // At exactly 15 the real height is read. If a layout is still pending, the method
                // waits for the next global layout, removes its listener so it runs once, and
                // tries again.
                if (selectedSymbols.size() == 15) {
                    if (selectedRecycler.isLayoutRequested()) {
                        selectedRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                selectedRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                updateRecyclerHeight();
                            }
                        });
                        return;
                    }
                    fullRecyclerHeight = selectedRecycler.getHeight();
                } else {
                    // Above 15 (e.g. returning from search with 20 picks) the pinned height is
                    // rebuilt for five rows. With 10 + 10 padding and 40 px items without bottom
                    // padding, that is 20 + 40 * (3 + 2) = 220 px.
                    int firstVisiblePosition = ((GridLayoutManager) selectedRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                    View itemView = selectedRecycler.findViewHolderForLayoutPosition(firstVisiblePosition).itemView;
                    int itemHeight = itemView.getHeight();
                    fullRecyclerHeight = selectedRecycler.getPaddingTop() + selectedRecycler.getPaddingBottom()
                            + (itemHeight + itemView.getPaddingBottom()) * (SPAN_COUNT + 2);
                }
                setRecyclerFixedHeight(true);
            }
        } else if (selectedSymbols.size() < 15) {
            // Dropping below 15 releases the pin so the grid wraps its content again.
            if (selectedRecycler.hasFixedSize()) {
                setRecyclerFixedHeight(false);
            }
        }
    }

    private void setRecyclerFixedHeight(boolean hasFixedSize) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedRecycler.getLayoutParams();
        // When the pin is requested but fullRecyclerHeight is still 0, the wrap_content branch
        // runs, yet the flag below is still set to true.
        if (hasFixedSize && fullRecyclerHeight != 0) {
            layoutParams.height = fullRecyclerHeight;
            selectedRecycler.setLayoutParams(layoutParams);
            selectedRecycler.requestLayout();
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            selectedRecycler.setLayoutParams(layoutParams);
            // Releasing the pin re-lays out the enclosing layout so the pager below can move up.
            backgroundLayout.requestLayout();
        }
        // Records the pin state that updateRecyclerHeight checks next time.
        selectedRecycler.setHasFixedSize(hasFixedSize);
    }

    private int[] findSymbolPosition(Symbol symbol) {
        // Also clears the symbol's user-selected flag before searching, on every call.
        symbol.setUserSelected(false);
        int[] position = new int[]{-1, -1}; //0 type index  1 item index
        // Scans category tabs in order, skipping the custom tab, and stops at the first fragment
        // holding the symbol. A symbol at row 4 of tab 2 gives {2, 4}.
        for (int i = 0; i < typeFragments.size(); i++) {
            if (shouldShowCustomTab() && i == 0) {
                continue;
            }
            SelectedSymbolTypeFragment fragment = typeFragments.get(i);
            if (fragment != null) {
                int selectIndex = fragment.indexOfSymbol(symbol);
                if (selectIndex != -1) {
                    position[0] = i;
                    position[1] = selectIndex;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    protected String getStatisticsTitle() {
        return "外汇头条/行情/编辑自选品种";
    }

    /**
     * Draws a styled copy of a cell inside container, translates it between two screen points over
     * 500 ms, and removes it when the animation ends.
     */
    private class SymbolFlyAnimator {
        ViewGroup container;

        SymbolFlyAnimator(ViewGroup container) {
            this.container = container;
        }

        TextView createFlyingView() {
            // The copy uses the selected-item layout with the focused background and orange text,
            // so it looks like a highlighted cell.
            Context context = container.getContext();
            View flyView = View.inflate(context, R.layout.item_selectedsymbol, null);
            TextView textFlyView = (TextView) flyView;
            textFlyView.setBackgroundResource(R.drawable.symbol_selected_bg_focus);
            textFlyView.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            return textFlyView;
        }

        void bindViewText(TextView textFlyView, String symbolCode, String symbolName) {
            SelectedSymbolRecyclerAdapter.setSymbolText(textFlyView, symbolCode, symbolName);
        }

        int[] getScreenLocation(View view) {
            // A null view yields {0, 0}, which startFlyAnimation treats as 'no location' and
            // skips.
            int[] pos = new int[2];
            if (view != null) {
                view.getLocationOnScreen(pos);
            }
            return pos;
        }

        // Screen position of the last grid cell, derived from the first visible item
        int[] getLastItemLocation(RecyclerView recyclerView) {
            int[] pos = new int[2];
            // This is the index of the last item, not a count. It is measured from the first
            // visible cell, using the grid's 3 columns and the 5 dp gap.
            int itemCount = recyclerView.getAdapter().getItemCount() - 1;
            int firstPos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForLayoutPosition(firstPos);
            if (firstHolder != null) {
                View firstView = firstHolder.itemView;
                int[] firstPointPos = getScreenLocation(firstView);
                int relativePos;
                // When pinned and scrolled to the end, the last item sits in the fifth visible
                // row. Index 16 gives 16 % 3 + 12 = 13, which is column 1, row 4; below 15, index
                // 7 gives column 1, row 2.
                if (itemCount >= 15) {
                    relativePos = itemCount % SPAN_COUNT + 12;
                } else {
                    relativePos = itemCount;
                }
                pos[0] = firstPointPos[0] + (firstView.getWidth() + getSpaceDecoration().getSpace()) * (relativePos % SPAN_COUNT);
                pos[1] = firstPointPos[1] + (firstView.getHeight() + getSpaceDecoration().getSpace()) * (relativePos / SPAN_COUNT);
            }
            return pos;
        }

        void startFlyAnimation(int[] targetLocation, int[] fromLocation, View itemView, String symbolCode, String symbolName) {
            // Any null or zero coordinate cancels the flight, so a point lying exactly on the
            // screen's left or top edge is skipped as well.
            if (targetLocation == null || targetLocation[0] == 0 || targetLocation[1] == 0 || fromLocation == null || fromLocation[0] == 0 || fromLocation[1] == 0) {
                return;
            }
            final TextView flyView = createFlyingView();
            bindViewText(flyView, symbolCode, symbolName);
            int[] containerPos = getScreenLocation(container);
            // The copy takes the source cell's size. Its margins convert screen coordinates into
            // the container's space: from (100, 600) in a container at (0, 200), the margins are
            // 100 and 400.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemView.getWidth(), itemView.getHeight());
            params.leftMargin = fromLocation[0] - containerPos[0];
            params.topMargin = fromLocation[1] - containerPos[1];
            flyView.setLayoutParams(params);
            container.addView(flyView);
            flyView.setVisibility(View.VISIBLE);
            // The translation is the screen delta. To target (300, 300) from (100, 600), that is
            // (+200, -300).
            TranslateAnimation translateAnimation = new TranslateAnimation(0, targetLocation[0] - fromLocation[0], 0, targetLocation[1] - fromLocation[1]);
            translateAnimation.setDuration(500);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The copy is detached once the flight ends, so repeated taps do not
                    // accumulate views.
                    container.removeView(flyView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            flyView.startAnimation(translateAnimation);
        }

        int[] getTabItemLocation(View tabItemView, SelectedSymbolTypeFragment tabFragment, int position) {
            int[] pos = new int[2];
            int firstPos = tabFragment.getFirstVisiblePosition();
            // If the target row has scrolled above the tab's first visible item, the copy flies to
            // the tab header instead.
            if (position < firstPos) {
                pos = getTabLocation(tabItemView, tabFragment);
            } else {
                View itemView = tabFragment.getItemView(firstPos);
                if (itemView != null) {
                    int[] firstPointPos = getScreenLocation(itemView);
                    // Column and row come from the index: with the first visible item at 0, item 7
                    // is column 1, row 2.
                    pos[0] = firstPointPos[0] + (itemView.getWidth() + getSpaceDecoration().getSpace()) * (position % SPAN_COUNT);
                    // Removal calls this before the symbol leaves the list. A count of 4, 7, 10 or
                    // 13 means the grid is about to lose a row and the pager will shift up, so the
                    // target is raised by one row.
                    if (selectedSymbols.size() > 1 && selectedSymbols.size() <= 15 && selectedSymbols.size() % SPAN_COUNT == 1) {
                        pos[1] = firstPointPos[1] + (itemView.getHeight() + getSpaceDecoration().getSpace()) * ((position - firstPos) / SPAN_COUNT - 1);
                    } else {
                        pos[1] = firstPointPos[1] + (itemView.getHeight() + getSpaceDecoration().getSpace()) * ((position - firstPos) / SPAN_COUNT);
                    }
                }
            }
            return pos;
        }

        int[] getTabLocation(View tabItemView, SelectedSymbolTypeFragment tabFragment) {
            // Starts from the tab header's screen position and shifts left by a third of an item's
            // width.
            int[] pos = getScreenLocation(tabItemView);
            View itemView = tabFragment.getItemView(tabFragment.getFirstVisiblePosition());
            // The same one-row raise as in getTabItemLocation applies while the grid is about to
            // lose its last row.
            if (selectedSymbols.size() > 1 && selectedSymbols.size() <= 15 && selectedSymbols.size() % SPAN_COUNT == 1) {
                pos[1] -= itemView.getHeight() + itemView.getPaddingBottom();
            }
            pos[0] -= itemView.getWidth() / SPAN_COUNT;
            return pos;
        }
    }
}
