package com.solvator.fxtoutiao.base.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.List;

/**
 * The items of a {@link com.solvator.fxtoutiao.widget.TagLayout}: how many there are and the view of
 * each. The layout registers an observer and rebuilds its rows on every change.
 */
public abstract class TagAdapter<T> {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int position);

    /**
     * The view of the item at position; convertView is the view made for it last time, or null.
     */
    public abstract View getView(View parent, View convertView, int position, boolean isSelected);

    /** Replaces the items. */
    public abstract void setData(List<T> data);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the registered layouts that the items changed. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
