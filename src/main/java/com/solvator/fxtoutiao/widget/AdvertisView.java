/*
 * Builds a promotional banner by inflating a layout into this FrameLayout and exposing its top
 * text, bottom text and action button through setters. At construction, the button label switches
 * to the advertis_open string only when MarketUtil reports the fixed package as installed;
 * otherwise it keeps the label from the layout. Clicking the button passes that package name to
 * MarketUtil.openApp. Each setter works on the views looked up in init(), so it relies on the
 * layout containing those ids.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.MarketUtil;

public class AdvertisView extends FrameLayout{

    private Context mContext;

    private TextView tvTop,tvBot,tvButton;

    public AdvertisView(@NonNull Context context) {
        this(context,null);
    }

    public AdvertisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Both shorter constructors lead here, so init() runs exactly once whichever one is used.
     */
    public AdvertisView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.view_advertis_layout,this);

        tvTop=findViewById(R.id.tv_top);
        tvBot=findViewById(R.id.tv_bot);
        tvButton=findViewById(R.id.tv_button);

        if(MarketUtil.isPackageExist(mContext,"com.solvator.followme")){
            tvButton.setText(mContext.getResources().getString(R.string.advertis_open));
        }

        tvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                MarketUtil.openApp("com.solvator.followme",mContext);

            }
        });





    }


    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTvTopVisiable(int visiable) {
        tvTop.setVisibility(visiable);
    }

    public void setTvTopText(String str) {
        tvTop.setText(str);
    }

    public void setTvBotVisiable(int visiable) {
        tvBot.setVisibility(visiable);
    }

    public void setTvBotText(String str) {
        tvBot.setText(str);
    }

    public void setTvButtonText(String str){
        tvButton.setText(str);
    }

    /**
     * The int is passed to setBackgroundResource, so it must be a drawable or colour resource id
     * for the button background.
     */
    public void setTvButtonTextAndColor(String str,int res){
        tvButton.setBackgroundResource(res);
        tvButton.setText(str);
    }

    /**
     * A view holds only one click listener, so this replaces the open-app listener set in init().
     */
    public void setTvButtonOnclick(OnClickListener listener){
        tvButton.setOnClickListener(listener);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved colour int, not a resource
     * id.
     */
    public void setTvTopTextColor(int colorRes){
        tvTop.setTextColor(colorRes);
    }
}
