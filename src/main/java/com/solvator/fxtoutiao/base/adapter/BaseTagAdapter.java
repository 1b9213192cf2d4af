package com.solvator.fxtoutiao.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * A {@link TagAdapter} over a list of items, with the context its views are made in.
 */
public abstract class BaseTagAdapter<T> extends TagAdapter<T> {

    protected Context context;
    protected List<T> datas;

    public BaseTagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public void setData(List<T> data) {
        this.datas = data;
        notifyDataSetChanged();
    }
}
