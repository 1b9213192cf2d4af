/*
 * Event carrying a type code, a refresh flag and, optionally, a new list of selected symbols. A
 * receiver calls refreshDataList to copy that list into the list from
 * QuotationManager.getSelectedSymbols, and then syncCustomSymbols is invoked. A list that is
 * empty, or holds only an EmptyModel placeholder, clears the selection. The event's list is
 * dropped after use, so a second refreshDataList call does nothing.
 */
package com.solvator.fxtoutiao.event;

import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.adapter.SelectedSymbolRecyclerAdapter;
import com.solvator.fxtoutiao.quotation.model.Symbol;

import java.util.List;

public class OrderTypeDataChange {

    private int type;

    // 默认需要刷新
    private boolean isNeedRefresh = true;

    /***
     * 新的自选List
     */
    private List<Symbol> dataList;

    public OrderTypeDataChange(int type) {
        this.type = type;
    }

    public OrderTypeDataChange(int type, List<Symbol> dataList) {
        this.type = type;
        this.dataList = dataList;
    }

    /**
     * Only this constructor can turn refreshing off. The other two leave isNeedRefresh true.
     */
    public OrderTypeDataChange(int type, boolean isNeedRefresh) {
        this.type = type;
        this.isNeedRefresh = isNeedRefresh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    /**
     * 自选发生变化时，用Event中的List替换当前自选List并同步
     */
    public void refreshDataList() {
        // Returns early when no list was supplied, or when it matches the current selection
        // element by element.
        if (dataList == null || !checkListIsChanged()) {
            return;
        }
        List<Symbol> list = QuotationManager.getInstance().getSelectedSymbols();

        if (checkListIsChanged()) {
            // 空状态
            if (isEmpty()){
                list.clear();
            } else {
                // The returned list is changed in place, cleared and then refilled in dataList
                // order, rather than replaced.
                list.clear();
                for (Symbol symbol : dataList) {
                    list.add(symbol);
                }
            }
        }
        QuotationManager.getInstance().syncCustomSymbols();
        dataList = null;
    }

    /**
     * 判断是否为空状态
     * @return true，为空状态
     */
    private boolean isEmpty() {
        if (dataList.size() == 0) {
            return true;
        }
        // Example: a list whose only item is an EmptyModel counts as empty. A list with an
        // EmptyModel plus a real symbol does not.
        return dataList.size() == 1 && (dataList.get(0) instanceof SelectedSymbolRecyclerAdapter.EmptyModel);
    }

    /**
     * Event中的Data和当前自选List的Data，进行比较
     * 1. 判断是否发生变化
     * 2. 是否等于空状态
     * @return true,发生变化了
     */
    private boolean checkListIsChanged() {
        boolean changed = false;
        if (dataList == null) {
            changed = true;
            return changed;
        }
        List<Symbol> list = QuotationManager.getInstance().getSelectedSymbols();
        // The empty state always counts as a change, even when the current selection is already
        // empty, so the clear and the sync still run.
        if (isEmpty()) {
            changed = true;
            return changed;
        }

        // 判断自选是否发生了变化
        if (dataList.size() != list.size()) {
            changed = true;
        }else {
            for (int i = 0; i < dataList.size(); i++) {
                // Order matters: [A,B] compared with [B,A] differs at index 0 and counts as a
                // change.
                if (!dataList.get(i).equals(list.get(i))) {
                    changed = true;
                    break;
                }
            }
            if (!changed){
                return changed;
            }
        }
        return changed;
    }
}
