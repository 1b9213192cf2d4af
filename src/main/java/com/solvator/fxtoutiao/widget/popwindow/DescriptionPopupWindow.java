/*
 * A focusable popup, 150 dp wide and as tall as its content, that shows one piece of text over a
 * drawable background. The constructor inflates the layout and configures the window, and
 * setDescription then changes the text at any time.
 */
package com.solvator.fxtoutiao.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

public class DescriptionPopupWindow extends PopupWindow {

    private Context mContext;
    private static final String SELECTSTATE = "DescriptionPopupWindow";
    private View mPopView;

    private TextView description;

    public DescriptionPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init(){

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.popwindows_description_layout, null, true);

        description = (TextView)mPopView.findViewById(R.id.description);

        setContentView(mPopView);

        setWidth(DisplayUtils.dip2px(mContext,150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch focus while it is shown.
        setFocusable(true);
        int res = R.drawable.icon_rise_fall;
        Drawable drawable = mContext.getResources().getDrawable(res);
        setBackgroundDrawable(drawable);
    }

    public void setDescription(String text){
        // The view is looked up once in init, so this guard only matters if the inflated layout
        // has no R.id.description view.
        if (description!= null) {
            description.setText(text);
        }
    }


}
