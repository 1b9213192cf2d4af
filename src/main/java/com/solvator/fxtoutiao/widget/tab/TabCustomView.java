/*
 * A tab that inflates tab_custom_layout into itself and shows one name label; every constructor
 * chains to the three-argument one, so the label is found before setTabName writes to it.
 */
package com.solvator.fxtoutiao.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

/**
 * 自定义的tab, 这里只有文字变化
 */

public class TabCustomView extends RelativeLayout {


    public View mView;

    public TabCustomView(Context context) {
        this(context, null);
    }

    public TabCustomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public TabCustomView(Context context, AttributeSet attributeSet, int res) {
        super(context, attributeSet, res);
        init(context);
    }

    public TextView mTextName;

    private void init(Context context) {
        // Inflating with this as root attaches the layout and returns this view itself, not the
        // layout's top child.
        mView = LayoutInflater.from(context).inflate(R.layout.tab_custom_layout, this);

        mTextName = (TextView) mView.findViewById(R.id.tv_tab_name);

    }

    public void setTabName(String name){
        mTextName.setText(name);
    }
}
